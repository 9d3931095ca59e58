/*
 * Public fields for one message: five int codes, ids, the sender's ipocid, name and photo, date
 * and time strings, and the text with an extra part.
 */
package com.valrenia.sdk.engine;

public class StructParamMessage {
	public int type = 0;
	public int cls = 0;
	public int accept = 0;
	public int state = 0;
	public int member_count = 0;
	public String m_id = "";
	public String m_code = "";
	public String ipocid = "";
	public String name = "";
	public String photo = "";
	public String dt_date = "";
	public String dt_time = "";
	public String message = "";
	public String messageExtra = "";
}
