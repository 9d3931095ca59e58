/*
 * A type value with an array of StructImage; images starts null.
 */
package com.valrenia.sdk.engine;

public class StructImages {
	public int type = 0;
	public StructImage[] images = null;
}
