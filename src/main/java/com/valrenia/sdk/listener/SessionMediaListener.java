package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.ArrayList;

/**
 * The queue callback takes an ArrayList rather than a List, so callers must pass that concrete
 * type. Among the talk callbacks, only talk end carries an int reason. Every method must be
 * implemented, as there are no default bodies.
 */
public interface SessionMediaListener {
    /**
     * called when user start talk to group
     * @param session 呼叫会话句柄
     * @param speaker   当前说话者
     */
    public void onMediaStateListen(AirSession session, AirContact speaker);

    /**
     * called when user stop talking
     * @param session 呼叫会话句柄
     */
    public void onMediaStateListenEnd(AirSession session);

    /**
     * @param session 呼叫会话句柄
     */
    public void onMediaStateListenVoice(AirSession session);



    /**
     * called when user press ptt button
     * @param session 呼叫会话句柄
     */
    public void onMediaStateTalkPreparing(AirSession session);

    /**
     * called when the ptt talk request was started.
     * @param session 呼叫会话句柄
     */
    public void onMediaStateTalk(AirSession session);

    /**
     * called when ptt request ended.
     * @param session 呼叫会话句柄
     */
    public void onMediaStateTalkEnd(AirSession session, int reason);

    /**
     * called when user press ptt button and another user is talking
     * @param session 呼叫会话句柄
     */
    public void onMediaQueueIn(AirSession session);

    /**
     * called when user stop the enqueue action
     * @param session 呼叫会话句柄
     */
    public void onMediaQueueOut(AirSession session);

    /**
     * called when the queue changed.
     * @param session 呼叫会话句柄
     * @param queue 当前排队队列
     */
    public void onMediaQueue(AirSession session, ArrayList<AirContact> queue);
}
