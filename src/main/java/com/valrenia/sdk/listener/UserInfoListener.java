/*
 * Callbacks for user information. They cover phone-number registration and update, profile update
 * and fetch, id lookup by phone number, account recovery, password setting, temporary code
 * generation, and the organization tree and its search.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;

import java.util.List;

public interface UserInfoListener {

	public void onUserInfoRegisterByPhoneNumber(int result, String msg);

	public void onUserInfoUpdatePhoneNum(boolean success);

	/**
	 * 用户信息修改反馈
	 * 
	 * @param success
	 * @param contact
	 */
	public void onUserInfoUpdateEvent(boolean success, AirContact contact);

	/**
	 * 用户自己信息获取
	 * 
	 * @param contact
	 */
	public void onUserInfoGetEvent(AirContact contact);

	/**
	 * The id lookup returns a StructUserMark from the engine package rather than an AirContact.
	 */
	public void onUserIdGetByPhoneNum(int result, StructUserMark struct);
	
	public void onUserInfoGetbackAccountByPhoneNumber(int result, String[] msg);
	
	public void onUserInfoSetPassword(boolean setpass, String phonenumber);
	
	public void onUserInfoGenerateTempCodeByPhoneNumber(boolean gentempcode);

    /**
     * The tree arrives as one AirContactGroup, while its search returns a flat list of AirContact.
     */
    public void onUserOrganizationTree(boolean isSuccess, AirContactGroup organization);
	public void onUserOrganizationTreeSearch(boolean isSuccess, List<AirContact> contacts);
}
