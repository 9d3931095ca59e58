/*
 * A category with token and secret code strings for a bind.
 */
package com.valrenia.sdk.engine;

public class StructWeiboBind {
	public int category = 0;
	public String code_token = "";
	public String code_secret = "";
}
