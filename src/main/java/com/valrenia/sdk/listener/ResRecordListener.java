/*
 * Callbacks for recording and playing back clips. They cover record start, record stop with result
 * and URL, transfer, and playback loading, start, stop and loaded, keyed by URL and user id.
 */
package com.valrenia.sdk.listener;

public interface ResRecordListener {

	public void eventRecordStart();
	
	public void eventRecordStop(int result, String url);

	public void eventRecordTransferred(boolean isSuccess, String url, String userId);

	public void eventRecordPlayLoading(String url, String userId);
	
	public void eventRecordPlayStart(String url, String userId);
	
	public void eventRecordPlayStop(String url, String userId);
	
	/**
	 * The loaded event passes a local file path and raw bytes instead of a URL.
	 */
	public void eventRecordPlayLoaded(boolean isError, String filePath, String userId, byte[] bytes);

}
