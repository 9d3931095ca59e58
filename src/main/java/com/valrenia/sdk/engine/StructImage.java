/*
 * Carries one photo or audio resource: its identifiers, owner, score and comment counts, and
 * optional raw bytes. The type starts as STRUCT_IMAGE_TYPE_PHOTO.
 */
package com.valrenia.sdk.engine;

public class StructImage {
	public int id = 0;
	public String url;
	public String code;
	public String fileName;
	public int type = 1;
	public String resId;
	public String owner_ipocid;
	public String owner_displayname;
	public String countScore;
	public int countComment;
	
	public byte[] buf = null;
	public int len = 0;
	public int place = 0;
	public int size = 0;

	public static final int STRUCT_IMAGE_TYPE_PHOTO	= 1;
	public static final int STRUCT_IMAGE_TYPE_AUDIO	= 2;
}
