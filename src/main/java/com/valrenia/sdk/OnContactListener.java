/*
 * Callbacks for contacts: the fetched list, results of adding and deleting, and paged search
 * results with a total and an end flag. A pushed contact arrives with a message.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import java.util.List;

public interface OnContactListener {
	void onContactListGet(List<AirContact> contacts);

	void onContactOperationAdd(boolean isOk, AirContact contact);

	void onContactOperationDel(boolean isOk, AirContact contact);

	void onContactSearch(boolean isOk, List<AirContact> contacts, int total, boolean isEnd);

	void onContactPush(AirContact contact, AirMessage message);
}
