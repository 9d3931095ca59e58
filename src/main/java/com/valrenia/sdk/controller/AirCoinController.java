package com.valrenia.sdk.controller;

import com.valrenia.sdk.util.Log;

/**
 * The engine's coin charge and transfer results; no listener takes them.
 */
public class AirCoinController {

	public static void eventCoinCharge(boolean isOk, Object obj) {
		Log.i(AirCoinController.class, "eventCoinCharge " + isOk);
	}

	public static void eventCoinSend(int result) {
		Log.i(AirCoinController.class, "eventCoinSend " + result);
	}
}
