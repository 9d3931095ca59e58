package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructGifts;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.util.Log;

/**
 * Coin charge and transfer through the engine; their results go to a single AirCoinListener.
 */
public class AirCoinController {

	public interface AirCoinListener {
		public void onCoinCharge(boolean isOk, int mcoin);

		public void onCoinSend(int result);
	}

	private static AirCoinListener coinListener = null;

	public static void SetCoinListener(AirCoinListener listener) {
		coinListener = listener;
	}

	public static int coinCharge(String cardno, String cardpwd, String cardtype, int money) {
		return AirEngine.serviceCoinCharge(cardno, cardpwd, cardtype, money);
	}

	public static int coinSend(String password, String to, String content, int amount) {
		return AirEngine.serviceCoinSend(password, to, content, amount);
	}

	/**
	 * obj is the balance after the charge (StructGifts mcoin, mbill); it is kept on the user.
	 */
	public static void eventCoinCharge(boolean isOk, Object obj) {
		Log.i(AirCoinController.class, "eventCoinCharge " + isOk);
		AirContact uInfo = AccountController.getUserInfo();
		if (isOk && obj instanceof StructGifts && uInfo != null) {
			uInfo.setMcoin(((StructGifts) obj).mcoin);
			uInfo.setMbill(((StructGifts) obj).mbill);
		}
		if (coinListener != null) {
			coinListener.onCoinCharge(isOk, uInfo != null ? uInfo.getMcoin() : 0);
		}
	}

	public static void eventCoinSend(int result) {
		Log.i(AirCoinController.class, "eventCoinSend " + result);
		if (coinListener != null) {
			coinListener.onCoinSend(result);
		}
	}
}
