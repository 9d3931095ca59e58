/*
 * Callback saying whether a video address lookup succeeded, with the address and port.
 */
package com.valrenia.sdk;

public interface OnVideoListener {
	void onVideoAddr(boolean isOk, String addr, int port);
}
