/*
 * Callbacks for user registration: the temporary code request result, and the register result with
 * its ipocid.
 */
package com.valrenia.sdk;

public interface OnUserRegisterListener {
	void onUserGenerateTempCode(boolean isOk);

	void onUserRegister(int result, String ipocid);
}
