/*
 * Turns audio into a short row of spectrum levels for a listener. For playback, an Android
 * Visualizer bound to an audio session delivers FFT captures, and playerVisualizerRefresh reduces
 * them to magnitudes. For recording, RecorderData runs its own 256-point FFT on raw samples,
 * averages it into bins and posts the result through AirEngine, while RecorderRefresh hands such
 * values to the listener. The on/off switches and the bar count are static and shared by every
 * instance, so the player switch must be on before construction for a Visualizer to be created.
 */
package com.valrenia.sdk.audio;

import android.media.audiofx.Visualizer;
import android.os.Build;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.util.Log;

public class AudioVisualizer {

    /**
     * Minimum gap in milliseconds between two recorder spectra computed by RecorderData.
     */
    private static final int RECORDER_VISUALIZER_TIME_MIN = 200;
    /**
     * Divisor applied to each recorder FFT magnitude before averaging, to scale it down toward
     * byte range.
     */
    private static final int RECORDER_VISUALIZER_CORRECTION = 6;

    private static final float pi = 3.1415925f;
    private static boolean mVisualizerValidPlayer = false;
    private static boolean mVisualizerValidRecorder = false;
    /**
     * Number of bars delivered to the listener; being static, a change affects every instance.
     */
    private static int mSpectrumNum = 10;
    private boolean mVisualizerPlayerRunning = false;
    private Visualizer mVisualizer;
    private AudioVisualizerListener listener = null;
    private long recorderTimeCurrent = 0;

    /**
     * A Visualizer is built only if the player switch is already on; any failure is printed and
     * leaves mVisualizer null, which PlayerStart and PlayerStop then skip.
     */
    public AudioVisualizer(int sessionId) {
        if (mVisualizerValidPlayer) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    int maxCR = Visualizer.getMaxCaptureRate();
                    mVisualizer = new Visualizer(sessionId);
                    // A 256-byte capture gives playerVisualizerRefresh 129 magnitudes to choose
                    // from.
                    mVisualizer.setCaptureSize(256);
                    mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                            playerVisualizerRefresh(bytes);
                        }

                        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                            playerVisualizerRefresh(fft);
                        }
                    }, maxCR / 2, false, true);
                    mVisualizer.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnAudioVisualizerListener(AudioVisualizerListener listener) {
        this.listener = listener;
    }

    public static void setAudioVisualizerValid(boolean valid) {
        mVisualizerValidPlayer = valid;
        mVisualizerValidRecorder = valid;
    }

    public static void setAudioVisualizerValid(boolean validPlayer, boolean validRecorder) {
        mVisualizerValidPlayer = validPlayer;
        mVisualizerValidRecorder = validRecorder;
    }

    public static void setAudioVisualizerSpectrumNumber(int num) {
        if (num > 0) {
            mSpectrumNum = num;
        }
    }

    public void PlayerStart() {
        mVisualizerPlayerRunning = true;
        if (mVisualizer != null) {
            mVisualizer.setEnabled(true);
        }
    }

    public void PlayerStop() {
        mVisualizerPlayerRunning = false;
        if (mVisualizer != null) {
            mVisualizer.setEnabled(false);
        }
        // Besides disabling capture, posts a player-visualizer event with argument 0 to the
        // engine.
        AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_PLAYER, 0, null);
    }

    /**
     * Android's FFT capture holds the DC term in byte 0 and real/imaginary pairs from byte 2 on,
     * so bar 0 is the absolute DC value and bar j is the hypotenuse of the pair at 2j. Only the
     * first mSpectrumNum entries are filled, and any exception drops the frame silently.
     */
    private void playerVisualizerRefresh(byte[] fft) {
        if (mVisualizerValidPlayer && mVisualizerPlayerRunning && listener != null) {
            try {
                byte[] model = new byte[fft.length / 2 + 1];
                model[0] = (byte) Math.abs(fft[0]);
                int j = 1;
                for (int i = 2; j < mSpectrumNum; ) {
                    model[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
                    j++;
                    i += 2;
                }
                listener.onAudioVisualizerChanged(model, mSpectrumNum);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends mSpectrumNum zero levels straight to the listener so the bars drop to rest.
     */
    public void playerVisualizerClean() {
        if (listener != null) {
            byte[] model = new byte[mSpectrumNum];
            for (int i = 0; i < mSpectrumNum; i++) {
                model[i] = 0;
            }
            listener.onAudioVisualizerChanged(model, mSpectrumNum);
        }
    }

    /**
     * Reads the first 256 bytes of buffer, so the caller must pass at least that many; calls
     * closer than 200 ms to the last computed one are ignored and do not move the timer.
     */
    public void RecorderData(byte[] buffer) {
        if (mVisualizerValidRecorder && listener != null) {
            long now = System.currentTimeMillis();
            if (now - recorderTimeCurrent >= RECORDER_VISUALIZER_TIME_MIN) {
                int dataSize = 256;
                short[] audioData = new short[dataSize];
                Complex[] complexs = new Complex[dataSize];
                for (int i = 0; i < dataSize; i++) {
                    audioData[i] = buffer[i];
                    complexs[i] = new Complex(audioData[i]);
                }
                RecorderDataFft(complexs, dataSize);
                byte[] fft = new byte[mSpectrumNum];
                // With 10 bars, mod is 25: magnitudes of bins 0..249 are each divided by 6, summed
                // in runs of 25 and averaged, giving one byte per bar, and the last 6 bins are
                // dropped.
                int mod = dataSize / mSpectrumNum;
                int sum = 0;
                int cnt = 0;
                for (int i = 0; i < dataSize - dataSize % mSpectrumNum; i++) {
                    if (mod > 0) {
                        sum += complexs[i].getIntValue() / RECORDER_VISUALIZER_CORRECTION;
                        if (i % mod == mod - 1) {
                            fft[cnt] = (byte) (sum / mod);
                            cnt++;
                            sum = 0;
                        }
                    } else {
                        if (i < mSpectrumNum) {
                            fft[i] = (byte) (complexs[i].getIntValue() / RECORDER_VISUALIZER_CORRECTION);
                        }
                    }
                }
                Log.e(AudioVisualizer.class, "RecorderData");
                // The bars are posted to the engine here rather than given to the listener
                // directly.
                AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_RECORDER, 0, fft);
                recorderTimeCurrent = now;
            }
        }
    }

    /**
     * Posts mSpectrumNum zero levels through the same recorder event that RecorderData uses.
     */
    public void RecorderClean() {
        if (mVisualizerValidRecorder && listener != null) {
            byte[] model = new byte[mSpectrumNum];
            for (int i = 0; i < mSpectrumNum; i++) {
                model[i] = 0;
            }
            AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_RECORDER, 0, model);
        }
    }

    /**
     * Passes values to the listener unchanged, with the current bar count as the length.
     */
    public void RecorderRefresh(byte[] values) {
        if (mVisualizerValidRecorder && listener != null) {
            Log.e(AudioVisualizer.class, "RecorderRefresh");
            listener.onAudioVisualizerChanged(values, mSpectrumNum);
        }
    }

    /**
     * In-place radix-2 Cooley-Tukey FFT. N must be a power of two, and M becomes log2 N, which is
     * 8 for 256.
     */
    private void RecorderDataFft(Complex[] xin, int N) {
        int i, j, k, l, ip;
        int L, M, B, e2;
        Complex t, w, u;
        w = new Complex();
        u = new Complex();
        l = N;
        M = 0;
        while (l != 1) {
            l = l / 2;
            M = M + 1;
        }
        // bit-reversal reordering
        j = N / 2;
        // j holds the bit-reversed form of i; swapping only when i < j exchanges each pair exactly
        // once.
        for (i = 1; i <= N - 2; i++) {
            if (i < j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }
            k = N / 2;
            while (j >= k) {
                j = j - k;
                k = k / 2;
            }
            j = j + k;
        }
        // Stage L merges pairs of blocks of size B into blocks of size e2 = 2^L. The j-th
        // butterfly of a block uses the twiddle factor e^(-i*2*pi*j/e2).
        for (L = 1; L <= M; L++) {
            e2 = (int) Math.pow(2.0, L);
            l = e2 + 1;
            B = e2 / 2;
            for (j = 0; j < B; j++) {
                float p = 2 * pi / e2;
                u.real = Math.cos(j * p);
                u.image = -1.0 * Math.sin(j * p);
                for (i = j; i < N; i = i + e2) {
                    ip = i + B;
                    t = xin[ip].cc(u);
                    xin[ip] = xin[i].cut(t);
                    xin[i] = xin[i].sum(t);
                }
            }
        }
    }

    /**
     * Minimal complex value for the FFT; as an inner class, each instance is created from an
     * AudioVisualizer.
     */
    public class Complex {

        public double real;

        public double image;

        public Complex() {
            real = 0.0;
            image = 0.0;
        }

        public Complex(double r, double i) {
            real = r;
            image = i;
        }

        public Complex(int a, int b) {
            real = (float) a;
            image = (float) b;
        }

        public Complex(double x) {
            real = x;
            image = 0.0;
        }

        /**
         * Complex product of this and b.
         */
        public Complex cc(Complex b) {
            Complex temp = new Complex();
            temp.real = real * b.real - image * b.image;
            temp.image = real * b.image + image * b.real;
            return temp;
        }

        public Complex sum(Complex b) {
            Complex temp = new Complex();
            temp.real = real + b.real;
            temp.image = image + b.image;
            return temp;
        }

        /**
         * Difference this minus b, used for the lower half of a butterfly.
         */
        public Complex cut(Complex b) {
            Complex temp = new Complex();
            temp.real = real - b.real;
            temp.image = image - b.image;
            return temp;
        }

        /**
         * Magnitude rounded to the nearest integer.
         */
        public int getIntValue() {
            return (int) Math.round(Math.sqrt(real * real + image * image));
        }

    }

}
