/*
 * Public fields for one user mark: ipocid, name, ipwd, photo id, gift id, count and level, and
 * user type.
 */
package com.valrenia.sdk.engine;

public class StructUserMark {
	public String ipocid = "";
	public String userName = "";
	public String ipwd = "";
	public String photoId = "";
	public int giftId = 0;
	public int giftCount = 0;
	public int giftLevel = 0;
	public int userType = 0;
}
