/*
 * Callback with the result code of setting a referer, and the referer contact.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;

public interface UserInfoRefererListener {
	public void onUserInfoSetReferer(int result, AirContact referer);
}
