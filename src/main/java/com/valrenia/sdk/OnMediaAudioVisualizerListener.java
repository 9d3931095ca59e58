/*
 * One callback that delivers visualizer bytes together with a spectrum count.
 */
package com.valrenia.sdk;

public interface OnMediaAudioVisualizerListener {
	void onMediaAudioVisualizerChanged(byte[] changes, int spectrumNum);
}
