/*
 * Callbacks for channel events: channel list results, member lists per channel id, and online
 * counts in an insertion-ordered map keyed by string. It also carries creation and deletion
 * notices for personal channels.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import java.util.LinkedHashMap;
import java.util.List;

public interface OnChannelListener {
	void onChannelListGet(boolean isOk, List<AirChannel> channels);

	void onChannelMemberListGet(String channelId, List<AirContact> members);

	void onChannelOnlineCount(LinkedHashMap<String, Integer> online);

	void onChannelPersonalCreateNotify(AirChannel channel);

	void onChannelPersonalDeleteNotify(AirChannel channel);
}
