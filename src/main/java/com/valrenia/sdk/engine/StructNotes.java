/*
 * Notes for one resource with begin, count and max numbers; notes starts null.
 */
package com.valrenia.sdk.engine;

public class StructNotes {
	public String res_id = "";
	public int res_type = 0;
	public int numBegin = 0;
	public int numCount = 0;
	public int numMax = 0;
	public StructNote[] notes = null;
}
