/*
 * A session id string with an int is_ring flag.
 */
package com.valrenia.sdk.engine;

public class StructSessionDoing {
	public String sid = "";
	public int is_ring = 0;
}
