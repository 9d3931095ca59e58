/*
 * Callback that receives StreamData put out by the recorder.
 */
package com.valrenia.sdk.audio;

public interface StreamRecorderListener {
	public void onRecordDataPut(StreamData data);
}
