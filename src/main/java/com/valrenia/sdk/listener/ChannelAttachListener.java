/*
 * Callback saying whether setting a channel attachment succeeded.
 */
package com.valrenia.sdk.listener;

public interface ChannelAttachListener {
	public void onChannelAttachSet(boolean isOk);
}
