package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;

import java.util.List;

/**
 * 该接口用于获取黑名单联系人列表，操作结果等事件通知
 * 
 */
public interface OnContactBlacklistListener
{
    /**
     * 回调函数：获取本地黑名单列表结果
     * 
     * @param blacklist
     *            返回的黑名单列表
     */
    void onContactBlacklistGet(List<AirContact> blacklist);

    /**
     * 回调函数：添加黑名单的结果
     * 
     * @param isAddSuc
     *            true，成功添加；false，失败
     * @param user
     *            返回的黑名单条目
     */
    void onContactBlacklistAdd(boolean isAddSuc, AirContact user);

    /**
     * 回调函数：删除黑名单结果
     * 
     * @param isDelSuc
     *            true,删除成功；false，删除失败
     * @param user
     *            返回的黑名单条目
     */
    void onContactBlacklistDel(boolean isDelSuc, AirContact user);
}
