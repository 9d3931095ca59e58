/*
 * Android service that keeps remote live recording running in the background. It owns at most one
 * LiveCarRecorder plus the Handler that reports through it, and exposes control calls to bound
 * clients through the IServiceBundler stub. startService checks the manifest, then starts the
 * service with a source type. onStart either creates the recorder and posts a bind message, or,
 * for the goForce action, drops foreground status when no stream is running. Recorder creation,
 * start, stop and release synchronize on the service instance, so binder threads and the main
 * thread do not interleave them.
 */
package com.rd.car;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.rd.car.utils.FileLog;

/**
 * 录制服务，用于保持后台录制
 */

public final class CarRecorderService extends Service implements Handler.Callback{

	public final static String TAG = CarRecorderService.class.getSimpleName();
	/**
	 * Not final: the notification id is recomputed from it on each use, while goForceAction is
	 * fixed at class initialization, so reassigning it changes the id but not the action.
	 */
	public static String ACTION_PREFIX = "COM.RD.CAR.RECORDER";
	

	public final static String PREF_SERVICE_ENABLED = "serviceEnabled";
	public final static String PREF_STARTED="isStarted";

	public static final int TYPE_LIVE_LOCAL=2;
	public static final int TYPE_LIVE_REMOTE=1;
	/**分段录制*/
	public static final int TYPE_LIVE_LOCAL_SPLIT_RECORD = 10;
	/** 定时录像任务开始*/
	public static final int TYPE_LIVE_TIME_RANGE_RECORD_BEGIN = 1;
	/** 定时录像任务进行*/
	public static final int TYPE_LIVE_TIME_RANGE_RECORD_PROGRESS = 2;
	/** 定时录像任务结束*/
	public static final int TYPE_LIVE_TIME_RANGE_RECORD_FINISH = 3;

	public static final String ACTION_RECORDER_MESSAGE = "com.rd.car.RECORDER_MESSAGE";

	private static String goForceAction=ACTION_PREFIX+".GO.FORCE";

	/** 定时录像进度回调中的进度最大值*/
	public static final int MAX_TIME_RANGE_PROGRESS = 100;



	protected LiveCarRecorder liveRecorder;
	private Handler handler;


	/**
	 * Binder calls arrive on binder threads, so calls touching liveRecorder go through the
	 * synchronized service methods or lock the service itself, as liveStop does.
	 */
	IServiceBundler.Stub serviceBundler=new IServiceBundler.Stub() {
		
		@Override
		public void liveStop(int liveType) throws RemoteException {
			synchronized(CarRecorderService.this){
				if(liveType==TYPE_LIVE_REMOTE){
					if(liveRecorder!=null){
						liveRecorder.stopRecord();
					}
				}
			}
		}
		
		@Override
		public void liveStart(int liveType) throws RemoteException {
			startLive(liveType);
		}
		
		@Override
		public void localStop() throws RemoteException {
			stopLocalRecord();
			
		}
		
		@Override
		public void localStart(int recordType, int liveType, String path) throws RemoteException {
		}
		
		@Override
		public void gotoFore() throws RemoteException {
			removeNotification();
		}
		
		@Override
		public void gotoBack() throws RemoteException {
			// Overwrites the notification's flags with FLAG_ONGOING_EVENT, then enters foreground
			// under the id removeNotification cancels; without a recording notification nothing
			// happens.
			Notification notification = CarRecorderManager.getRecordingNotification();
			if(notification!=null){
				notification.flags=Notification.FLAG_ONGOING_EVENT;
				startForeground(ACTION_PREFIX.hashCode(), notification);
			}
		}
		
		@Override
		public void recycle() throws RemoteException {
			releaseRecorder();
		}
		
		@Override
		public boolean checkInitialized(int liveType, boolean send) throws RemoteException {
			// True only for remote type with a recorder present. With send set, it reposts message
			// 2 so handleMessage broadcasts the bind result again; handler is non-null here
			// because startRecorder creates it with the recorder.
			if(liveType==TYPE_LIVE_REMOTE){
				if(liveRecorder!=null){
					if(send){
						handler.obtainMessage(2).sendToTarget();
					}
					return true;
				}
			}
			return false;
		}
		
		@Override
		public boolean setLocalMute(boolean isMute) throws RemoteException {
			return false;
		}
		
		@Override
		public boolean setLiveMute(boolean isMute) throws RemoteException {
			// Returns true even when no recorder exists and nothing was muted.
			if(liveRecorder!=null){
				liveRecorder.setAudioMute(isMute);
			}
			return true;
		}
		
		@Override
		public boolean isRTSPLiving() throws RemoteException {
			return liveRecorder!=null&&liveRecorder.isStarted();
		}
		
		@Override
		public void onConfigChanged() throws RemoteException {
		}
		
		@Override
		public void screenshot(boolean isRemote, String imgPath,int imgHeight,int imgWidth,int quality,boolean isSave) throws RemoteException {
		}
		
		@Override
		public void cameraAutoFocus() throws RemoteException {
		}
	};
	
	/**
	 * 启动服务
	 * @param context
	 * @throws RecorderStateException
	 */
	public static void startService(Context context,int liveType) throws RecorderStateException{
		try {
			// Any declared service whose class name contains CarRecorderService counts as
			// registered; an unknown package is rethrown as RecorderStateException with the same
			// message.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			boolean isRegistOk = false;
			if(packageInfo.services!=null&&packageInfo.services.length>0){
				for(ServiceInfo info : packageInfo.services){
					if(!TextUtils.isEmpty(info.name)&&info.name.contains("CarRecorderService")){
						isRegistOk=true;
						break;
					}
				}
			}
			if(!isRegistOk){
				throw new RecorderStateException("Service not register,check AndroidManifest.xml");
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RecorderStateException(e.getMessage());
		}
		Intent intent = new Intent(context, CarRecorderService.class);
		intent.putExtra(CarRecorderMessageReceiver.KEY_RECORDER_SAURCE_TYPE, liveType);
		// The source type is read back from this extra in onStart.
		context.startService(intent);
	}
	/**
	 * 请求服务退出前台保活状态
	 * @param context
	 */
	public static void goForce(Context context){
        Intent intent = new Intent(context, CarRecorderService.class);
        intent.setAction(goForceAction);
        context.startService(intent);
	}
	
	@Override
	public void onDestroy() {
		releaseRecorder();
		stopForeground(true);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
        // A running RTSP stream keeps foreground status; otherwise the manager's background status
        // is cleared and the notification removed.
        if (intent != null && TextUtils.equals(goForceAction,intent.getAction())) {
        		boolean rtsp = liveRecorder!=null&&liveRecorder.isStarted();//rtsp连接中不允许移除系统保活
                if (!rtsp) {
                    //rtsp连接不存在时移除前台通知
                    CarRecorderManager.stopBackgroudStatus();
                    removeNotification();
                }
        }else if(intent!=null){
			 try {
				 // A missing source type defaults to remote, the only type startRecorder acts on;
				 // failures are only written to the file log.
				 startRecorder(intent.getIntExtra(CarRecorderMessageReceiver.KEY_RECORDER_SAURCE_TYPE, TYPE_LIVE_REMOTE));
			} catch (Exception e) {
				FileLog.writeLog("CarRecoderService start failed,"+e.getMessage());
			}
        }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return serviceBundler;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base onStartCommand forwards to onStart, which does the work. START_STICKY asks the
		// system to restart the service after it is killed, and a restart with a null intent makes
		// onStart do nothing.
		super.onStartCommand(intent, START_FLAG_RETRY, startId);
		return START_STICKY;
	}
	
	
	/**
	 * Builds the handler on the calling thread and the recorder only once; later calls while a
	 * recorder exists do nothing and post no second bind message.
	 */
	private synchronized void startRecorder(int liveType){
		try{
			if(liveType==TYPE_LIVE_REMOTE){
				if(liveRecorder==null){
					handler = new Handler(this);
					liveRecorder = new LiveCarRecorder(getApplicationContext(), liveType,TYPE_LIVE_REMOTE,handler);
					handler.obtainMessage(2).sendToTarget();
				}
		}
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 2 is the only code handled; it broadcasts the bind result for remote type with
		// null info.
		if(msg.what==2){
			CarRecorderManager.notifyManagerBind(this,TYPE_LIVE_REMOTE,null);
			return true;
		}
		return false;
	}
	
	/**
	 * 启动实时录制
	 * @throws RecorderStateException
	 */
	public synchronized void startLive(int liveType) throws RecorderStateException{
		// Does nothing unless the type is remote and startRecorder has run; an already running
		// stream throws rather than restarting.
		if(liveType==TYPE_LIVE_REMOTE&&liveRecorder!=null){
			if(liveRecorder.isStarted()){
				throw new RecorderStateException("正在转播RTSP流!");
			}
			// Only this branch applies the manager's audio and video configuration; the other sets
			// fixed format 17, turns mirroring off and leaves earlier audio and video settings as
			// they were.
			if(CarRecorderManager.getConfiguration().isRtspLiveRecoding()){
				liveRecorder.setPixelFormat(-1);
				liveRecorder.setMirrorEnabled(CarRecorderManager.getConfiguration().isLiveEnableHW());
				liveRecorder.setAudioConfiguration(CarRecorderManager.getConfiguration().getLiveAudioConfig());
				liveRecorder.setVideoConfiguration(CarRecorderManager.getConfiguration().getLiveVideoConfig());
			}else{
				liveRecorder.setPixelFormat(17);
				liveRecorder.setMirrorEnabled(false);
			}
			liveRecorder.startRecord();
		}
		
	}
	
	private synchronized void releaseRecorder() {
		if(liveRecorder!=null){
			// A failing stop is only printed so release still runs; nulling the field lets
			// startRecorder build a fresh recorder later.
			try {
				liveRecorder.stopRecord();
			} catch (RecorderStateException e) {
				e.printStackTrace();
			}
			liveRecorder.release();
			liveRecorder=null;
		}
	}

	public boolean stopLocalRecord() throws RecorderStateException{
		return true;
	}
	
	
	
	/**
	 * 取消前台通知
     */
    protected void removeNotification() {
        // Cancels by the same ACTION_PREFIX hash id that gotoBack passed to startForeground.
        stopForeground(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(ACTION_PREFIX.hashCode());
        }
    }

    
    
    
	
	
}
