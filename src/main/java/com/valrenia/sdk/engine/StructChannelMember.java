/*
 * Public fields for one channel member; strings default to empty and ints to 0.
 */
package com.valrenia.sdk.engine;

public class StructChannelMember {
	public String ipocid = "";
	public String userName = "";
	public String userPhone = "";
	public String photoid = "";
	public int level = 0;
	public int sex = 0;
	public int curseType = 0;
	public int ipocid_type = 0;
	public int result = 0;
}
