/*
 * Public fields for one user's profile: identity, contact, profile text, photo bytes, int codes
 * and gifts. Strings start empty and ints start at 0, but photo and gifts start null, so readers
 * must check them before use.
 */
package com.valrenia.sdk.engine;

public class StructUser {
	public String ipocid = "";
	public String user = "";
	public String password = "";
	public String name = "";
	public String imsi = "";
	public String iphonenumber = "";
	public String iemail = "";
	public String iqq = "";
	public String imsn = "";
	public String photoId = "";
	public String birthday = "";
	public String version = "";
	public String remark = "";
	public String referrer = "";
	public String address = "";
	public String hobby = "";
	public String university = "";
	public String corporation = "";
	public String trade = "";
	public String dist = "";
	public String date = "";
	public String tag = "";
	public byte[] photo = null;
	public int sex = 0;
	public int type = 0;
	public int refType = 0;
	public int giftFlag = 0;
	public int photoCount = 0;
	public int pwd2 = 0;
	public int ipocid_type = 0;
	public int relation = 0;
	public int state = 0;
	public StructGift[] gifts = null;
}
