package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.ArrayList;

/**
 * 媒体会话状态监听<br>
 * 1、抢发进入时，状态为 onMediaStateTalkPreparing<br>
 * 2、获取到发送资源时，状态为  onMediaStateTalk<br>
 * 3、结束发送，无论成功或失败， 状态为  onMediaStateTalkEnd<br>
 * <br>
 * 监听状态优先级别定为 1、发送状态 2、排队状态 3、接收状态
 */
public interface OnMediaListener {
	
	/**
	 * 准备申请发送资源 （按PTT键）
	 * @param session 会话
	 */
	void onMediaStateTalkPreparing(AirSession session);

	/**
	 * 正在发送语音，含排队成功或抢到资源进入发送模式
	 * @param session 会话
	 */
	void onMediaStateTalk(AirSession session);

	/**
	 * 发送终止。 <br>
	 * <b>提示：终止原因preempt被抢断、cancel按键释放时还未获取资源、force强制结束， 可能只表明结果状态</b>
	 * @param session 会话
	 * @param reason <br>AirMedia.STOP_REASON_<b>DONE 成功，正常结束， <br></b>
	 *                <b>FAILED 失败 <br></b>
	 *                <b>CLOSED 通道关闭，一般情况下如网络异常，不做发送的处理 <br></b>
	 *                <b>FORCE 强制结束 <br></b>
	 *                <b>PREEPT 被抢断 <br></b>
	 *                <b>CANCEL 取消，含按键及时释放或长时间无回应的取消</b>
	 */
	void onMediaStateTalkEnd(AirSession session, int reason);

	/**
	 * 监听接收
	 * @param session 会话
	 * @param contact 数据发送者
	 */
	void onMediaStateListen(AirSession session, AirContact contact);

	/**
	 * 接收中的数据
	 * @param session 会话
	 */
	void onMediaStateListenVoice(AirSession session);

	/**
	 * 监听结束
	 * @param session 会话
	 */
	void onMediaStateListenEnd(AirSession session);

	/**
	 * 媒体的排队队列 <br>
	 * 如果队列没有人排队，则不会有此事件回调。<br>
	 * 一般情况下，只有服务端控制才会出现排队队列。
	 * @param session 会话
	 * @param queue
	 */
	void onMediaQueue(AirSession session, ArrayList<AirContact> queue);

	/**
	 * 第一个在队列等待位置
	 * @param session 会话
	 */
	void onMediaQueueIn(AirSession session);

	/**
	 * 第一个等待位置出队
	 * @param session 会话
	 */
	void onMediaQueueOut(AirSession session);
	
}
