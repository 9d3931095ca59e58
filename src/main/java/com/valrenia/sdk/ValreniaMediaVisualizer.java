package com.valrenia.sdk;

import com.valrenia.sdk.audio.AudioVisualizerListener;
import com.valrenia.sdk.controller.AudioController;

/**
 * Singleton that relays spectrum changes from AudioController to one optional
 * OnMediaAudioVisualizerListener.
 */
public final class ValreniaMediaVisualizer implements AudioVisualizerListener {

    private static ValreniaMediaVisualizer mInstance = new ValreniaMediaVisualizer();
    private OnMediaAudioVisualizerListener onAudioVisualizerListener = null;

    private ValreniaMediaVisualizer() {

    }

    /**
     * Get instance of ValreniaMediaVisualizer
     *
     * @return instance
     */
    public static ValreniaMediaVisualizer getInstance() {
        return mInstance;
    }


    /**
     * Set OnMediaAudioVisualizerListener.<br>
     * Be called when the visualizer spectrum values of the audio recorder/player change.
     *
     * @param listener
     */
    public void setOnMediaAudioVisualizerListener(OnMediaAudioVisualizerListener listener) {
        // The listener is stored before registering. Null unregisters this object so
        // AudioController stops delivering spectrum changes here.
        onAudioVisualizerListener = listener;
        if (listener != null) {
            AudioController.setAudioVisualizerListener(mInstance);
        } else {
            AudioController.setAudioVisualizerListener(null);
        }
    }


    /**
     * Set audio visualizer valid.
     *
     * @param valid
     */
    public void setMediaAudioVisualizerValid(boolean valid) {
        AudioController.setAudioVisualizerValid(valid);
    }


    /**
     * Set audio visualizer valid of the player and recorder.
     *
     * @param player
     * @param recorder
     */
    public void setMediaAudioVisualizerValid(boolean player, boolean recorder) {
        // Sets player and recorder independently, unlike the single-flag overload.
        AudioController.setAudioVisualizerValid(player, recorder);
    }


    /**
     * Set number of spectrum value for the visualizer.<br>
     *
     * @param value
     */
    public void setMediaAudioVisualizerSpectrumNumber(int value) {
        // Passed through unchecked. spectrumNum in the change callback reports the count in
        // effect.
        AudioController.setAudioVisualizerSpectrumNumber(value);
    }





    @Override
    public void onAudioVisualizerChanged(byte[] changes, int spectrumNum) {
        // Changes arriving with no listener set are dropped.
        if (onAudioVisualizerListener != null)
            onAudioVisualizerListener.onMediaAudioVisualizerChanged(changes, spectrumNum);
    }
}
