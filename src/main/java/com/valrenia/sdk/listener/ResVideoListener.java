/*
 * ResVideoController reports a failure here as false, an empty address and port 0.
 */
package com.valrenia.sdk.listener;

public interface ResVideoListener {
	public void eventVideoAddr(boolean isOk, String addr, int port);
}
