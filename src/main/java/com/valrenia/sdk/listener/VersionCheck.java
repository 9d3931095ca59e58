/*
 * Callback with a version flag, the version text and a url, matching the fields of StructVersion.
 */
package com.valrenia.sdk.listener;

public interface VersionCheck {
	public void UserVersionUpdate(int flag, String versionInfo, String url);
}
