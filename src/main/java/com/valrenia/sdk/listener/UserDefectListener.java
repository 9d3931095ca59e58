/*
 * Callback saying whether a defect report succeeded.
 */
package com.valrenia.sdk.listener;

public interface UserDefectListener {
	public void onUserDefectReport(boolean isOk);
}
