/*
 * Holds a title, empty by default, and a list of AirContact that stays null until setContacts is
 * called.
 */
package com.valrenia.sdk.entity;

import java.util.List;

public class AirContactList {
	private String title = "";
	private List<AirContact> contacts = null;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContacts(List<AirContact> contacts) {
		this.contacts = contacts;
	}
}
