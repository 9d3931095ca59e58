/*
 * A titled array of StructUser; users starts null.
 */
package com.valrenia.sdk.engine;

public class StructUserList {
	public String listTitle = "";
	public StructUser[] users = null;
}
