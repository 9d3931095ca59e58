package com.valrenia.sdk.controller;

import com.valrenia.sdk.util.Log;

/**
 * Coin results from the engine. No coin listener exists, so they are only logged.
 */
public class AirCoinController {

	public static void eventCoinCharge(boolean isOk, Object obj) {
		Log.i(AirCoinController.class, "eventCoinCharge " + isOk);
	}

	public static void eventCoinSend(int result) {
		Log.i(AirCoinController.class, "eventCoinSend " + result);
	}
}
