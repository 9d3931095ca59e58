/*
 * Public fields for one channel notice: owner, datetime, content and type.
 */
package com.valrenia.sdk.engine;

public class StructChannelNotice {
	public String ownerIpocId = "";
	public String ownerDisplayName = "";
	public String datetime = "";
	public String content = "";
	public int type = 0;
}
