/*
 * A serializable gift category entry: id, count, category, flag, level and price ints, with
 * display and description text. Each field has a plain getter and setter, and strings default to
 * empty rather than null.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirGiftCategory implements Serializable {
	/**
	 * Deserialization throws InvalidClassException when a stream's serialVersionUID differs from
	 * this one, so change it only when old serialized data should be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private int giftId = 0;
	private int giftCount = 0;
	private int category = 0;
	private int flag = 0;
	private int level = 0;
	private int price = 0;
	private String display = "";
	private String description = "";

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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
