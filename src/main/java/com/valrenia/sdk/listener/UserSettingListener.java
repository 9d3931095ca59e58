/*
 * The SettingDistrub callback passes an int type and its value.
 */
package com.valrenia.sdk.listener;

public interface UserSettingListener {
	public void SettingDistrub(int type, int value);
}
