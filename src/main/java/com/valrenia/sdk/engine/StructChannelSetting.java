/*
 * Public int settings for one room, keyed by roomId.
 */
package com.valrenia.sdk.engine;

public class StructChannelSetting {
	public String roomId = "";
	public int allowSpeak = 0;
	public int allowMessage = 0;
	public int allowGame = 0;
}
