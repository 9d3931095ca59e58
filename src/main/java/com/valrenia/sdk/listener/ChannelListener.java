/*
 * Callbacks that report the results of channel queries and settings. These cover member
 * confirmation codes, list and tree loads, member and rank lists, setting changes, online counts,
 * blacklisting and leaving VIP.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;

import java.util.LinkedHashMap;
import java.util.List;

public interface ChannelListener {
	public void eventChannelMemberConfrim(int resultCode);
	
	public void eventChannelListGet(boolean success);
	
	public void eventChannelTreeGet();

	/**
	 * Members arrive together with the id of the channel they were fetched for.
	 */
	public void eventChannelMemberGet(List<AirContact> members, String channelId);

	public void eventChannelUserChange();
	
	public void eventChannelRank(List<AirContactList> rankList);
	
	public void eventChannelSettingSet(boolean setUserStatus, boolean success, boolean user2user, boolean listen);
	
	/**
	 * eventChannelOnLineCountGet has two overloads. This one carries no data, while the next
	 * passes a LinkedHashMap from channel id to count, which keeps its insertion order.
	 */
	public void eventChannelOnLineCountGet();

	/**
	 * @param onlineCounts channel id to online count
     */
	public void eventChannelOnLineCountGet(LinkedHashMap<String, Integer> onlineCounts);
	
	public void eventChannelUserBlack();
	
	public void eventChannelExitVip(boolean success);
}
