/*
 * One callback reporting a Ptt-recorded message with its session, message code and resource id.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;

public interface OnMessagePttListener {
	void onMessagePttRecord(AirSession session, AirMessage message, String messageCode, String resId);
}
