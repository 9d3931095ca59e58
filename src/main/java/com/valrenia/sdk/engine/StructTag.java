/*
 * Wraps one tag string, empty by default.
 */
package com.valrenia.sdk.engine;

public class StructTag {
	public String tag = "";
}
