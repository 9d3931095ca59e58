/*
 * A room id with its notices; threads stays null until assigned.
 */
package com.valrenia.sdk.engine;

public class StructChannelNoticeList {
	public String roomId = "";
	public StructChannelNotice[] threads = null;
}
