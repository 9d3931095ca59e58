/*
 * Callback that receives the changed spectrum bytes and the spectrum count.
 */
package com.valrenia.sdk.audio;

public interface AudioVisualizerListener {
	public void onAudioVisualizerChanged(byte[] changes, int spectrumNum);
}
