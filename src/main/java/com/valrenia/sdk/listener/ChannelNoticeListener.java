/*
 * Callbacks saying whether getting or putting channel threads succeeded.
 */
package com.valrenia.sdk.listener;

public interface ChannelNoticeListener {
	public void eventChannelThreadGet(boolean isOk);

	public void eventChannelThreadPut(boolean isOk);
}
