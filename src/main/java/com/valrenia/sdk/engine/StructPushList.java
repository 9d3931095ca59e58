/*
 * Holds an array of StructPush; pushList starts null.
 */
package com.valrenia.sdk.engine;

public class StructPushList {
	public StructPush[] pushList = null;
}
