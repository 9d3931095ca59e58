/*
 * A code with request and response strings and an int codeStatus.
 */
package com.valrenia.sdk.engine;

public class StructUnifiedInterface {
	public String code = "";
	public String request = "";
	public String response = "";
	public int codeStatus = 0;
}
