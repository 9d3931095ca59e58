/*
 * Session callbacks covering the dialog lifecycle (establish, release with a reason, outgoing call
 * and ringing, member joins or leaves) and channel connecting, connect and disconnect, plus
 * presence updates.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.List;

public interface SessionListener {
	public void onSessionDialogEstablish(AirSession session);

	public void onSessionDialogRelease(AirSession session, int reason);

	public void onSessionDialogOutgoingCall(AirSession session);

	public void onSessionDialogOutgoingRinging(AirSession session);

	public void onSessionDialogMemberUpdate(AirSession session, List<AirContact> list, boolean joined);

	/**
	 * 建立会话连接事件
	 *
	 * @param session
     */
	public void onSessionChannelConnecting(AirSession session);

	/**
	 * 会话建立成功
	 *
	 * @param session
	 */
	public void onSessionChannelConnect(boolean errorCode, AirSession session);

	/**
	 * 会话建立失败
	 *
	 * @param session
	 */
	public void onSessionChannelDisconnect(AirSession session, int errCode);

	/**
	 * Presence updates carry two separate contact lists for the same session.
	 */
	public void onSessionPresenceEvent(AirSession session, List<AirContact> contacts, List<AirContact> contactsA);
}
