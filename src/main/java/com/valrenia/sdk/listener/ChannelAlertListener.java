/*
 * Callbacks for channel alerts: an incoming alert starting (with its channel and contact), the
 * alert stopping, and the result of sending one.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;

public interface ChannelAlertListener {
	void onChannelAlertIncomingStart(AirChannel channel, AirContact contact, boolean hasVoiceLoud);
	void onChannelAlertIncomingStop();
	void onChannelAlertSent(boolean result);
}
