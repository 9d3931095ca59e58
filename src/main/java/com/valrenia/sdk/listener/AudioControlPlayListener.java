/*
 * Callbacks for when play starts and stops, each with an int mode.
 */
package com.valrenia.sdk.listener;

public interface AudioControlPlayListener {
	public void onAudioControlPlayStart(int mode);

	public void onAudioControlPlayStop(int mode);
}
