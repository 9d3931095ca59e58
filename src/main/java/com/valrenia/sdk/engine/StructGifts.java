/*
 * Gift totals and a target, with the gift records in gifts, which starts null.
 */
package com.valrenia.sdk.engine;

public class StructGifts {
	public int giftId = 0;
	public int giftNumCount = 0;
	public int mbill = 0;
	public int mcoin = 0;
	public String tip = "";
	public String toid = "";
	public String toname = "";
	public StructGift[] gifts = null;
}
