/*
 * Callbacks reporting the outcome of personal channel operations: create, rename, delete, and
 * adding or removing members. Every operation except delete reports an int result; delete reports
 * only a boolean.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContactTiny;
import java.util.List;

public interface OnChannelPersonalListener {
	void onChannelPersonalCreate(int result, AirChannel channel, List<AirContactTiny> members);

	void onChannelPersonalRename(int result, AirChannel channel);

	void onChannelPersonalDelete(boolean isOk, AirChannel channel);

	void onChannelPersonalMemberAdd(int result, AirChannel channel, List<AirContactTiny> members);

	void onChannelPersonalMemberDel(int result, AirChannel channel, List<AirContactTiny> members);
}
