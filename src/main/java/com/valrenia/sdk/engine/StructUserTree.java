/*
 * An array of StructUserList; userList starts null.
 */
package com.valrenia.sdk.engine;

public class StructUserTree {
	public StructUserList[] userList = null;
}
