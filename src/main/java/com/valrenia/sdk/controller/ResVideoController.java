package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructServerAddr;
import com.valrenia.sdk.listener.ResVideoListener;

/**
 * Asks the engine for the video server address and passes its answer to the listener.
 */
public class ResVideoController {

	private static ResVideoListener videoListener = null;

	public static void setVideoListener(ResVideoListener listener) {
		videoListener = listener;
	}

	public static void VideoAddr() {
		AirEngine.serviceVideoAddr();
	}

	public static void VideoAddrEvent(boolean isOk, StructServerAddr a) {
		if (videoListener != null) {
			if (isOk && a != null)
				videoListener.eventVideoAddr(true, a.addr, a.port);
			else
				videoListener.eventVideoAddr(false, "", 0);
		}
	}
}
