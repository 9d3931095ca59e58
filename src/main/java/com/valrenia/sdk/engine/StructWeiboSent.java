/*
 * Three int flags, each named for a different service.
 */
package com.valrenia.sdk.engine;

public class StructWeiboSent {
	public int sentSina = 0;
	public int sentTencent = 0;
	public int sentRenren = 0;
}
