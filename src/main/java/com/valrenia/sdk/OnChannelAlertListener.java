package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;

/**
 * 该接口用于监听紧急告警事件接口
 * 
 */
public interface OnChannelAlertListener
{
    /**
     * 回调函数:告警发送结果
     * 
     * @param isSuccess
     *            true-成功发送告警,false-发送告警失败
     */
    void onChannelAlertSent(boolean isSuccess);

    /**
     * 回调函数：开始接收频道告警
     * 
     * @param channel
     *            告警所在频道
     * @param remoteUser
     *            发起告警的用户信息
     * @param isAutoAccept
     *            true自动接收，false 手动接收
     */
    void onChannelAlertIncomingStart(AirChannel channel, AirContact remoteUser, boolean isAutoAccept);

    /**
     * 回调函数：通知接收告警结束
     */
    void onChannelAlertIncomingStop();
}
