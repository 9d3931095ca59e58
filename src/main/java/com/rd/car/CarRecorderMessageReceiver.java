/*
 * Defines the broadcast contract between the recorder service and app code. It holds the message
 * type codes, the extra keys, package-private factories that build outgoing intents, and a
 * receiver base class that decodes them. A sender takes an intent from a create...Intent method,
 * adds any further extras and broadcasts it with action
 * CarRecorderService.ACTION_RECORDER_MESSAGE. onReceive reads the type, result code and result
 * text, then picks one abstract callback by message type and, for most types, by the record-type
 * extra. Subclasses only implement the callbacks, since onReceive is final.
 */
package com.rd.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 录制相关消息广播接收器，广播消息的Action为CarRecorderService.ACTION_RECORDER_MESSAGE
 *
 */
public abstract class CarRecorderMessageReceiver extends BroadcastReceiver{

	private final static String logTag = CarRecorderMessageReceiver.class.getSimpleName();
	/**【通用】：消息类型*/
	public static final String KEY_MSG_TYPE = "com.rd.car.messageType";
	/**【通用】：录制源类型，见CarRecorderService.TYPE_LIVE_REMOTE等常量*/
	public static final String KEY_RECORDER_SAURCE_TYPE = "recorderSourceType";
	/**【通用】：录制方式，见CarRecorderService.TYPE_LIVE_LOCAL等常量*/
	public static final String KEY_RECORD_TYPE = "recordType";
	/**【通用】：结果信息*/
	public static final String KEY_RESULT_STRING = "result_info";
	/**【通用】：结果码*/
	public static final String KEY_RESULT = "result";
	/**【通用】：视频路径*/
	public static final String KEY_VIDEO_PATH = "videoPath";
	
	/**
	 * Codes must stay unique because onReceive switches on them; zero is left unused, so an intent
	 * without KEY_MSG_TYPE falls into the default branch and is only logged.
	 */
	public final static int MESSAGE_TYPE_REOCLDING_NOTIFACATION_CLICK = 1;
	/**【通用】：录制服务绑定结果消息*/
	public final static int MESSAGE_TYPE_MANAGER_BIND_RESULT =2;
	public final static int MESSAGE_TYPE_RECORD_FAILED = 3;
	public final static int MESSAGE_TYPE_RECORD_BEGIN=6;
	public final static int MESSAGE_TYPE_RECORD_END=7;
	
	/**
	 * 获取实时流播放位置的结果消息
	 */
	public final static int MESSAGE_TYPE_GET_LIVE_RECORD_POSITION=8;
	/** 分段录像获取到一个新的视频文件*/
	public final static int MESSAGE_TYPE_NEW_SPLIT_VIDEO = 4;
	/** 截屏*/
	public final static int MESSAGE_TYPE_SCREEN_SHOT = 9;

	/**定时录像消息，录制方式区分开始、进行中和结束*/
	public final static int MESSAGE_TYPE_TIME_RANGE_RECORD = 5;


	
	/**
	 * 接收到录制消息广播时调用
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// A null intent, or one with any other action, is ignored without logging.
		if(intent!=null&&CarRecorderService.ACTION_RECORDER_MESSAGE.equals(intent.getAction())){
			int msgType = intent.getIntExtra(KEY_MSG_TYPE, 0);
			// Missing extras default to -1 for the result and null for the text. For example, an
			// intent from createRecordFailedIntent sets neither, so its callback gets result -1
			// and null info.
			int result = intent.getIntExtra(KEY_RESULT, -1);
			String resultInfo=intent.getStringExtra(KEY_RESULT_STRING);
			switch(msgType){
			case MESSAGE_TYPE_REOCLDING_NOTIFACATION_CLICK:
				onRecordingNotifacationClick(context);
				break;
			case MESSAGE_TYPE_MANAGER_BIND_RESULT:
				onManagerBind(context, result,resultInfo);
				break;
			case MESSAGE_TYPE_RECORD_FAILED:
				// The record type selects the local or live callback; any other value, including 0
				// when the extra is absent, drops the message with no callback and no log.
				int recordType = intent.getIntExtra(KEY_RECORD_TYPE, 0);
				if(recordType==CarRecorderService.TYPE_LIVE_LOCAL){
					onLocalRecordFailed(context, result, resultInfo);
				}else if(recordType==CarRecorderService.TYPE_LIVE_REMOTE){
					onLiveRecordFailed(context, result, resultInfo);
				}
				break;
			case MESSAGE_TYPE_RECORD_BEGIN:
				// recordType and videoPath are declared in earlier cases and share the switch
				// block's scope, so later cases must assign them before reading, since those
				// earlier assignments do not run on this path.
				recordType = intent.getIntExtra(KEY_RECORD_TYPE, 0);
				if(recordType==CarRecorderService.TYPE_LIVE_LOCAL){
					onLocalRecordBegin(context, result, resultInfo);
				}else if(recordType==CarRecorderService.TYPE_LIVE_REMOTE){
					onLiveRecordBegin(context, result, resultInfo);
				}
				break;
			case MESSAGE_TYPE_RECORD_END:
				recordType = intent.getIntExtra(KEY_RECORD_TYPE, 0);
				if(recordType==CarRecorderService.TYPE_LIVE_LOCAL){
					onLocalRecordEnd(context, result, resultInfo);
				}else if(recordType==CarRecorderService.TYPE_LIVE_REMOTE){
					onLiveRecordEnd(context, result, resultInfo);
				}
				break;
			case MESSAGE_TYPE_GET_LIVE_RECORD_POSITION:
				onGetLiveRecordPosition(context, result);
				break;
			case MESSAGE_TYPE_NEW_SPLIT_VIDEO:
				recordType = intent.getIntExtra(KEY_RECORD_TYPE, 0);
				String videoPath = intent.getStringExtra(KEY_VIDEO_PATH);
				// Only the split-record type is delivered; the result text goes to the callback's
				// path argument and the video path extra to its absoluteTime argument, in that
				// order.
				if(recordType==CarRecorderService.TYPE_LIVE_LOCAL_SPLIT_RECORD){
					onNewSplitVideo(context,resultInfo,videoPath);
				}
				break;
			case MESSAGE_TYPE_SCREEN_SHOT:
				onScreenShot(context, result,resultInfo);
				break;

			case MESSAGE_TYPE_TIME_RANGE_RECORD:
				// Here 1, 2 and 3 mean begin, progress and finish; they equal TYPE_LIVE_REMOTE and
				// TYPE_LIVE_LOCAL only numerically, because the message type has already been
				// chosen.
				recordType = intent.getIntExtra(KEY_RECORD_TYPE, 0);
				videoPath = intent.getStringExtra(KEY_VIDEO_PATH);
				if(recordType==CarRecorderService.TYPE_LIVE_TIME_RANGE_RECORD_BEGIN){
					onTimeRangeRecordBegin(context,result,resultInfo,videoPath);
				}else if(recordType ==  CarRecorderService.TYPE_LIVE_TIME_RANGE_RECORD_PROGRESS){
					// The result code is passed as the current progress, with the fixed total
					// MAX_TIME_RANGE_PROGRESS; result 40 reports 40 of 100. The result text is not
					// forwarded.
					onTimeRangeRecordProgress(context,result,CarRecorderService.MAX_TIME_RANGE_PROGRESS,videoPath);
				}else if(recordType ==  CarRecorderService.TYPE_LIVE_TIME_RANGE_RECORD_FINISH){
					onTimeRangeRecordFinish(context,result,resultInfo,videoPath);
				}
				break;

			default:
				Log.e(logTag, "Unknown message type："+msgType);
				break;
			
			}
		}
	}


	
	/**
	 * Every factory starts here, so each outgoing intent carries the action onReceive checks and
	 * the type it switches on.
	 */
	private static Intent createMessageIntent(int msgType){
		Intent intent = new Intent(CarRecorderService.ACTION_RECORDER_MESSAGE);
		intent.putExtra(KEY_MSG_TYPE, msgType);
		return intent;
	}
	
	static Intent createRecordingNotificationClickIntent(){
		return createMessageIntent(MESSAGE_TYPE_REOCLDING_NOTIFACATION_CLICK);
	}
	
	static Intent createManagerBindIntent(){
		return createMessageIntent(MESSAGE_TYPE_MANAGER_BIND_RESULT);
	}
	
	/**
	 * Only source and record types are set, so unless the caller adds result extras the receiver
	 * sees result -1 and null info.
	 */
	static Intent createRecordFailedIntent(int recorderSourceType,int recordType){
		Intent intent = createMessageIntent(MESSAGE_TYPE_RECORD_FAILED);
		intent.putExtra(KEY_RECORDER_SAURCE_TYPE, recorderSourceType);
		intent.putExtra(KEY_RECORD_TYPE, recordType);
		return intent;
	}

	/**
	 * onReceive delivers this only when the record type equals TYPE_LIVE_LOCAL_SPLIT_RECORD; path
	 * and result text must be added by the caller, or the callback receives nulls.
	 */
	static Intent createNewSplitVideoIntent(int recordType) {
		Intent intent = createMessageIntent(MESSAGE_TYPE_NEW_SPLIT_VIDEO);
		intent.putExtra(KEY_RECORD_TYPE, recordType);
		return intent;
	}
	
	
	
	
	
	static Intent createRecordBeginIntent(int recorderSourceType,int recordType,int result,String resultInfo){
		Intent intent = createMessageIntent(MESSAGE_TYPE_RECORD_BEGIN);
		intent.putExtra(KEY_RECORDER_SAURCE_TYPE, recorderSourceType);
		intent.putExtra(KEY_RECORD_TYPE, recordType);
		intent.putExtra(KEY_RESULT, result);
		intent.putExtra(KEY_RESULT_STRING, resultInfo);
		return intent;
	}
	
	static Intent createRecordEndIntent(int recorderSourceType,int recordType,int result,String resultInfo){
		Intent intent = createMessageIntent(MESSAGE_TYPE_RECORD_END);
		intent.putExtra(KEY_RECORDER_SAURCE_TYPE, recorderSourceType);
		intent.putExtra(KEY_RECORD_TYPE, recordType);
		intent.putExtra(KEY_RESULT, result);
		intent.putExtra(KEY_RESULT_STRING, resultInfo);
		return intent;
	}
	
	
	
	/**
	 * The position travels in KEY_RESULT and reaches onGetLiveRecordPosition as its result
	 * argument.
	 */
	static Intent createLiveRecordPositionIntent(int result){
		Intent intent = createMessageIntent(MESSAGE_TYPE_GET_LIVE_RECORD_POSITION);
		intent.putExtra(KEY_RESULT, result);
		return intent;
	}
	

	
	/**
	 * 点击录制通知时调用<br>
	 * 可在此方法中启动视频预览界面进行录制操作
	 */
	public abstract void onRecordingNotifacationClick(Context context);
	/**
	 * 录制管理器绑定服务完成时调用
	 * @param context
	 * @param result 绑定结果
	 * @param info 消息详细
	 */
	public abstract void onManagerBind(Context context,int result,String info);
	/**
	 * onReceive picks each live callback for record type TYPE_LIVE_REMOTE and each local one for
	 * TYPE_LIVE_LOCAL.
	 */
	public abstract void onLiveRecordFailed(Context context, int result,String info);

	public abstract void onLocalRecordFailed(Context context, int result,String info);
	
	public abstract void onLiveRecordBegin(Context context, int result,String info);
	
	public abstract void onLiveRecordEnd(Context context, int result,String info);

	public abstract void onLocalRecordBegin(Context context, int result,String info);
	
	public abstract void onLocalRecordEnd(Context context, int result,String info);
	
	public abstract void onGetLiveRecordPosition(Context context, int result);
	/**
	 * 截屏结果
	 * @param context
	 * @param result 结果码
	 * @param msg 结果信息
	 */
	public abstract void onScreenShot(Context context, int result,String msg);


	/**
	 * 分段录像获取到一个新的视频文件
	 * @param context
	 * @param path 结果信息
	 * @param absoluteTime 消息中的视频路径字段
	 */
	public abstract void onNewSplitVideo(Context context,String path,String absoluteTime);
	  /**
  *
  *单次录制开始(方式：定时录制)
  * @param context
  * @param result 结果码
  * @param path 结果信息
  * @param absoluteTime 消息中的视频路径字段
  */
 public abstract void onTimeRangeRecordBegin(Context context, int result, String path,String absoluteTime);

	/**
	 *
	 * 单次录制结束(方式：定时录制)
	 * @param context
	 * @param result 结果码
	 * @param path 结果信息
	 * @param absoluteTime 消息中的视频路径字段
	 */
	public abstract void onTimeRangeRecordFinish(Context context, int result, String path,String absoluteTime);

	/**
	 *
	 * 录制进度(方式：定时录制)
	 * @param context
	 * @param progress 当前进度
	 * @param total 进度最大值
	 * @param path 文件路径
	 */
	public abstract void onTimeRangeRecordProgress(Context context, int progress,int total, String path);

}
