/*
 * An array of StructParamMessage with a count; messages starts null.
 */
package com.valrenia.sdk.engine;

public class StructNotice {
	public StructParamMessage[] messages = null;
	public int count = 0;
}
