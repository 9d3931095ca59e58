/*
 * An address string and a port; ResVideoController reads both when a video address arrives.
 */
package com.valrenia.sdk.engine;

public class StructServerAddr {
	public String addr = "";
	public int port = 0;
}
