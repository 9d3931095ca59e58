/*
 * Callback named for getting play data, which it passes as a StreamData.
 */
package com.valrenia.sdk.audio;

public interface StreamPlayerListenr {
	public void onPlayDataGet(StreamData data);
}
