/*
 * Callbacks that follow a session through establishing, established, outgoing ringing and release
 * with a reason, plus member updates and presence changes.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import java.util.List;

public interface OnSessionListener {
	void onSessionEstablishing(AirSession session);

	void onSessionEstablished(AirSession session, boolean isCallerInvite);

	void onSessionReleased(AirSession session, int reason);

	void onSessionOutgoingRinging(AirSession session);

	void onSessionMemberUpdate(AirSession session, List<AirContact> members, boolean isOk);

	/**
	 * Members that came in and members that went out arrive as two separate lists.
	 */
	void onSessionPresence(AirSession session, List<AirContact> membersIn, List<AirContact> membersOut);
}
