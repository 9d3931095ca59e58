/*
 * Gift callbacks: a send attempt with order number, description and remain, the send itself, the
 * user's count, and paged lists of sent, received and top-user records.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirGiftRecord;

import java.util.List;

public interface GiftListener {
	public void GiftSendTryEvent(boolean isSuccess, int result, String orderNo, String desc, String remain);

	public void GiftSendEvent(int result, int giftId, int count, String remain);

	public void GiftListMyCountEvent(boolean isSuccess);

	/**
	 * Each paged list returns its start offset and the total, so a caller can place the received
	 * slice.
	 */
	public void GiftListMyRecordSentEvent(boolean isSuccess, int start, List<AirGiftRecord> giftList, int total);

	public void GiftListMyRecordRecvEvent(boolean isSuccess, int start, List<AirGiftRecord> giftList, int total);

	public void GiftListTopUserEvent(boolean isSuccess, int start, List<AirGiftRecord> giftList, int total);

}
