package com.valrenia.sdk;

/**
 * 该接口用于账户管理事件通知
 * 
 */
public interface OnAccountMgrListener
{
    /**
     * 回调函数：获取到ipocid
     * 
     * @param isOk
     * @param ipocid
     */
    void onAccountMgrGetId(boolean isOk, String ipocid);

    /**
     * 回调函数：修改密码反馈
     * 
     * @param isOk
     *            修改是否成功
     * @param info
     *            如果修改密码不成功，显示错误原因
     */
    void onAccountMgrPasswordChanged(boolean isOk, String info);

    /**
     * 回调函数：账户校验结果
     */
    void onAccountMgrCheck(boolean isOk, String result, String type, String mark, boolean destroy);

    /**
     * Unlike the other callbacks, the outcome is an int result rather than a boolean, delivered
     * together with uid and upwd.
     */
    void onAccountMgrBind(int result, String uid, String upwd);
}
