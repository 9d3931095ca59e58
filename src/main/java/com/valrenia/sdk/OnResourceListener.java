/*
 * Callbacks for a resource upload: the result with its id, and progress percent.
 */
package com.valrenia.sdk;

public interface OnResourceListener {
	void onResourceUploaded(int result, String resId);

	void onResourceProgress(int percent);
}
