/*
 * Callbacks for contact operations. Add, delete, remark and blacklist changes each come with a
 * success flag and the contact. Others deliver lists for blacklist, nearby, search, sync and get,
 * single-contact info, pushes with an attached message, integral, relation notices and room
 * following.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

public interface ContactListener {
	public void onContactAddEvent(boolean isSuccess, AirContact contact);

	public void onContactDelEvent(boolean isSuccess, AirContact contact);

	public void onContactRemark(boolean isSuccess, AirContact contact);

	public void onContactBlackListAddEvent(boolean isSuccess, AirContact contact);

	public void onContactBlackListDelEvent(boolean isSuccess, AirContact contact);

	public void onContactBlackListEvent(List<AirContact> list);

	public void onContactNearByEvent(boolean isSuccess, List<AirContact> list);

	/**
	 * Besides the list, search passes a total count and a hasMore flag for paging.
	 */
	public void onContactSearchEvent(boolean isSuccess, List<AirContact> list, int total, boolean hasMore);

	public void onContactSyncEvent(List<AirContact> list);

	public void onContactGetEvent(List<AirContact> list);

	public void onContactInfoEvent(AirContact contact);

	public void onContactPush(AirContact contact, AirMessage msg);

	public void onContactIntegral(AirContact contact);

	public void onContactRelationInformEvent();

	public void onContactFollowRoom(boolean isSuccess, String token, String roomId);
}
