/*
 * Has the same fields as StructNote but no threads array, so entries under a note carry no further
 * nesting.
 */
package com.valrenia.sdk.engine;

public class StructNoteThread {
	public String id = "";
	public String id_parent = "";
	public String id_res = "";
	public String score = "";
	public String content = "";
	public String ipocid = "";
	public String displayname = "";
	public String photoId = "";
	public String date = "";
	public String tip = "";
	public int res_type = 0;
	public int state = 0;
}
