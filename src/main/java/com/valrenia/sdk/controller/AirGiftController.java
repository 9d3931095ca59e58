/*
 * Fetches gift data through AirEngine and reports results to one static GiftListener. Each request
 * method calls an AirEngine service. The matching Event method receives a StructGifts, turns its
 * gifts array into entity objects and calls the listener. The gift catalogue is cached in static
 * state by giftBoxEvent and served by giftBox. The send and count events also write balances and
 * gift lists into the shared user record from AccountController.getUserInfo. The top-user,
 * received and sent list requests block the calling thread for one second before sending.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructGifts;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGiftCategory;
import com.valrenia.sdk.entity.AirGiftRecord;
import com.valrenia.sdk.listener.GiftListener;

import java.util.ArrayList;
import java.util.List;

public class AirGiftController {
	
	/**
	 * Non-zero send result codes. giftSendEvent passes the code to the listener unchanged and only
	 * treats 0 as success.
	 */
	public static final int GIFT_SEND_CODE_NO_PERSON = 431;
	public static final int GIFT_SEND_CODE_NOT_EXIST = 455;
	public static final int GIFT_SEND_CODE_NO_ENOUGH_GOLD = 456;
	public static final int GIFT_SEND_CODE_PWD_ERROR = 464;

	private static GiftListener giftListener = null;
	
	/**
	 * Catalogue cache. giftBoxEvent clears and refills this same list instance, so a list obtained
	 * earlier from giftBox sees later updates.
	 */
	private static List<AirGiftCategory> gGiftBox = new ArrayList<AirGiftCategory>();
	private static boolean gGiftBoxLoaded = false;
	
	public static void SetGiftListener(GiftListener listener) {
		giftListener = listener;
	}

	/**
	 * Returns at once. Before the first successful load it returns the current, initially empty
	 * list and asks the engine for the catalogue, and every such call repeats that request.
	 */
	public static List<AirGiftCategory> giftBox () {
		if (!gGiftBoxLoaded) {
			AirEngine.serviceGiftListGet();
		}
		return gGiftBox;
	}
	
	/**
	 * A failed or null reply leaves the cache and loaded flag unchanged. Only gift ids 1 and 3 are
	 * kept, so a reply with ids 1, 2 and 3 yields two categories. The flag is set even when none
	 * match, which stops further fetches.
	 */
	public static void giftBoxEvent (boolean result, StructGifts gifts) {
		if (gifts == null || gifts.gifts == null || !result)
			return;
		gGiftBox.clear();
		for (int i = 0; i < gifts.gifts.length; i++) {
			if (gifts.gifts[i].giftId == 1 || gifts.gifts[i].giftId == 3) {
				AirGiftCategory gift = new AirGiftCategory();
				gift.setGiftId(gifts.gifts[i].giftId);
				gift.setGiftCount(gifts.gifts[i].giftCount);
				gift.setDisplay(gifts.gifts[i].display);
				// Engine fields are renamed as they are copied: flag becomes level, mcoin becomes
				// price and content becomes description.
				gift.setLevel(gifts.gifts[i].flag);
				gift.setPrice(gifts.gifts[i].mcoin);
				gift.setDescription(gifts.gifts[i].content);
				gGiftBox.add(gift);
			}
		}
		gGiftBoxLoaded = true;
	}

	/**
	 * toAll is sent as 1 or 0.
	 */
	public static void giftSend(String ipoctoId, int giftId, int giftCount, String roomid, String content, boolean toAll) {
		AirEngine.serviceGiftSend(ipoctoId, giftId, giftCount, roomid, content, toAll == true ? 1 : 0);
	}
	
	/**
	 * Same send with an empty room id and toAll off.
	 */
	public static void giftSend(String ipoctoId, int giftId, int giftCount, String content) {
		AirEngine.serviceGiftSend(ipoctoId, giftId, giftCount, "", content, 0);
	}

	/**
	 * With no user record or a null gift, it returns without telling the listener. On code 0 it
	 * updates both balances and lowers the stored gift total by the count sent: a total of 10 and
	 * a count of 3 gives 7. On failure it reports giftId 0 but still passes the count and tip from
	 * the reply.
	 */
	public static void giftSendEvent(int code, StructGifts gift) {
		AirContact uInfo = AccountController.getUserInfo();
		if (uInfo == null || gift == null) {
			return;
		}
		int giftId = 0;
		if (code == 0 && gift != null) {
			giftId = gift.giftId;
			uInfo.setMbill(gift.mbill);
			uInfo.setMcoin(gift.mcoin);
			uInfo.updateGift(2, giftId, uInfo.getGiftStoreTotal() - gift.giftNumCount);
		}
		if (giftListener != null) {
			giftListener.GiftSendEvent(code, giftId, gift.giftNumCount, gift.tip);
		}
	}

	public static void giftSendTry(String ipoctoId, String displayname, int giftId) {
		AirEngine.serviceGiftSendTry(ipoctoId, displayname, giftId);
	}

	/**
	 * A null gift skips the listener entirely, even when result is false.
	 */
	public static void giftSendTryEvent(boolean result, StructGifts gift) {
		if (gift != null && giftListener != null) {
			giftListener.GiftSendTryEvent(result, gift.giftId, gift.toid, gift.toname, gift.tip);
		}
	}

	/**
	 * Sleeps one second on the calling thread before sending. If interrupted, the trace is printed
	 * and the request is still sent.
	 */
	public static void giftListTopUser(String ipoctoId, int giftId, int count) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AirEngine.serviceGiftListTopUser(ipoctoId, giftId, count);
	}
	
	/**
	 * Builds one record per gift and sums their counts, so records of 2 and 5 give 7. On failure
	 * or null data the listener gets an empty list, a total of 0, and giftId 0 if gift itself is
	 * null.
	 */
	public static void giftListTopUserEvent (boolean result, StructGifts gift) {
		List<AirGiftRecord> record = new ArrayList<AirGiftRecord>();
		int giftCount = 0;
		if (result && gift != null && gift.gifts != null) {
			for (int i = 0; i < gift.gifts.length; i++) {
				AirGiftRecord rec = new AirGiftRecord();
				rec.setGiftId(gift.gifts[i].giftId);
				rec.setGiftCount(gift.gifts[i].giftCount);
				rec.setDisplay(gift.gifts[i].display);
				rec.setPhotoId(gift.gifts[i].photoId);
				rec.setIpocidFrom(gift.gifts[i].ipocidFrom);
				giftCount += rec.getGiftCount();
				record.add(rec);
			}
		}
		if (giftListener != null) {
			giftListener.GiftListTopUserEvent(result, (gift != null ? gift.giftId : 0), record, giftCount);
		}
	}

	public static void giftListMyCount() {
		AirEngine.serviceGiftListCount();
	}

	/**
	 * Replaces the user's category list in place, but only when the reply succeeds and holds at
	 * least one gift. An empty successful reply keeps the old list. The listener is told the
	 * result either way.
	 */
	public static void giftListMyCountEvent(boolean result, StructGifts gift) {
		if (result) {
			if (gift != null && gift.gifts != null && gift.gifts.length > 0) {
				AirContact uInfo = AccountController.getUserInfo();
				if (uInfo != null) {
					List<AirGiftCategory> categorys = uInfo.getGiftCategory();
					categorys.clear();
					for (int i = 0; i < gift.gifts.length; i++) {
						AirGiftCategory g = new AirGiftCategory();
						g.setGiftId(gift.gifts[i].giftId);
						g.setGiftCount(gift.gifts[i].giftCount);
						g.setCategory(gift.gifts[i].category);
						g.setFlag(gift.gifts[i].flag);
						categorys.add(g);
					}
				}
			}
		}
		if (giftListener != null) {
			giftListener.GiftListMyCountEvent(result);
		}
	}

	/**
	 * Same one-second blocking delay as giftListTopUser before asking for received-gift records
	 * from begin, count at a time.
	 */
	public static void giftListMyRecordRecv(int giftId, int begin, int count) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AirEngine.serviceGiftListRecordRecv(giftId, begin, count);
	}
	
	/**
	 * Same aggregation as giftListTopUserEvent, also copying sender, receiver, date, content and
	 * flag for each received record.
	 */
	public static void giftListMyRecordRecvEvent(boolean result, StructGifts gift) {
		List<AirGiftRecord> record = new ArrayList<AirGiftRecord>();
		int giftCount = 0;
		if (result && gift != null && gift.gifts != null) {
			for (int i = 0; i < gift.gifts.length; i++) {
				AirGiftRecord rec = new AirGiftRecord();
				rec.setGiftId(gift.gifts[i].giftId);
				rec.setGiftCount(gift.gifts[i].giftCount);
				rec.setIpocidFrom(gift.gifts[i].ipocidFrom);
				rec.setIpocidTo(gift.gifts[i].ipocidTo);
				rec.setDisplay(gift.gifts[i].display);
				rec.setPhotoId(gift.gifts[i].photoId);
				rec.setDate(gift.gifts[i].date);
				rec.setContent(gift.gifts[i].content);
				rec.setFlag(gift.gifts[i].flag);
				giftCount += rec.getGiftCount();
				record.add(rec);
			}
		}
		if (giftListener != null) {
			giftListener.GiftListMyRecordRecvEvent(result, (gift != null ? gift.giftId : 0), record, giftCount);
		}
	}

	/**
	 * Same one-second blocking delay before asking for sent-gift records.
	 */
	public static void giftListMyRecordSent(int giftId, int begin, int count) {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AirEngine.serviceGiftListRecordSent(giftId, begin, count);
	}

	/**
	 * Mirrors giftListMyRecordRecvEvent for sent records and reports through
	 * GiftListMyRecordSentEvent.
	 */
	public static void giftListMyRecordSentEvent(boolean result, StructGifts gift) {
		List<AirGiftRecord> record = new ArrayList<AirGiftRecord>();
		int giftCount = 0;
		if (result && gift != null && gift.gifts != null) {
			for (int i = 0; i < gift.gifts.length; i++) {
				AirGiftRecord rec = new AirGiftRecord();
				rec.setGiftId(gift.gifts[i].giftId);
				rec.setGiftCount(gift.gifts[i].giftCount);
				rec.setIpocidFrom(gift.gifts[i].ipocidFrom);
				rec.setIpocidTo(gift.gifts[i].ipocidTo);
				rec.setDisplay(gift.gifts[i].display);
				rec.setPhotoId(gift.gifts[i].photoId);
				rec.setDate(gift.gifts[i].date);
				rec.setContent(gift.gifts[i].content);
				rec.setFlag(gift.gifts[i].flag);
				giftCount += rec.getGiftCount();
				record.add(rec);
			}
		}
		if (giftListener != null) {
			giftListener.GiftListMyRecordSentEvent(result, (gift != null ? gift.giftId : 0), record, giftCount);
		}
	}

}
