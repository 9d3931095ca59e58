package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;

import java.util.List;

/**
 * Callbacks for the current user's profile, phone-number lookup and the organization tree. Result
 * types differ: onUserIdGetByPhoneNum reports an int, while the other result callbacks report a
 * boolean.
 */
public interface OnUserInfoListener {
	/**
	 * 获取自身者信息
	 * @param user 当前用户联系信息{@link com.valrenia.sdk.entity.AirContact}
	 */
	void onUserInfoGet(AirContact user);

	/**
	 * 更新自身信息
	 * @param result
	 * @param user
	 */
	void onUserInfoUpdate(boolean result, AirContact user);

	/**
	 * 根据手机号获取用户id
	 * @param result - 是否获取成功，成功的话直接去sdk内部拿到contact的userid，
	 *                 失败的话会提示消息的错误描述，一般服务器返回null，表示无此人
	 * @param airContact {@link com.valrenia.sdk.entity.AirContact}
	 */
	void onUserIdGetByPhoneNum(int result, AirContact airContact);

	/**
	 * 获取所有通
	 * @param result 结果，true成功、false失败
	 * @param group 所有通{@link com.valrenia.sdk.entity.AirContactGroup}
	 */
	void onUserOrganizationTree(boolean result, AirContactGroup group);

	/**
	 * 获取所有通-搜索
	 * @param result 结果，true成功、false失败
	 * @param list 联系人{@link com.valrenia.sdk.entity.AirContact}
	 */
	void onUserOrganizationTreeSearch(boolean result, List<AirContact> list);
}
