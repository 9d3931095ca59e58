/*
 * Callbacks that start and stop an incoming call alert; the start carries the caller and whether
 * to auto-accept.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

public interface SessionIncomingListener {
	public void onIncomingCallAlertStart(AirSession session, AirContact caller, boolean autoAccept);

	public void onIncomingCallAlertStop(AirSession session);
}
