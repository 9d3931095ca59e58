package com.valrenia.sdk;

import java.util.HashMap;

/**
 * 该接口用于监听单个或者多个联系人在线状态变化事件通知
 * 
 */
public interface OnContactPresenceListener
{
    /**
     * 回调函数：订阅的联系人在线状态有变化
     * 
     * @param isPartial 是否部分在线状态改变
     * @param presenceleMap
     *            返回的在线状态列表，key为该联系人的ipocid，value为该联系人在线状态
     */
    void onContactPresence(boolean isPartial, HashMap<String, Integer> presenceleMap);

    /**
     * 回调函数：订阅的单个联系人在线状态有变化
     * 
     * @param isPartial 是否部分在线状态改变
     * @param ipocid
     *            在线状态发生变化的联系人的ipocid
     * @param presencele 在线状态
     */
    void onContactPresence(boolean isPartial, String ipocid, int presencele);
}
