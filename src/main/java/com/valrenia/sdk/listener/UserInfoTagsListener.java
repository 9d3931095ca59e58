/*
 * Callbacks that return hobby, trade or university-search tags, each with a success flag.
 */
package com.valrenia.sdk.listener;

public interface UserInfoTagsListener {
	public void onUserInfoTagsHobby(boolean isOk, String[] tags);

	public void onUserInfoTagsTrade(boolean isOk, String[] tags);

	public void onUserInfoTagsUniversitySearch(boolean isOk, String[] tags);
}
