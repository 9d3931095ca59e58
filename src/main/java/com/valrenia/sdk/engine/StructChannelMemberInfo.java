/*
 * Public fields that describe a channel and its members; photo and roomMembers start null, so
 * check them before use.
 */
package com.valrenia.sdk.engine;

public class StructChannelMemberInfo {
	public String roomid = "";
	public String roomName = "";
	public String roomDesc = "";
	public String photoId = "";
	public byte[] photo = null;
	public int maxMember = 0;
	public int maxQueue = 0;
	public int talkDuration = 0;
	public int roomTyp = 0;
	public StructChannelMember[] roomMembers = null;
}
