package com.valrenia.sdk;

/**
 * Two pushes: the unread system-message count, and one system message.
 */
public interface OnSystemBroadcastListener {
    /**
     * 系统消息未读消息数量变化
     *
     * @param number
     */
    void onSystemBroadcastNumber(int number);

    /**
     * 系统消息推送
     *
     * @param id
     * @param content
     */
    void onSystemBroadcastPush(String id, String content);
}
