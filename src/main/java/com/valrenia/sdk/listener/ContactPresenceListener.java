/*
 * Presence callbacks, overloaded to report either one contact's int state or a map from contact id
 * to state.
 */
package com.valrenia.sdk.listener;

import java.util.HashMap;

public interface ContactPresenceListener {
	public void onContactPresenceEvent(boolean isError, String contactId, int state);

	public void onContactPresenceEvent(boolean isError, HashMap<String, Integer> list);
}
