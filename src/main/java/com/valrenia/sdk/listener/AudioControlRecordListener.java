/*
 * Callbacks for when recording starts and stops, each with an int mode.
 */
package com.valrenia.sdk.listener;

public interface AudioControlRecordListener {
	public void onAudioControlRecordStart(int mode);

	public void onAudioControlRecordStop(int mode);
}
