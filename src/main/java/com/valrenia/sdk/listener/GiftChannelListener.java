/*
 * Callback for a gift in a channel: the sender, gift id, level and count.
 */
package com.valrenia.sdk.listener;

public interface GiftChannelListener {
	public void eventChannelGift(String ipocid, String userName, int giftId, int giftLevel, int giftCount);
}
