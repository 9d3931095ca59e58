/*
 * A small contact record made of string and int fields with getters and setters. Strings start
 * empty and ints start at 0, so a getter returns null only if a setter was given null.
 */
package com.valrenia.sdk.entity;

public class AirContactTiny {
	private String ipocId = "";
	private String displayName = "";
	private String photoId = "";
	private String iPhoneNumber = "";
	private int sex = 0;
	private int type = 0;
	private int code = 0;

	public String getIpocId() {
		return ipocId;
	}

	public void setIpocId(String ipocId) {
		this.ipocId = ipocId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getPhotoId() {
		return photoId;
	}

	/**
	 * The getter and setter keep the field's lower-case i prefix in their names.
	 */
	public String getiPhoneNumber() {
		return iPhoneNumber;
	}

	public void setiPhoneNumber(String iPhoneNumber) {
		this.iPhoneNumber = iPhoneNumber;
	}

	public int getSex() {
		return sex;
	}

	public int getType() {
		return type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
