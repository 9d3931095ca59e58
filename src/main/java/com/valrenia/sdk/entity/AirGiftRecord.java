/*
 * One gift record with id, count and flag ints, and display, photo id, sender and receiver ipocid,
 * date and content strings. Its fields are those of StructGift except category and mcoin.
 */
package com.valrenia.sdk.entity;

public class AirGiftRecord {
	private int giftId = 0;
	private int giftCount = 0;
	private int flag = 0;
	private String display = "";
	private String photoId = "";
	private String ipocidFrom = "";
	private String ipocidTo = "";
	private String date = "";
	private String content = "";

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getIpocidFrom() {
		return ipocidFrom;
	}

	public void setIpocidFrom(String ipocidFrom) {
		this.ipocidFrom = ipocidFrom;
	}

	public String getIpocidTo() {
		return ipocidTo;
	}

	public void setIpocidTo(String ipocidTo) {
		this.ipocidTo = ipocidTo;
	}

	/**
	 * The date is held exactly as given, with no format check.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
