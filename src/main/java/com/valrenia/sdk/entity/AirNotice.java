/*
 * One serializable notice: the sender's ipocid and display name, a date-time string, a description
 * and an int type, each with a getter and setter; strings start empty.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirNotice implements Serializable {
	/**
	 * A serialized stream with a different serialVersionUID makes deserialization throw
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String ipocid = "";
	private String displayName = "";
	private String dateTime = "";
	private String description = "";
	private int type = 0;

	public String getIpocid() {
		return ipocid;
	}

	public void setIpocid(String ipocid) {
		this.ipocid = ipocid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
