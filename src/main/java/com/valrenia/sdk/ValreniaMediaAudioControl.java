package com.valrenia.sdk;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.listener.AudioControlPlayListener;
import com.valrenia.sdk.listener.AudioControlRecordListener;

/**
 * Singleton bridge between external audio I/O and the service. It moves raw PCM in and out, and
 * relays record and play start or stop events to optional listeners.
 */
public final class ValreniaMediaAudioControl implements AudioControlRecordListener, AudioControlPlayListener {

    /**
     * AMR mode values 0 to 7 for setMediaAudioCodecAmrMode.
     */
    public static final int     AUDIO_CODEC_AMR_MODE_0 = 0;
    public static final int     AUDIO_CODEC_AMR_MODE_1 = 1;
    public static final int     AUDIO_CODEC_AMR_MODE_2 = 2;
    public static final int     AUDIO_CODEC_AMR_MODE_3 = 3;
    public static final int     AUDIO_CODEC_AMR_MODE_4 = 4;
    public static final int     AUDIO_CODEC_AMR_MODE_5 = 5;
    public static final int     AUDIO_CODEC_AMR_MODE_6 = 6;
    public static final int     AUDIO_CODEC_AMR_MODE_7 = 7;

    /**
     * serviceTag values. Only 0 selects RTP; any other value takes the recording path.
     */
    public static final int     AUDIO_MODE_RTP = 0;
    public static final int     AUDIO_MODE_REC = 1;

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static ValreniaMediaAudioControl mInstance = new ValreniaMediaAudioControl();
    private OnMediaAudioControlRecordListener onMediaAudioControlRecordListener = null;
    private OnMediaAudioControlPlayListener onMediaAudioControlPlayListener = null;

    private ValreniaMediaAudioControl() {
    	
    }

    /**
     * Get instance of ValreniaMediaAudioControl
     *
     * @return instance
     */
    public static ValreniaMediaAudioControl getInstance() {
        return mInstance;
    }


    /**
     * Set OnMediaAudioControlRecordListener.<br>
     * Be called when audio recording start and stop.
     *
     * @param listener
     */
    public void setOnMediaAudioControlRecordListener(OnMediaAudioControlRecordListener listener) {
        // The listener is stored before registering. A null listener unregisters this object from
        // AudioController for record events.
        onMediaAudioControlRecordListener = listener;
        if (listener != null)
            AudioController.setControlRecorderListener(mInstance);
        else
            AudioController.setControlRecorderListener(null);
    }



    /**
     * Set OnMediaAudioControlPlayListener.<br>
     * Be called when audio playing start and stop.
     *
     * @param listener
     */
    public void setOnMediaAudioControlPlayListener(OnMediaAudioControlPlayListener listener) {
        onMediaAudioControlPlayListener = listener;
        if (listener != null)
            AudioController.setControlPlayListener(mInstance);
        else
            AudioController.setControlPlayListener(null);
    }


    /**
     * Set media audio codec AMR mode.
     *
     * @param amrMode AMR mode
     */
    public void setMediaAudioCodecAmrMode(int amrMode) {
        // The mode is passed through without a range check.
        AirEngine.serviceAudioRecorderAmrMode(amrMode);
    }



    /**
     * Write raw PCM data to the service.<br>
     *
     * @param serviceTag 0 = RTP, otherwise Recording
     * @param pcmData raw PCM data
     */
    public void AudioRecorderDataPut(int serviceTag, byte[] pcmData) {
        // Null or empty buffers are ignored, and nothing is sent to the service.
        if (pcmData != null && pcmData.length > 0) {
            // Any tag other than AUDIO_MODE_RTP, not just AUDIO_MODE_REC, routes data to AirNative
            // recording.
            if (serviceTag == AUDIO_MODE_RTP )
                AirEngine.serviceAudioRecorderData(pcmData, pcmData.length);
            else
                AirNative.serviceRecRecordData(pcmData, pcmData.length);
        }
    }


    /**
     * Read raw PCM data from the service.<br>
     *
     * @param serviceTag 0 = RTP, otherwise Recording
     * @param pcmBuff PCM data buffer, at least 3200 bytes; this method fills it with PCM data.
     * @return size of PCM data read, 0 if the buffer is missing or too small
     */
    public int AudioPlayerDataGet(int serviceTag, byte[] pcmBuff) {
        // One-element array used as an out-parameter. The service call writes the byte count into
        // len[0].
        int[] len = new int[] {0};
        // Buffers shorter than 3200 bytes are rejected without calling the service. For example, a
        // 3199-byte buffer returns 0.
        if (pcmBuff != null && pcmBuff.length >= 3200) {
            if (serviceTag == AUDIO_MODE_RTP )
                AirEngine.serviceAudioPlayerData(pcmBuff, len);
            else
                AirNative.serviceRecPlayData(pcmBuff, len);
        }
        // This is 0 when nothing was read or the buffer was rejected.
        return len[0];
    }


    /**
     * Record and play events are forwarded only while the matching listener is set, and are
     * otherwise dropped.
     */
    @Override
    public void onAudioControlRecordStart(int serviceTag) {
        if (onMediaAudioControlRecordListener != null)
            onMediaAudioControlRecordListener.onMediaAudioControlRecordStart(serviceTag);
    }

    @Override
    public void onAudioControlRecordStop(int serviceTag) {
        if (onMediaAudioControlRecordListener != null)
            onMediaAudioControlRecordListener.onMediaAudioControlRecordStop(serviceTag);
    }

    @Override
    public void onAudioControlPlayStart(int serviceTag) {
        if (onMediaAudioControlPlayListener != null)
            onMediaAudioControlPlayListener.onMediaAudioControlPlayStart(serviceTag);
    }

    @Override
    public void onAudioControlPlayStop(int serviceTag) {
        if (onMediaAudioControlPlayListener != null)
            onMediaAudioControlPlayListener.onMediaAudioControlPlayStop(serviceTag);
    }
}
