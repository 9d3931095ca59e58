/*
 * One callback that delivers loaded messages for a session code.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;
import java.util.List;

public interface OnMessageListListener {
	void onMessageListLoad(String sessionCode, List<AirMessage> messages);
}
