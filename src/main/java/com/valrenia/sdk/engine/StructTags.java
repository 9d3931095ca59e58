/*
 * An array of StructTag; tags starts null until assigned.
 */
package com.valrenia.sdk.engine;

public class StructTags {
	public StructTag[] tags = null;
}
