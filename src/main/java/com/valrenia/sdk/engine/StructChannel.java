/*
 * Holds one channel's descriptive text, photo, counts, member list and per-channel permission and
 * edit flags. Strings start empty, arrays start null and numbers start at 0.
 */
package com.valrenia.sdk.engine;

public class StructChannel {
	public String id = "";
	public String name = "";
	public String description = "";
	public String type = "";
	public String creator = "";
	public String info = "";
	public byte[] photo = null;
	public String photoId = "";
	public int onlineCount = 0;
	public int maxUser = 0;
	public int memUser = 0;
	/**
	 * Null rather than empty when no members have been set.
	 */
	public StructUser[] user = null;
	public int noticeCount;
	
	public int allowSpeak;
	public int allowMessage;
	public int allowGame;
	public int editFlag;
    public int memberVersion;
    public int level;

    public StructChannel() {
        noticeCount = 0;
        editFlag = 0;
        memberVersion = 0;
        level = 0;
    }
	
	
}
