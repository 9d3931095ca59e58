/*
 * Callback with a list of system notices and the count of new ones.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirNotice;
import java.util.List;

public interface AccountNoticeListener {
	public void onSystemNoticeEvent(List<AirNotice> notices, int newCount);
}
