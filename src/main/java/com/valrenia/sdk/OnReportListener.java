/*
 * Callbacks for a report upload: its result with the resource id, and progress percent.
 */
package com.valrenia.sdk;

public interface OnReportListener {
	void onReportResourceUploaded(int result, String resId);

	void onReportResourceProgress(int percent);
}
