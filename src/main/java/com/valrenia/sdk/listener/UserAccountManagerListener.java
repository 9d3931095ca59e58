/*
 * Callbacks for account binding: bind result, a bind check with name, info and canBind flag,
 * account id lookup and password change.
 */
package com.valrenia.sdk.listener;

public interface UserAccountManagerListener {

	public void onAccountMgrBind(int result, String account, String bind);
	public void onAccountMgrCheck(boolean isBind, String account, String name, String info, boolean canBind);
	public void onAccountMgrGetId(boolean isSuccess, String account);
	public void onAccountMgrPasswordChanged(boolean isSuccess, String account);
}
