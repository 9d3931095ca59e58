package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.listener.UserInfoListener;

import java.util.List;

/**
 * Forwards the register and temp-code results to OnUserRegisterListener. It registers through the
 * same controller listener call as ValreniaUserInfo, so the user-info events go on to
 * ValreniaUserInfo; the other account events are ignored.
 */
public class ValreniaUserRegister implements UserInfoListener
{
    /**
     * Created on the first call to getInstance and then reused.
     */
    private static ValreniaUserRegister instance = null;
    private OnUserRegisterListener onUserRegisterListener;

    private ValreniaUserRegister() {
    }

    public static ValreniaUserRegister getInstance() {
        if (instance == null) {
            instance = new ValreniaUserRegister();
        }
        return instance;
    }

    /**
     *注册事件监听
     *@param l 监听实例
     */
    public void setOnUserRegisterListener(OnUserRegisterListener l) {
        // Passing null hands the shared AccountInfoController slot back to ValreniaUserInfo.
        onUserRegisterListener = l;
        if (l == null)
            AccountInfoController.setUserInfoListener(ValreniaUserInfo.getInstance());
        else
            AccountInfoController.setUserInfoListener(this);
    }

    /**
     * 注册用户
     * 
     * @param phoneNum
     * @param username
     * @param tempCode
     * @param oldPassword
     * @see {@link #setOnUserRegisterListener(OnUserRegisterListener)}
     */
    public void register(String phoneNum, String username, String tempCode, String oldPassword) {
    	// ValreNiaRun is called before the register request, as with the other account requests.
    	ValreniaAccount.getInstance().ValreNiaRun();
        AccountInfoController.userRegisterByPhoneNumber(phoneNum, username, tempCode, oldPassword);
    }

	/**
	 * 根据手机号获取注册临时码
	 * 
	 * @param phoneNum
	 * @see {@link #setOnUserRegisterListener(OnUserRegisterListener)}
	 */
	public void generteTempCode(String phoneNum) {
        // The result arrives through onUserInfoGenerateTempCodeByPhoneNumber.
        ValreniaAccount.getInstance().ValreNiaRun();
		AccountInfoController.userGenerateTempCodeByPhoneNumber(phoneNum);
	}
	
    /****************************************************************************
     * 以下是转发给OnUserRegisterListener的回调实现
     ****************************************************************************/

    @Override
    public void onUserInfoGenerateTempCodeByPhoneNumber(boolean isOk) {
    	if (onUserRegisterListener != null)
    		onUserRegisterListener.onUserGenerateTempCode(isOk);
    }

    @Override
    public void onUserInfoRegisterByPhoneNumber(int result, String ipocid)
    {
        if (onUserRegisterListener != null)
            onUserRegisterListener.onUserRegister(result, ipocid);
    }

    /****************************************************************************
     * 以下是转发给ValreniaUserInfo及未使用的UserInfoListener回调
     ****************************************************************************/

    @Override
    public void onUserInfoUpdateEvent(boolean isOk, AirContact user)
    {
        ValreniaUserInfo.getInstance().onUserInfoUpdateEvent(isOk, user);
    }

    @Override
    public void onUserInfoGetEvent(AirContact user)
    {
        ValreniaUserInfo.getInstance().onUserInfoGetEvent(user);
    }

    @Override
    public void onUserOrganizationTree(boolean isOk, AirContactGroup users)
    {
        ValreniaUserInfo.getInstance().onUserOrganizationTree(isOk, users);
    }

    @Override
    public void onUserOrganizationTreeSearch(boolean isOk, List<AirContact> users)
    {
        ValreniaUserInfo.getInstance().onUserOrganizationTreeSearch(isOk, users);
    }

    @Override
    public void onUserInfoUpdatePhoneNum(boolean isOk)
    {
        // DO NOTHING
    }

    @Override
    public void onUserInfoSetPassword(boolean isOk, String password)
    {
        // DO NOTHING
    }

    @Override
    public void onUserInfoGetbackAccountByPhoneNumber(int result, String[] ipocids)
    {
        // DO NOTHING
    }

	@Override
	public void onUserIdGetByPhoneNum(int result, StructUserMark user) {
		ValreniaUserInfo.getInstance().onUserIdGetByPhoneNum(result, user);
	}
    
}
