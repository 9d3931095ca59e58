/*
 * Bundles a request's possible results, such as user, group, channel and id lists, version fields
 * and an error message. Strings start empty and arrays start null.
 */
package com.valrenia.sdk.engine;

public class StructParamInfo {
	public String error_message = "";
	
	public String name = "";
	public StructUser[] users = null;
	public int userMax = 0;
	public StructGroup[] groups = null;
	public StructChannel[] channels = null;
	public StructUserMark[] userList = null;
	public int channelFlag = 0;
	public String list_version = "";
	public String code = "";
	public String room_id = "";
	public int isSearchFinish;
	public StructIpocids[] ipocid_list;
		
	public int version = 0;
}
