/*
 * Callbacks reporting only success for listing, changing and removing photos.
 */
package com.valrenia.sdk.listener;

public interface PhotoManageListener {
	public void PhotoListEvent(boolean isSuccess);

	public void PhotoChangedEvent(boolean isSuccess);

	public void PhotoRemovedEvent(boolean isSuccess);
}
