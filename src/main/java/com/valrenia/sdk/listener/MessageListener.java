package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;

import java.util.List;

public interface MessageListener {
	/**
	 * 消息发送结果返回
	 * 
	 * @param isError 是否出错
	 * @param msg 消息对象
	 * @param errCode 发送结果
	 */
	public void onMessageOutgoingSentEvent(boolean isError, AirMessage msg, int errCode);

	/**
	 * 收到消息
	 * 
	 * @param msg 消息对象
	 */
	public void onMessageIncomingEvent(AirMessage msg);
	
	/**
	 * This is a list variant of the single incoming callback above; implementers must provide
	 * both.
	 */
	public void onMessageIncomingListEvent(List<AirMessage> list);

	/**
	 * 消息数据更新
	 * 
	 * @param msg 更新后的消息
	 */
	public void onMessageUpdatedEvent(AirMessage msg);

	/**
	 * Loaded messages are tied to a session by its String id, not by an AirSession object.
	 */
	public void onMessageListMoreLoad(String sessionId, List<AirMessage> msgList);

	/**
	 * 语音记录查询
	 * 
	 * @param session 录音所属会话
	 */
	public void onMessagePttRecordEvent(AirSession session, AirMessage msg);
}
