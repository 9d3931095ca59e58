/*
 * Callbacks for system push notices; onSystemPush is overloaded to take either one message string
 * or a string array.
 */
package com.valrenia.sdk.listener;

public interface AccountPushListener {
	public void onSystemPush(String message);
	public void onSystemPush(String[] params);

	public void onSystemBroadcastPush(String txId, String time);

	public void onSystemBroadcastNumber(int number);

	public void onSystemFenceWarning(String[] params);
}
