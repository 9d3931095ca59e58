/*
 * Holds one chat message: its code, owning session and session code, and the sender's id, name and
 * photo id. It also holds the time and date, type, body, image data, send or download state, and
 * voice record playback fields. The no-argument constructor stamps a message code from the current
 * time. The full constructor takes every identifying field from the caller and leaves class,
 * state, image and record fields at their defaults. The int constants name the values used for
 * type, state, recordType and cls, but the setters accept any int.
 */
package com.valrenia.sdk.entity;

import android.graphics.Bitmap;

import com.valrenia.sdk.util.Utils;

import java.io.Serializable;

public class AirMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The state values are not contiguous: 0 to 5 cover resource and sending steps, then 10 to 12
	 * cover downloading, generating and new.
	 */
	public final static int STATE_NONE = 0;
	public final static int STATE_RES_DOING = 1;
	public final static int STATE_RES_FAIL = 2;
	public final static int STATE_SENDING = 3;
	public final static int STATE_RESULT_OK = 4;
	public final static int STATE_RESULT_FAIL = 5;
	public final static int STATE_DOWNLOADING = 10;
	public final static int STATE_GENERATING = 11; // 正在生成
	public final static int STATE_NEW = 12; // 新建

	/**
	 * Values from 0 to 10 are message kinds, with 9 having no constant here; values from 100
	 * upward mark group relation and member events.
	 */
	public final static int TYPE_CUSTOM = 0;
	public final static int TYPE_SYSTEM = 1;
	public final static int TYPE_TEXT = 2;
	public final static int TYPE_FILE = 3;
	public final static int TYPE_PICTURE = 4;
	public final static int TYPE_RECORD = 5;
	public final static int TYPE_VIDEO = 6;
	public final static int TYPE_WEB = 7; // 超链接
	public final static int TYPE_LOCATION = 8; // 地图信息
	public final static int TYPE_CHANNEL_ALERT = 10; // 群组活动通知
	public final static int TYPE_CUSTOM_RELATION = 100; // 群组关系
	public final static int TYPE_CUSTOM_GROUP_MEMBER_ADD = 110; // 添加组员
	public final static int TYPE_CUSTOM_GROUP_MEMBER_DEL = 111; // 删除组员
	public final static int TYPE_CUSTOM_GROUP_MEMBER_APPLY = 112; // 申请邀请入组
	public final static int TYPE_CUSTOM_GROUP_MEMBER_APPLY_RESPONSE = 113; // 邀请入组响应

	public final static int RECORD_TYPE_NORMAL = 0;
	public final static int RECORD_TYPE_PTT = 1;

	public final static int CLS_NORMAL=0;
	public final static int CLS_CHANNEL=1;
	public final static int CLS_SPECIAL=2;
	
	private int cls = CLS_NORMAL;// 消息所属分类0.正常消息1.频道消息2.重要消息
	private String messageCode = "";
	private String sessionCode = "";
	private AirSession session = null;
	private String ipocidFrom = "";
	private String inameFrom = "";
	private String iphotoIdFrom = "";
	private String time = "";
	private String date = "";
	private int repeat = 0;
	private int type = TYPE_TEXT;
	private String body = "";
	private String imageUri = "";
	/**
	 * The raw bytes, the decoded Bitmap and imageUri are separate fields, and setting one does not
	 * fill the others; imageLength is also set by hand.
	 */
	private byte[] image = null;
	private Bitmap imageBitmap = null;
	private int imageLength = 0;
	private int state = STATE_NONE;

	private boolean isRecordPlaying = false; // 语音播放
	/**
	 * Counts down through minusRecordTimer and is read through getRecordTimer, which hides values
	 * below zero.
	 */
	private int recordTimer = 0;
	private int recordType = RECORD_TYPE_NORMAL;
	/**
	 * Holds whatever int the caller passes; no constant in this class defines its values.
	 */
	private int ipocidType = 0; // 用户或者组

	public AirMessage() {
		// Only this constructor generates a code; the ten-argument constructor keeps the code it
		// is given.
		messageCode = generateMessageCode();
	}

	public AirMessage(String messageCode, String sessionCode, AirSession session, int type, String from, String fromName, String photoId, String body, String time, String date) {
		this.messageCode = messageCode;
		this.sessionCode = sessionCode;
		this.session = session;
		this.ipocidFrom = from;
		this.inameFrom = fromName;
		this.iphotoIdFrom = photoId;
		this.type = type;
		this.body = body;
		this.time = time;
		this.date = date;
	}
	
	public void setCls(int cls){
		this.cls=cls;
	}
	
	public int getCls(){
		return this.cls;
	}

	/**
	 * Returns Utils.getCurrentTimeInMillis as a decimal string, so the code follows creation time,
	 * and two calls that read the same clock value give equal codes.
	 */
	public static String generateMessageCode() {
		return String.valueOf(Utils.getCurrentTimeInMillis());
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public void setMessageCode(String messageCode) {
		this.messageCode = messageCode;
	}

	public String getIpocidFrom() {
		return ipocidFrom;
	}

	public void setIpocidFrom(String ipocidFrom) {
		this.ipocidFrom = ipocidFrom;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getRecordType() {
		return recordType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String mBody) {
		this.body = mBody;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public void setImageLength(int imageLength) {
		this.imageLength = imageLength;
	}

	public int getImageLength() {
		return imageLength;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setInameFrom(String inameFrom) {
		this.inameFrom = inameFrom;
	}

	public String getInameFrom() {
		return inameFrom;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRecordPlaying(boolean isRecordPlaying) {
		this.isRecordPlaying = isRecordPlaying;
	}

	public boolean isRecordPlaying() {
		return isRecordPlaying;
	}

	/**
	 * Decrements with no lower bound, so the stored value can go negative; the getter clamps it
	 * when read.
	 */
	public void minusRecordTimer() {
		recordTimer--;
	}

	public void setRecordTimer(int recordTimer) {
		this.recordTimer = recordTimer;
	}

	/**
	 * Clamps negatives to 0. For example, after setRecordTimer(1) and two calls to
	 * minusRecordTimer, the field holds -1 but this returns 0.
	 */
	public int getRecordTimer() {
		return recordTimer >= 0 ? recordTimer : 0;
	}

	public int getIpocidType() {
		return ipocidType;
	}

	public void setIpocidType(int ipocidType) {
		this.ipocidType = ipocidType;
	}

	public void setSession(AirSession session) {
		this.session = session;
	}

	public AirSession getSession() {
		return session;
	}

	public void setIphotoIdFrom(String iphotoIdFrom) {
		this.iphotoIdFrom = iphotoIdFrom;
	}

	public String getIphotoIdFrom() {
		return iphotoIdFrom;
	}
}
