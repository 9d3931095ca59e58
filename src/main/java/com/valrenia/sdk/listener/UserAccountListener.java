package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFunctionSetting;

public interface UserAccountListener {
	/**
	 * 终端用户注册结果事件
	 * 
	 * @param success true-成功 false-失败
	 * @param contact AirContact对象
	 */
	public void UserRegisterEvent(boolean success, AirContact contact);
	/**
	 * Unregister carries no result, unlike register, login and logout.
	 */
	public void UserUnregisterEvent();

	/**
	 * 终端用户登录反馈事件
	 * 
	 * @param result
	 *            登录结果
	 * @param userAccount
	 *            AirContact对象
	 */
	public void UserLoginEvent(int result, AirContact userAccount);

	public void UserLogoutEvent(boolean isSuccess);

	public void UserAccountMatch(boolean isSuccess, AirContact contact);

	/**
	 * Heartbeat reports an int result, as login does, rather than a boolean.
	 */
	public void UserHeartbeatEvent(int result);

	public void UserFunctionSetting(AirFunctionSetting f);
}
