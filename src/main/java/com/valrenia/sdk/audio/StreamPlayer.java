/*
 * Plays a stream of PCM frames pulled from a StreamPlayerListenr through an AudioTrack on its own
 * Looper thread. playerRun builds the track and an Equalizer and starts TrackThread, which creates
 * mAudioTrackHandler. playerStart then posts a play action whose loop asks the listener for data
 * until mPlaying is cleared or the listener gives a negative length, padding gaps with silence.
 * playerRunFinish posts an exit action that releases the track. The thread is started
 * asynchronously, so a start or finish sent before the handler exists is only logged.
 */
package com.valrenia.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

/**
 * 音频数据播放处理. 使用<b>MODE_STREAM</b>模式注意：        <br>
 * 1、使用播放帧方法，外部调用写法参考TrackThread流程<br>
 * 2、不可频繁创建和释放<br>
 */
public class StreamPlayer {

    /**
     * At the default 8000 Hz 16-bit mono, 320 bytes are 160 samples, which is one such frame.
     */
    private final int FRAME_TIME = 20;                            ///< 20ms 一个语音帧的播放时间

    private final int ACTION_PLAY = 1;
    private final int ACTION_EXIT = 2;

    private int mSetSampleRateInHz = 8000;
    private int mSetChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private int mSetAudioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private AudioTrack mAudioTrack = null;
    private Equalizer mEqualizer = null;
    private TrackThread mAudioThread = new TrackThread();
    private Handler mAudioTrackHandler = null;
    /**
     * Written by the calling threads and read by the loop on TrackThread, hence volatile.
     */
    private volatile boolean mPlaying = false;
    private boolean mPlayRunning = false;
    private StreamPlayerListenr listener = null;
    private StreamDataWaveListener dataWaveListener = null;

    /**
     * Band levels read from the latest player's Equalizer; being static, each playerRun overwrites
     * them for all instances.
     */
    private static short[] amplifierBandLevelDefault = null;

    public StreamPlayer(StreamPlayerListenr listenr) {
        this.listener = listenr;
    }

    /**
     * 播放器的音频可视化监听器
     *
     * @param listener {@link StreamDataWaveListener}
     */
    public void setDataWaveListener(StreamDataWaveListener listener) {
        this.dataWaveListener = listener;
    }

    /**
     * 播放线程执行
     *
     * @param sampleRateInHz
     * @param channelConfig
     * @param audioFormat
     * @return sessionId
     */
    public int playerRun(int sampleRateInHz, int channelConfig, int audioFormat) {
        mPlayRunning = true;
        mSetSampleRateInHz = sampleRateInHz;
        mSetChannelConfig = channelConfig;
        mSetAudioFormat = audioFormat;
        int intSize = AudioTrack.getMinBufferSize(mSetSampleRateInHz, mSetChannelConfig, mSetAudioFormat);
        // The buffer is five times the platform minimum for this format.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSetSampleRateInHz, mSetChannelConfig, mSetAudioFormat, intSize * 5, AudioTrack.MODE_STREAM);

        // sessionId 供 Visualizer 使用
        int sessionId = mAudioTrack.getAudioSessionId();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Priority 10 on the track's own session; if creation fails, mEqualizer stays null
                // and setAmplifierEnabled does nothing.
                mEqualizer = new Equalizer(10, mAudioTrack.getAudioSessionId());
                short bands = mEqualizer.getNumberOfBands();
                // Saved so that setAmplifierEnabled(false) can restore the original curve.
                amplifierBandLevelDefault = new short[bands];
                for (short i = 0; i < bands; i++) {
                    amplifierBandLevelDefault[i] = mEqualizer.getBandLevel(i);
                }
            }
        } catch (Exception e) {
        }

        // A Thread can be started only once, so playerRun can succeed only once per StreamPlayer.
        mAudioThread.start();

        return sessionId;
    }

    /**
     * 播放线程释放
     */
    public void playerRunFinish() {
        // Clearing mPlaying first lets a running play loop end, because the exit message waits
        // behind it on the same Looper.
        mPlaying = false;
        if (mAudioTrackHandler != null) {
            Message msg = new Message();
            msg.what = ACTION_EXIT;
            mAudioTrackHandler.sendMessage(msg);
        } else
            Log.i(StreamPlayer.class, "[ERROR] mAudioTrackHandler is null!! [uninit]");
        mPlayRunning = false;
    }

    /**
     * 设置音频放大器
     *
     * @param enabled
     */
    public void setAmplifierEnabled(boolean enabled) {
        // Enabling raises every band to the top of the band-level range, and disabling restores
        // the levels saved in playerRun. Nothing happens unless playerRun has run and an Equalizer
        // exists, and errors are swallowed.
        try {
            if (mPlayRunning && mEqualizer != null) {
                if (enabled) {
                    short bands = mEqualizer.getNumberOfBands();
                    final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
                    for (short i = 0; i < bands; i++) {
                        mEqualizer.setBandLevel(i, maxEQLevel);
                    }
                    Log.i(StreamPlayer.class, "mAudioTrackHandler setAmplifierEnabled to " + enabled);
                } else {
                    short bands = mEqualizer.getNumberOfBands();
                    for (short i = 0; i < bands; i++) {
                        mEqualizer.setBandLevel(i, amplifierBandLevelDefault[i]);
                    }
                }
                mEqualizer.setEnabled(enabled);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放线程运行（打开窗口权限）
     */
    public void playerStart() {
        Log.i(StreamPlayer.class, "[playerStart]");
        // Paired with PowerManagerSleep under the same tag in playerStop.
        AirPower.PowerManagerWakeup("AUDIO-PLAYER");
        mPlaying = true;
        if (mAudioTrackHandler != null) {
            Message msg = new Message();
            msg.what = ACTION_PLAY;
            mAudioTrackHandler.sendMessage(msg);
        } else
            Log.i(StreamPlayer.class, "[ERROR] mAudioTrackHandler is null!! [start]");
    }

    /**
     * 播放线程停止（关闭窗口权限）
     */
    public void playerStop() {
        Log.i(StreamPlayer.class, "[playerStop ]");
        AirPower.PowerManagerSleep("AUDIO-PLAYER");
        // Only clears the flag; the play loop notices it on its next pass and stops the track
        // itself.
        mPlaying = false;
    }

    private class TrackThread extends Thread {

        @Override
        public void run() {
            Log.i(StreamPlayer.class, "[StreamPlayer thread BEGIN!!]");
            // Prepares a Looper on this thread so that the handler created next runs its messages
            // here, one at a time.
            Looper.prepare();

            Log.i(StreamPlayer.class, "[StreamPlayer looper BEGIN]");
            mAudioTrackHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ACTION_PLAY:
                            Log.i(StreamPlayer.class, "[StreamPlayer] Start player!");
                            StreamData data = new StreamData();
                            try {
                                // Room for ten 320-byte frames per listener call.
                                data.audioData = new byte[320 * 10];
                                mAudioTrack.play();
                                AudioController.onAudioVisualizerPlayerStart();
                                StreamData.computeWaveVolumeReset(dataWaveListener);
                                long ts = Utils.getCurrentTimeInMillis();
                                while (mPlaying) {
                                    // The listener fills audioData and sets audioDataLen: positive
                                    // to play that many bytes, zero when no data is ready,
                                    // negative for the milliseconds of silence to play before
                                    // stopping.
                                    listener.onPlayDataGet(data);
                                    if (data.audioDataLen > 0) {
                                        mAudioTrack.write(data.audioData, 0, data.audioDataLen);
                                        StreamData.computeWaveVolume(data.audioData);
                                        long now = Utils.getCurrentTimeInMillis();
                                        // ts is when the audio already written will run out, and
                                        // it is never left behind now. With 640 bytes it moves 40
                                        // ms ahead; integer division makes 500 bytes count as one
                                        // frame.
                                        if (now > ts) {
                                            ts = now;
                                        }
                                        ts += (data.audioDataLen / 320) * FRAME_TIME;
                                    } else if (data.audioDataLen >= 0) {
                                        try {
                                            // Waits 5 ms, then adds a silent frame only if the
                                            // queued audio has run out.
                                            Thread.sleep(5);
                                            ts = fillEmptyFrame(data, ts);
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        Log.i(StreamPlayer.class, "[StreamPlayer] WILL stop!!!");
                                        // For example, -100 gives twenty 5 ms waits, each able to
                                        // insert a silent frame, before the loop ends.
                                        int stoptime = -data.audioDataLen;
                                        while (stoptime > 0) {
                                            Thread.sleep(5);
                                            stoptime -= 5;
                                            ts = fillEmptyFrame(data, ts);
                                        }
                                        break;
                                    }
                                }
                                // Detaches the wave listener so no more levels reach it after
                                // playback.
                                StreamData.computeWaveVolumeReset(null);
                                AudioController.onAudioVisualizerPlayerStop();
                                mAudioTrack.stop();
                            } catch (Exception e) {
                                // On an error, the track and the player visualizer are still
                                // stopped.
                                AudioController.onAudioVisualizerPlayerStop();
                                mAudioTrack.stop();
                                Log.e(StreamPlayer.class, "[StreamPlayer thread EXCEPTION!!]" + e.toString());
                            }
                            Log.i(StreamPlayer.class, "[StreamPlayer] Stop player!");

                            break;
                        case ACTION_EXIT:
                            // quit takes effect only after this message returns, so the release
                            // below still runs on this thread.
                            Looper.myLooper().quit();
                            try {
                                if (mEqualizer != null) {
                                    mEqualizer.release();
                                    mEqualizer = null;
                                }
                            } catch (Exception e) {
                            }
                            // Once released, this instance cannot play again, since its thread
                            // cannot be restarted.
                            mAudioTrack.release();
                            mAudioTrack = null;
                            Log.i(StreamPlayer.class, "[StreamPlayer thread END!!]");
                            break;
                    }
                }

            };

            Log.i(StreamPlayer.class, "[StreamPlayer looper END]");
            Looper.loop();
        }

        /**
         * Writes one 320-byte frame of zeros once now has reached ts and moves ts one frame ahead;
         * otherwise it returns ts unchanged. It overwrites the start of the shared buffer and sets
         * audioDataLen to 320.
         */
        private long fillEmptyFrame(StreamData data, long ts) {
            long now = Utils.getCurrentTimeInMillis();
            if (now - ts >= 0) {
                int i = 0;
                for (; i < 320; i++) {
                    data.audioData[i] = 0;
                }
                data.audioDataLen = i;
                mAudioTrack.write(data.audioData, 0, data.audioDataLen);
                StreamData.computeWaveVolume(data.audioData);
                ts = now + FRAME_TIME;
                Log.i(StreamPlayer.class, "[StreamPlayer thread: NO DATA!! Fill empty frame!]");
            }
            return ts;
        }
    }
}
