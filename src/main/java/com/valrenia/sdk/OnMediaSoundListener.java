package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirSession;

/**
 * 语音状态
 */
public interface OnMediaSoundListener {
	
	/**
	 * 监听获取到发送资源，可以使用录音进行发送
	 * @param session
	 */
	void onMediaSoundTalkBegin(AirSession session);

	/**
	 * 结束发送
	 * @param session
	 */
	void onMediaSoundTalkEnd(AirSession session);

	/**
	 * 发送请求，准备申请资源
	 * @param session
	 */
	void onMediaSoundTalkRequestBegin(AirSession session);

	/**
	 * 发送结束
	 * @param session
	 */
	void onMediaSoundTalkRequestEnd(AirSession session);

	/**
	 * 发送请求失败，被抢断
	 * @param session
	 */
	void onMediaSoundTalkDeny(AirSession session);

	/**
	 * 监听开始
	 * @param session
	 * @param userName 数据发送者
	 */
	void onMediaSoundListenBegin(AirSession session, String userName);

	/**
	 * 监听结束
	 * @param session
	 */
	void onMediaSoundListenEnd(AirSession session);
}
