/*
 * Public fields for one push: ids, content text and resource, owner details, a name, and
 * StructUserMark entries in tos, which starts null.
 */
package com.valrenia.sdk.engine;

public class StructPush {
	public int sid = 0;
	public int presence_type = 0;
	public int presence_page = 0;
	public int push_id = 0;
	public String content_res = "";
	public String content_text = "";
	public String owner_uid = "";
	public String owner_name = "";
	public String owner_photoid = "";
	public String sname = "";
	public StructUserMark[] tos = null;
}
