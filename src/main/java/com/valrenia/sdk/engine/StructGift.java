/*
 * Public fields for one gift record: id, count, coin amount, text, photo, sender and receiver
 * ipocids, and date.
 */
package com.valrenia.sdk.engine;

public class StructGift {
	public int giftId = 0;
	public int giftCount = 0;
	public int flag = 0;
	public int category = 0;
	public int mcoin = 0;
	public String display = "";
	public String content = "";
	public String photoId = "";
	public String ipocidFrom = "";
	public String ipocidTo = "";
	public String date = "";
}
