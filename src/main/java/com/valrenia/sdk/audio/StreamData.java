/*
 * Turns played audio bytes into a 0-100 loudness level and throttles how often it is posted to the
 * engine; a separate call passes a level on to one listener. All state is static, so every caller
 * shares the last posted level, its time and the listener.
 */
package com.valrenia.sdk.audio;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.util.Utils;

public class StreamData {

    private static final int WAVE_TIME_MIN = 300;
    private static final int WAVE_VALUE_GAP = 5;
    private static final int WAVE_VOLUME_MIN = -25;
    private static final int WAVE_VOLUME_MAX = 10;
    /**
     * Last posted level, starting at -1 so that a first result far from it gets posted.
     */
    private static int waveValue = -1;
    private static long waveTime = 0;
    private static StreamDataWaveListener waveListener = null;

    public byte[] audioData = null;
    public int audioDataLen = 0;

    public static void computeWaveVolumeReset(StreamDataWaveListener listener) {
        waveListener = listener;
    }

    /**
     * Returns 0 without a listener or data. data must be non-empty, since the sum is divided by
     * its length. The average is moved up by 25 and scaled from 0..35 to 0..100, so an average of
     * -5 gives 20 * 100 / 35 = 57.
     */
    public static int computeWaveVolume(byte[] data) {
        int v = 0;
        if (waveListener != null && data != null) {
            long now = Utils.getCurrentTimeInMillis();
            int volume = 0;
            for (int i = 0; i < data.length; i++) {
                volume += -data[i];
            }

            v = volume / data.length;
            // An average below -25 is not shifted, so the result can come out negative.
            if (v >= WAVE_VOLUME_MIN) {
                v = v + Math.abs(WAVE_VOLUME_MIN);
            }

            if (v > WAVE_VOLUME_MAX - WAVE_VOLUME_MIN) {
                v = WAVE_VOLUME_MAX - WAVE_VOLUME_MIN;
            }
            v = v * 100 / (WAVE_VOLUME_MAX - WAVE_VOLUME_MIN);
            // A level within 5 of the last posted one is returned but not posted, and waveValue is
            // left as it was.
            if (waveValue - v < WAVE_VALUE_GAP && v - waveValue < WAVE_VALUE_GAP) {
                return v;
            }
            // Larger changes are posted at most once per 300 ms; otherwise v is still returned.
            if (now - waveTime >= WAVE_TIME_MIN) {
                waveValue = v;
                waveTime = now;
                AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_WAVE, v, null);
            }
        }
        return v;
    }

    /**
     * Forwards a level to the listener set by computeWaveVolumeReset, and does nothing once that
     * has been reset to null.
     */
    public static void computeWaveVolumeListener(int v) {
        if (waveListener != null) {
            waveListener.onAudioDataWaveChange(v);
        }

    }
}
