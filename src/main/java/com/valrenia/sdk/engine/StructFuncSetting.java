/*
 * Public fields holding int function settings, all starting at 0, and a centerCallNumber string
 * that starts empty.
 */
package com.valrenia.sdk.engine;

public class StructFuncSetting {
	public int centerCall = 0;
	public int centerReport = 0;
	public int centerLocation = 0;
	public int centerLocationFrequency = 0;
	public int manual = 0;
	public int channelManage = 0;
	public int userRegistration = 0;
	public int userAll = 0;
	public int broadcast = 0;
	public int video = 0;
	public String centerCallNumber = "";
}
