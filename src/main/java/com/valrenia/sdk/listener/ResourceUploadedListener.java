/*
 * Upload callbacks: a finished event with error code and URL, and progress as a percent.
 */
package com.valrenia.sdk.listener;

public interface ResourceUploadedListener {
	public void ResourceUploadedEvent(int errCode, String url);
	public void ResourceUploadProgress(int percent);
}
