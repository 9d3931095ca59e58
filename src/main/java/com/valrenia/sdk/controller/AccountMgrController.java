/*
 * Runs four account operations as request and reply pairs: device check, account bind, password
 * change and ID lookup by account. Each request method builds a JSON body and sends it through
 * AccountInterface.systemInterface. The matching Event method, called from
 * AccountInterface.systemInterfaceEvent, parses the echoed request or the response. On success it
 * writes the result into the shared user record from AccountController.getUserInfo, then notifies
 * the single static listener if one is set. Bind and password change send the uid and password
 * already stored in AccountController, which the check and ID events fill in.
 */
package com.valrenia.sdk.controller;

import android.content.Context;
import android.os.Build;

import com.valrenia.sdk.listener.UserAccountManagerListener;
import com.valrenia.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountMgrController {
	/**
	 * Device key template. With device id 123 and model "Pixel 5", AccountMgrCheck produces
	 * "I:123-M:Pixel_5".
	 */
	private static final String UKEY_PATTEN 	= "I:%s-M:%s";

	/**
	 * Values passed to onAccountMgrBind. ERR is the default, OK is used for status 0, and
	 * DUPLICATE for status 416.
	 */
	public final static int UACCOUNT_RESULT_OK 			= 0;
	public final static int UACCOUNT_RESULT_ERR 		= -1;
	public final static int UACCOUNT_RESULT_DUPLICATE 	= 20;

	/**
	 * One listener for all account events. Setting a new one replaces the old one. When it is
	 * null, events still update the user record but nobody is told.
	 */
	private static UserAccountManagerListener onUserAccountManagerListener = null;

	public static void setUserAccountManagerListener(UserAccountManagerListener userAccountManagerListener) {
		onUserAccountManagerListener = userAccountManagerListener;
	}

	/**
	 * With a null context no request is sent, so no check event and no listener callback follow.
	 */
	public static void AccountMgrCheck(Context context) {
		if (context != null) {
			// Spaces in the model become underscores so the key holds no blanks.
			String model = Build.MODEL.replaceAll(" ", "_");
			String ukey = String.format(UKEY_PATTEN, Utils.getDeviceImei(context), model);
			try {
				JSONObject json = new JSONObject();
				json.put(AccountInterface.JSON_BODY_UKEY, ukey);
				AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_CHECK, json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * result becomes true whenever codeStatus is OK, even if parsing throws. The exception is
	 * swallowed, and the listener gets whatever fields were read before it, defaulting to empty
	 * strings and newUser false.
	 */
	public static void AccountMgrCheckEvent(int codeStatus, String request, String response) {
		boolean result = false;
		String ipocId = "";
		String pwd = "";
		String user = "";
		boolean newUser = false;
		if (codeStatus == AccountInterface.CODE_STATUS_OK) {
			try {
				JSONObject json = new JSONObject(response);
				ipocId = json.optString(AccountInterface.JSON_BODY_UID);
				user = json.optString(AccountInterface.JSON_BODY_UACCOUNT);
				pwd = json.optString(AccountInterface.JSON_BODY_PWD);
				int newflag = json.optInt(AccountInterface.JSON_BODY_FLAG);
				// Flag 0 marks a new user. Because optInt returns 0 for a missing flag, a reply
				// without it also reports newUser true.
				newUser = newflag == 0;
				AccountController.getUserInfo().setIpocId(ipocId);
				// An empty account name is stored as "" and marks the user as not bound. Any
				// non-empty name marks it bound.
				AccountController.getUserInfo().setUser(Utils.isEmpty(user) ? "" : user);
				AccountController.getUserInfo().setUserBind(Utils.isEmpty(user) ? false : true);
				AccountController.getUserInfo().setPwd(pwd);
			} catch (Exception e) {
			}
			result = true;
		}
		if (onUserAccountManagerListener != null) {
			onUserAccountManagerListener.onAccountMgrCheck(result, ipocId, pwd, user, newUser);
		}
	}

	/**
	 * Sends the stored uid and current password as pwd, and the caller's password as pwdnew. user
	 * becomes the account name to bind.
	 */
	public static void AccountMgrBind(String user, String userpwd) {
		try {
			String userId = AccountController.getUserIpocId();
			String pwd = AccountController.getUserPassword();
			JSONObject json = new JSONObject();
			json.put(AccountInterface.JSON_BODY_UID, userId);
			json.put(AccountInterface.JSON_BODY_UACCOUNT, user);
			json.put(AccountInterface.JSON_BODY_PWD, pwd);
			json.put(AccountInterface.JSON_BODY_PWDNEW, userpwd);
			AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_BIND, json.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * user and pwd come from the echoed request, not the response. If either key is missing,
	 * getString throws, the user record is left alone and the listener gets empty strings.
	 */
	public static void AccountMgrBindEvent(int codeStatus, String request, String response) {
		int result = UACCOUNT_RESULT_ERR;
		String user = "";
		String pwd = "";
		try {
			JSONObject jsonReq = new JSONObject(request);
			user = jsonReq.getString(AccountInterface.JSON_BODY_UACCOUNT);
			pwd = jsonReq.getString(AccountInterface.JSON_BODY_PWDNEW);
			if (codeStatus == AccountInterface.CODE_STATUS_OK) {
				AccountController.getUserInfo().setUser(user);
				AccountController.getUserInfo().setUserBind(true);
				AccountController.getUserInfo().setPwd(pwd);
			}
		} catch (Exception e) {
		}
		// Status maps to the result as follows: 0 gives OK, 416 gives DUPLICATE, and anything else
		// stays ERR.
		if (codeStatus == AccountInterface.CODE_STATUS_OK) {
			result = UACCOUNT_RESULT_OK;
		} else if (codeStatus == 416) {
			result = UACCOUNT_RESULT_DUPLICATE;
		}
		if (onUserAccountManagerListener != null) {
			onUserAccountManagerListener.onAccountMgrBind(result, user, pwd);
		}
	}

	public static void AccountMgrChangePassword(String pwd) {
		try {
			String userId = AccountController.getUserIpocId();
			String userPwd = AccountController.getUserPassword();
			JSONObject json = new JSONObject();
			json.put(AccountInterface.JSON_BODY_UID, userId);
			json.put(AccountInterface.JSON_BODY_PWD, userPwd);
			json.put(AccountInterface.JSON_BODY_PWDNEW, pwd);
			AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_PWD_CHANGE, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The new password is stored only on success. The listener's flag depends on codeStatus alone,
	 * so a parse failure still reports success, with an empty password.
	 */
	public static void AccountMgrChangePasswordEvent(int codeStatus, String request, String response) {
		String pwd = "";
		try {
			JSONObject jsonReq = new JSONObject(request);
			pwd = jsonReq.getString(AccountInterface.JSON_BODY_PWDNEW);
			if (codeStatus == AccountInterface.CODE_STATUS_OK) {
				AccountController.getUserInfo().setPwd(pwd);
			}
		} catch (Exception e) {
		}
		if (onUserAccountManagerListener != null) {
			onUserAccountManagerListener.onAccountMgrPasswordChanged(codeStatus == AccountInterface.CODE_STATUS_OK, pwd);
		}
	}

	/**
	 * Sends no uid, only account and password, so it can run before the device check has stored an
	 * id.
	 */
	public static void AccountMgrGetID(String user, String pwd) {
		try {
			JSONObject json = new JSONObject();
			json.put(AccountInterface.JSON_BODY_UACCOUNT, user);
			json.put(AccountInterface.JSON_BODY_PWD, pwd);
			AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_ACCOUNT_GETID, json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * On success, it stores the uid from the response and the account and password from the
	 * request, and marks the user bound. If parsing the request fails, nothing is stored, yet the
	 * listener still gets result true with an empty id.
	 */
	public static void AccountMgrGetIDEvent(int codeStatus, String request, String response) {
		boolean result = codeStatus == AccountInterface.CODE_STATUS_OK;
		String ipocId = "";
		try {
			JSONObject jsonReq = new JSONObject(request);
			String pwd = jsonReq.getString(AccountInterface.JSON_BODY_PWD);
			String user = jsonReq.getString(AccountInterface.JSON_BODY_UACCOUNT);
			if (codeStatus == AccountInterface.CODE_STATUS_OK) {
				JSONObject jsonRsp = new JSONObject(response);
				ipocId = jsonRsp.optString(AccountInterface.JSON_BODY_UID);
				AccountController.getUserInfo().setIpocId(ipocId);
				AccountController.getUserInfo().setPwd(pwd);
				AccountController.getUserInfo().setUser(user);
				AccountController.getUserInfo().setUserBind(true);
			}
		} catch (Exception e) {
		}
		if (onUserAccountManagerListener != null) {
			onUserAccountManagerListener.onAccountMgrGetId(result, ipocId);
		}
	}

}
