/*
 * Callbacks for the start and stop of audio playback, each with an int mode.
 */
package com.valrenia.sdk;

public interface OnMediaAudioControlPlayListener {
	void onMediaAudioControlPlayStart(int mode);

	void onMediaAudioControlPlayStop(int mode);
}
