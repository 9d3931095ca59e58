/*
 * Holds one note: its owner, author, score, content, photo ids, date, tip, reply count, type,
 * state and a list of replies. Besides plain accessors, getScore(TextView, int) and matchNoteDel
 * write the score and the deleted state straight into Android views. Because of that, they must
 * run on the thread that owns those views.
 */
package com.valrenia.sdk.entity;

import android.view.View;
import android.widget.TextView;

import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirResNote implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int RES_NOTE_TYPE_PHOTO = 0;
	public static final int RES_NOTE_TYPE_SIGNATURE = 1;
	public static final int RES_NOTE_TYPE_RECORD = 2;
	public static final int RES_NOTE_TYPE_EXPRESS = 3;
	public static final int RES_NOTE_TYPE_INFO = 4;

	public static final int RES_NOTE_STATE_NORMAL = 1;
	public static final int RES_NOTE_STATE_DELETED = 2;

	private String id="";
	private String ownerIpocid="";
	private String ownerDisplayname="";
	private String ipocid="";
	private String displayname="";
	private String photoId="";
	private String score="";
	private String content="";
	private String contentPhotoId="";
	private String date="";
	private String tip="";
	/**
	 * Set separately from noteReply; setRepCount does not read the list size.
	 */
	private int repCount=0;
	private int type=RES_NOTE_TYPE_PHOTO;// 0.图文1.签字2.现场录音
	private int state=RES_NOTE_STATE_NORMAL;// 1.正常2.已删除
	
	private List<AirResNoteSub> noteReply=new ArrayList<AirResNoteSub>();
	
	public AirResNote() {
		
	}
	
	public void setId(String id){
		this.id=id;
	}
	
	public String getId(){
		return this.id;
	}

	public void setIpocid(String ipocid) {
		this.ipocid = ipocid;
	}

	public String getIpocid() {
		return ipocid;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}
	
	/**
	 * When Utils.isEmpty reports the score non-empty, shows it followed by 分. Otherwise it writes
	 * 0分 and hides the view only when the type argument, not this note's type field, is
	 * RES_NOTE_TYPE_EXPRESS. Either way it returns the raw score, so an empty score shows 0分 on
	 * screen while the stored value comes back.
	 */
	public String getScore(TextView v,int type){
		if (!Utils.isEmpty(score)) {
			v.setVisibility(View.VISIBLE);
			v.setText(score+"分");
		} else {
			v.setText("0分");
			v.setVisibility((type==RES_NOTE_TYPE_EXPRESS)?View.GONE:View.VISIBLE);
		}
		return score;
	}

	public void setContent(String content){
		// A null argument is stored as an empty string, so this setter never leaves content null.
		this.content=(content==null)?"":content;
	}

	public String getContent() {
		return content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
	
	public void setNoteReply(List<AirResNoteSub> noteReply){
		this.noteReply.clear();
		this.noteReply=noteReply;
	}

	public  List<AirResNoteSub> getNoteReply() {
		return noteReply;
	}

	public void setContentPhotoId(String contentPhotoId) {
		this.contentPhotoId = contentPhotoId;
	}

	public String getContentPhotoId() {
		return contentPhotoId;
	}

	public void setOwnerIpocid(String ownerIpocid) {
		this.ownerIpocid = ownerIpocid;
	}

	public String getOwnerIpocid() {
		return ownerIpocid;
	}

	public void setOwnerDisplayname(String ownerDisplayname) {
		this.ownerDisplayname = ownerDisplayname;
	}

	public String getOwnerDisplayname() {
		return ownerDisplayname;
	}
	
	/**
	 * The owner check runs first and the state check second, so a deleted note hides v even for
	 * its owner. A normal note gets opaque white text. Any state other than 1 or 2 leaves the text
	 * color unchanged and keeps the visibility set by the owner check. Id becomes v's tag only
	 * when isOwner is true.
	 */
	public void matchNoteDel(View v, String Id, boolean isOwner, TextView blog) {
		if (isOwner) {
			v.setVisibility(View.VISIBLE);
			v.setTag(Id);
		} else {
			v.setVisibility(View.GONE);
		}

		if (state == RES_NOTE_STATE_NORMAL) {
			blog.setTextColor(0xffffffff);
		} else if (state == RES_NOTE_STATE_DELETED) {
			blog.setTextColor(0xffe43f05);
			v.setVisibility(View.GONE);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setRepCount(int repCount) {
		this.repCount = repCount;
	}

	public int getRepCount() {
		return repCount;
	}
}
