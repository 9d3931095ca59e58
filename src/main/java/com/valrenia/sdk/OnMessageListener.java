package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * 消息、通知、广播等监听器
 * 
 */
public interface OnMessageListener {

	/** 发送消息结果回调
	 * @param state  true 成功  false失败。<br>
	 *               对于现场服务站会以非ack成功，及网络不通时会发送失败的事件，<br>
	 *               现场服务是广播，非ack成功即为广播发送成功，而点到点的非ack<br>
	 *               是没有结果返回，及网络不通、对方离线等等是没有任何反馈的。
	 * @param message 消息数据 {@link com.valrenia.sdk.entity.AirMessage}
	 * @param isOffline 本次Session是否被System等硬件设备、响应事件打断过
	 */
	void onMessageOutgoingSent(boolean state, AirMessage message, boolean isOffline);

	/**
	 * 接收消息
	 * @param message 消息数据 {@link com.valrenia.sdk.entity.AirMessage}
	 */
	void onMessageIncomingRecv(boolean state, AirMessage message);

	/**
	 * 接收消息
	 * @param message 消息列表 {@link com.valrenia.sdk.entity.AirMessage}
	 */
	void onMessageIncomingRecv(List<AirMessage> message);

	/**
	 * 消息刷新
	 * @param message 消息数据 {@link com.valrenia.sdk.entity.AirMessage}
	 */
	void onMessageUpdated(AirMessage message);
	
	/**
	 * 录音开始 
	 */
	void onMessageRecordStart();

	/**
	 * 录音结束<br>
	 * 提示：可以根据reason 判断录音结束原因，根据recordId 判断录音是发送给谁的
	 * @param reason {@link com.valrenia.sdk.audio.util.AudioRecorder} STOP_REASON
	 * @param recordId 录音ID recordId属于发送方的综合凭证（设备 + 类型 + 数据源ID)
	 */
	void onMessageRecordStop(int reason, String recordId);

	/**
	 * 录音数据转移 <br>
	 * 提示：录音数据转移完成后，才会有后续的加载操作，即文件转成byte缓存
	 * @param recordId 录音ID
	 * @param path 录音转移的文件路径
	 */
	void onMessageRecordTransfered(String recordId, String path);
	
	
	/**
	 * 开始播放录音 <br>
	 * 提示：录音录制后，还需要转码成播放音频等过程
	 * @param recordId
	 * @param data
	 */
	void onMessageRecordPlayLoading(String recordId, String data);

	/**
	 * 录音播放的时的文件
	 * 录音转码完成，加载到内存数据进行播放 <br>
	 * @param success true 成功  false失败
	 * @param recordId 录音ID
	 * @param data 录音内容
	 */
	void onMessageRecordPlayLoaded(boolean success, String recordId, String data, byte[] localData);

	/**
	 * 开始播放录音 <br>
	 * 提示：录音录制后，还需要转码成播放音频等过程
	 * @param recordId 录音Id
	 * @param data 录音内容
	 */
	void onMessageRecordPlayStart(String recordId, String data);

	/**
	 * 停止播放录音 <br>
	 * 提示：录音录制后，还需要转码成播放音频等过程
	 * @param recordId 录音Id
	 * @param data 录音内容
	 */
	void onMessageRecordPlayStop(String recordId, String data);

}
