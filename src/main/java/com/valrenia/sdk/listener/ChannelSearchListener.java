/*
 * Callbacks for channel search results, keyed by string and kept in insertion order, and for a
 * subscription result per room.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;
import java.util.LinkedHashMap;

public interface ChannelSearchListener {
	public void onChannelSearchEvent(LinkedHashMap<String, AirChannel> channels);

	public void onChatSubscriptEvent(String roomId, int result);
}
