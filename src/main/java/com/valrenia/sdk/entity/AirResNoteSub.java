/*
 * A serializable sub-note record whose fields match StructNoteThread's without id_parent, id_res
 * and res_type, each with a getter and setter. Score is held as a string, as in StructNoteThread,
 * so it must be parsed before any numeric use.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirResNoteSub implements Serializable {
	/**
	 * A stream with a different serialVersionUID fails to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String ipocid = "";
	private String displayname = "";
	private String photoId = "";
	private String score = "";
	private String content = "";
	private String date = "";
	private String tip = "";
	private int state = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIpocid() {
		return ipocid;
	}

	public void setIpocid(String ipocid) {
		this.ipocid = ipocid;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	/**
	 * The state is an int code kept exactly as given; this class gives it no meaning.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
