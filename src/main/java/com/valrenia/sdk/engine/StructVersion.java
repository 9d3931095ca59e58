/*
 * A flag, the version text and a url, which are the three values VersionCheck's callback takes.
 */
package com.valrenia.sdk.engine;

public class StructVersion {
	public int flag = 0;
	public String versionInfo = "";
	public String url = "";
}
