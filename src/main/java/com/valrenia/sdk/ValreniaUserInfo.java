package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.listener.UserInfoListener;
import com.valrenia.sdk.util.Utils;

import java.util.List;

/**
 * 用户信息，开发者可通过该类获取用户信息，用户组织架构层级，并提供查询用户组织架构联系人的方法
 * 
 */
public class ValreniaUserInfo implements UserInfoListener
{
    /**
     * Created on the first call to getInstance and then reused.
     */
    private static ValreniaUserInfo instance = null;
    private OnUserInfoListener onUserInfoListener;

    private ValreniaUserInfo() {
    }

    public static ValreniaUserInfo getInstance() {
        if (instance == null) {
            instance = new ValreniaUserInfo();
        }
        return instance;
    }

    /**
     *个人信息事件监听
     *@param l 监听实例
     */
    public void setOnUserInfoListener(OnUserInfoListener l) {
        // ValreniaUserRegister registers through the same
        // AccountInfoController.setUserInfoListener call; whichever of the two holds it forwards
        // the other's events to it. Passing null hands it back to ValreniaUserRegister.
        onUserInfoListener = l;
        if (l == null)
            AccountInfoController.setUserInfoListener(ValreniaUserRegister.getInstance());
        else
            AccountInfoController.setUserInfoListener(this);
    }

    /**
     * 获取个人信息
     * 
     * @return null or AirContact
     */
    public AirContact getUserInfo() {
        return AccountController.getUserInfo();
    }

    /**
     * 获取个人组织架构树根节点
     * @return 组织架构根节点，null表示未获取到
     */
    public AirContactGroup getUserOrganizationTree() {
        return AccountInfoController.getUserOrganizationTree();
    }

    /**
     * 根据组织ID在组织架构树中查找对应节点
     * @param id 组织ID
     * @return 组织节点，null表示未获取到
     */
    public AirContactGroup getUserOrganization(int id) {
        return AccountInfoController.getUserOrganization(id);
    }

    /**
     * 根据组织ID在指定组织节点中查找子节点
     * @param tree 参考节点
     * @param id 组织ID
     * @return 组织节点，null表示未获取到
     */
    public AirContactGroup getUserOrganization(AirContactGroup tree, int id) {
        return AccountInfoController.getUserOrganization(tree, id);
    }

    /**
     * 根据手机号和默认密码自动获取ipocid和密码
     * 
     * @param phoneNum
     * @param password 默认密码
     */
    public void UserInfoGetIdByPhoneNumber(String phoneNum, String password) {
        // If either the phone number or the password is empty, nothing is sent and no callback
        // follows. ValreNiaRun is called before the request is issued.
        if (!Utils.isEmpty(phoneNum) && !Utils.isEmpty(password)) {
        	ValreniaAccount.getInstance().ValreNiaRun();
            AccountInfoController.userIpocidGet(phoneNum, password);
        }
    }

    /**
     * 根据用户ID和默认密码自动获取ipocid和密码
     * 
     * @param userId
     * @param password 默认密码
     */
    public void UserInfoGetIdByUserId(String userId, String password) {
        // Same flow as the phone-number lookup, sent through the same userIpocidGet call, so
        // results arrive at onUserIdGetByPhoneNum.
        if (!Utils.isEmpty(userId) && !Utils.isEmpty(password)) {
        	ValreniaAccount.getInstance().ValreNiaRun();
            AccountInfoController.userIpocidGet(userId, password);
        }
    }

    /**
     * 获取个人信息
     * 
     * @param uid 手机号或者ID
     * @see {@link #setOnUserInfoListener(OnUserInfoListener)}
     */
    public void UserInfoGet(String uid) {
        AccountInfoController.userInfoGet(uid);
    }

    /**
     * 更新个人信息
     * @param user 个人信息实体
     * @see {@link #setOnUserInfoListener(OnUserInfoListener)}
     */
    public void UserInfoUpdate(AirContact user) {
        AccountInfoController.userInfoUpdate(user);
    }

    /**
     * 更新个人姓名信息
     * @param dispName 新姓名
     * @see {@link #setOnUserInfoListener(OnUserInfoListener)}
     */
    public void UserInfoUpdate(String dispName){
        // A new AirContact is combined with the current user info through AirContact.swap. Then
        // only its display name is replaced before the update is sent.
        AirContact user = new AirContact();
        AirContact.swap(user,AccountController.getUserInfo());
        user.setDisplayName(dispName);
        AccountInfoController.userInfoUpdate(user);
    }

    /**
     * 获取组织架构树形表
     * @see {@link #setOnUserInfoListener(OnUserInfoListener)}
     */
    public void UserInfoGetOrganizationTree(int level) {
        AccountInfoController.userInfoGetOrganizationTree(level);
    }

    /**
     * 根据关键字搜索组织机构联系人
     * @param key 关键字
     * @see {@link #setOnUserInfoListener(OnUserInfoListener)}
     */
    public void UserInfoGetOrganizationTreeSearch(String key) {
        AccountInfoController.userInfoGetOrganizationTreeSearch(key);
    }

    /******************************************************
     * 以下是UserInfoListener回调接口实现
     * 
     ******************************************************/
    @Override
    public void onUserInfoUpdateEvent(boolean isOk, AirContact user)
    {
        if (onUserInfoListener != null)
            onUserInfoListener.onUserInfoUpdate(isOk, user);
    }

    @Override
    public void onUserInfoGetEvent(AirContact user)
    {
        if (onUserInfoListener != null)
            onUserInfoListener.onUserInfoGet(user);
    }

    @Override
    public void onUserOrganizationTree(boolean isOk, AirContactGroup users)
    {
        if (onUserInfoListener != null)
            onUserInfoListener.onUserOrganizationTree(isOk, users);
    }

    @Override
    public void onUserOrganizationTreeSearch(boolean isOk, List<AirContact> users)
    {
        if (onUserInfoListener != null)
            onUserInfoListener.onUserOrganizationTreeSearch(isOk, users);
    }

    /**
     * These account events are not forwarded by this class; register and temp-code results go on
     * to ValreniaUserRegister.
     */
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
    public void onUserInfoRegisterByPhoneNumber(int result, String ipocid)
    {
        ValreniaUserRegister.getInstance().onUserInfoRegisterByPhoneNumber(result, ipocid);
    }

    @Override
    public void onUserInfoGetbackAccountByPhoneNumber(int result, String[] ipocids)
    {
        // DO NOTHING
    }

    @Override
    public void onUserIdGetByPhoneNum(int result, StructUserMark user)
    {
		if (onUserInfoListener != null) {
    		// A null user still reaches the listener, as a null contact along with the result
    		// code. Only the ipocid and the password are copied across.
    		AirContact contact = null;
    		if (user != null) {
    			contact = new AirContact();
    			contact.setIpocId(user.ipocid);
    			contact.setPwd(user.ipwd);
    		}
    		onUserInfoListener.onUserIdGetByPhoneNum(result, contact);
		}
    }

    @Override
    public void onUserInfoGenerateTempCodeByPhoneNumber(boolean isOk)
    {
    	ValreniaUserRegister.getInstance().onUserInfoGenerateTempCodeByPhoneNumber(isOk);
    }
    
}
