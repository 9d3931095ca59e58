/*
 * A serializable photo resource: its id, size, owner, score, place, note count and a list of
 * AirResNote, plus a Bitmap and a download listener. The Bitmap and the listener are transient, so
 * after deserialization both come back null and must be set again, while the other fields survive.
 */
package com.valrenia.sdk.entity;

import android.graphics.Bitmap;

import com.valrenia.sdk.listener.ResourceDownLoadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirResPhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	/**
	 * Must stay transient because Bitmap does not implement Serializable; without it, writing the
	 * object would fail.
	 */
	private transient Bitmap photo = null;
	private int size = 0;
	private transient ResourceDownLoadListener pDownloadlistener = null;
	private int noteNum = 0;
	private String score = "";
	private int place = 0;
	private String ownerIpocid = "";
	private String ownerDisplayname = "";
	/**
	 * Starts as an empty ArrayList and has no setter. Serializing this object requires every
	 * AirResNote in the list to be serializable.
	 */
	private List<AirResNote> notes = new ArrayList<AirResNote>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Bitmap getPhoto() {
		return photo;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public ResourceDownLoadListener getpDownloadlistener() {
		return pDownloadlistener;
	}

	public void setpDownloadlistener(ResourceDownLoadListener l) {
		this.pDownloadlistener = l;
	}

	public int getNoteNum() {
		return noteNum;
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public String getOwnerIpocid() {
		return ownerIpocid;
	}

	public void setOwnerIpocid(String ownerIpocid) {
		this.ownerIpocid = ownerIpocid;
	}

	public String getOwnerDisplayname() {
		return ownerDisplayname;
	}

	public void setOwnerDisplayname(String ownerDisplayname) {
		this.ownerDisplayname = ownerDisplayname;
	}

	/**
	 * Returns the live list, not a copy, so anything added through it changes this photo's notes.
	 */
	public List<AirResNote> getNotes() {
		return notes;
	}
}
