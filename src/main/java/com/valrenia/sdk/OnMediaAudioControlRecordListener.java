/*
 * Callbacks for the start and stop of audio recording, each with an int mode.
 */
package com.valrenia.sdk;

public interface OnMediaAudioControlRecordListener {
	void onMediaAudioControlRecordStart(int mode);

	void onMediaAudioControlRecordStop(int mode);
}
