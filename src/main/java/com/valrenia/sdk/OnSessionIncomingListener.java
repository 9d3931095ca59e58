/*
 * Callbacks marking the start and stop of an incoming session alert, with the caller and an
 * auto-accept flag.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

public interface OnSessionIncomingListener {
	void onSessionIncomingAlertStart(AirSession session, AirContact caller, boolean isAutoAccept);

	void onSessionIncomingAlertStop(AirSession session);
}
