/*
 * Drives one native capture session, either a live push or a local MP4 recording, from a camera or
 * an RTSP source, and reports progress through broadcasts. Callers on any thread call startRecord
 * and stopRecord. These check state under the object lock and post work to a private
 * HandlerThread, where onStartRecord and onStopRecord call the native layer and broadcast begin
 * and end results. The native side calls back through onGetNotifyStatus and getSplitVideoPath; the
 * first posts transmit results and texture encode requests to the same thread. started, preparing
 * and stopping are shared between the calling threads and the handler thread, and native error
 * codes are turned into app codes and messages through NATIVE_ERRORS.
 */
package com.rd.car;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.rd.car.modal.AudioConfiguration;
import com.rd.car.modal.VideoConfiguration;
import com.rd.car.utils.PathUtils;
import com.rd.car.utils.Utils;

import java.util.Locale;

class LiveCarRecorder implements SurfaceTexture.OnFrameAvailableListener,Handler.Callback{

    /**
     * Native error number (the low 16 bits of a decoded native result), app result code and
     * message, searched in order by getNativeErrorInfo. No entry uses 0, so a result that decodes
     * to error number 0 never matches.
     */
    private final static NativeErrorInfo[] NATIVE_ERRORS = {
            new NativeErrorInfo(2, -8, "连接服务器失败！"),
            new NativeErrorInfo(3, -10, "推送直播数据失败！"),
            new NativeErrorInfo(4, -11, "打开视频编码器失败！"),
            new NativeErrorInfo(5, -12, "打开音频编码器失败！"),
            new NativeErrorInfo(6, -13, "打开视频解码器失败！"),
            new NativeErrorInfo(7, -14, "打开音频编码器失败！"),
            new NativeErrorInfo(8, -15, "视频编码失败！"),
            new NativeErrorInfo(9, -16, "音频编码失败！"),
            new NativeErrorInfo(10, -17, "视频解码失败！"),
            new NativeErrorInfo(11, -18, "音频编码失败！"),
            new NativeErrorInfo(14, -19, "无效参数！"),
            new NativeErrorInfo(15, -20, "不支持视频格式！"),
            new NativeErrorInfo(16, -26, "写文件失败！"),
            new NativeErrorInfo(17, -27, "连接RTSP源服务器失败"),
            new NativeErrorInfo(18, -28, "读取RTSP流数据出现错误"),
            new NativeErrorInfo(19, -29, "不支持重采样")
    };

    private Context context;

    /**
     * Guarded by the object lock through setStarted and isStarted; true only between a successful
     * native start and onStopRecord.
     */
    private boolean started;
    /**
     * Set under the lock by startRecord before the start message is posted. Cleared by
     * onStartRecord, onStopRecord or the exception path in handleMessage, so a second start in
     * between fails with -23 or -24.
     */
    private boolean preparing;
    /**
     * Volatile because the wait loop in onStartRecord reads it on the live thread while stopRecord
     * sets it on the caller's thread; it stays true until onStopRecord clears it.
     */
    private volatile boolean stopping;

    private int source = 0;        // 0: 摄像头, 1: RTSP源
    private int recordType = 0;    // 1: 直播, 2: 本地录制

    /**
     * Created on the first live upload-time report, then reused with only its "result" extra
     * replaced.
     */
    private Intent liveIntent=null;
    private Handler callbackHandler;
    private Handler liveHandler ;
    private HandlerThread liveThread;
    private boolean mirrorEnabled;                                          //镜像
    private AudioConfiguration audioConfig;                                 //音频配置
    private int pixelFormat = ImageFormat.NV21;

    private long m_nNativeHandle;

    /**
     * Builds the manager state and passes the debug flag to native code before any other command.
     * It then starts the thread whose looper runs handleMessage for all EVENT_ messages.
     */
    LiveCarRecorder(Context context,int source, int recordType,Handler callbackHandler) throws PackageManager.NameNotFoundException {
        this.context=context;
        this.source=source;
        this.recordType=recordType;
        this.callbackHandler = callbackHandler;

        CarRecorderManager.initilize(context);
        this.initialize(CMD_InitCrashLog, new int[]{CarRecorderManager.isDebugable() ? 1 : 0});

        // The name carries source and type, so two recorders with different settings get threads
        // that can be told apart.
        liveThread = new HandlerThread("LiveCarRecorderThread" + this.source + recordType);
        liveThread.start();
        liveHandler = new Handler(liveThread.getLooper(), this);
    }

    /**
     * Sends CMD_RELEASE to native code first. Clearing liveHandler makes handleMessage ignore
     * messages still queued. quitSafely (API 18+) lets already-due messages run before quitting,
     * while quit drops them.
     */
    void release(){
        this.initialize(CMD_RELEASE, (int[]) null);

        if (liveHandler != null) {
            liveHandler = null;
        }
        if (liveThread != null) {
            if (Utils.hasJellyBeanMR2()) {
                liveThread.quitSafely();
            } else {
                liveThread.quit();
            }
            liveThread = null;
        }
        stopCheckSpaceThread();
        callbackHandler = null;
    }

    private int getPixelFormat() {
        return pixelFormat;
    }


    // -1 表示使用共享EGL上下文的纹理输入
    void setPixelFormat(int pixelFormat) {
        // -1 asks for texture input through a shared EGL context, which is only used from API 18.
        // Below that it silently becomes NV21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && pixelFormat == -1) {
            pixelFormat = ImageFormat.NV21;
        }
        this.pixelFormat = pixelFormat;
    }


    /**
     * Lock-guarded accessors, so the handler thread and callers see the same value.
     */
    private void setStarted(boolean started) {
        synchronized (this) {
            this.started = started;
        }
    }

    boolean isStarted() {
        synchronized (this) {
            return started;
        }
    }


    void setMirrorEnabled(boolean enabled) {
        this.initialize(CMD_SETMIRROR, new int[]{enabled ? 1 : 0});
        mirrorEnabled = enabled;
    }

    /**
     * A non-zero native result is only logged; no exception reaches the caller.
     */
    void setVideoConfiguration(VideoConfiguration configuration) {
        int nRet = this.initialize(CMD_SETVIDEOPARAM, configuration.getConfiguration());
        if (nRet != 0) {
            Log.e("LiveCarRecorder", "配置了无效视频参数！");
        }
    }

    void setAudioConfiguration(AudioConfiguration configuration) {
        this.audioConfig = configuration;
        int nRet = this.initialize(CMD_SETAUDIOPARAM, configuration.getConfiguration());
        if (nRet != 0) {
            Log.e("LiveCarRecorder", "配置了无效音频参数！");
        }
    }

    /**
     * Returns 0 once the start request is queued, not when recording has begun; the real outcome
     * arrives later as the record-begin broadcast from onStartRecord. Failures raise
     * RecorderStateException with a code: -4 or -5 if already started, -24 or -23 while a local or
     * live start is still preparing, -1 for an unknown type.
     */
    int startRecord() throws RecorderStateException {
        synchronized (this) {
            if (isStarted()) {
                int nResultCode = -1;
                String strMessage = null;
                // A started recorder whose type is neither 1 nor 2 throws with code -1 and a null
                // message.
                if (recordType == 2) {
                    nResultCode = -4;
                    strMessage = "正在录制本地视频...";
                } else if (recordType == 1){
                    strMessage = "正在直播视频...";
                    nResultCode = -5;
                }
                throw new RecorderStateException(nResultCode, strMessage);
            }

            synchronized (this) {
                if (recordType == 2) {   //本地录制
                    if (preparing) {
                        throw new RecorderStateException(-24, "本地录制正在准备...");
                    }
                    // 本地视频不支持RTSP源
                    if (source == 1) {
                        throw new RecorderStateException(-24, "本地录制不支持RTSP源...");
                    }
                    // The path is chosen here on the caller's thread and kept in videoPath, which
                    // getSplitVideoPath later commits and replaces.
                    videoPath = PathUtils.getMp4FileNameForSdcard(0);
                    // Pipe-separated native parameters: source, RTSP URL, output MP4 path and a
                    // trailing 0, for example "0|<url>|/sdcard/x.mp4|0".
                    String strParam = String.format("%d|%s|%s|0", source, CarRecorderManager.getConfiguration().getSourceRTSPUrl(), videoPath);
                    preparing = true;
                    liveHandler.obtainMessage(LiveCarRecorder.EVENT_STARTRECORD, strParam).sendToTarget();
                } else if (recordType == 1) {  //直播转发
                    if (preparing) {
                        throw new RecorderStateException(-23, "直播正在准备...");
                    }
                    if (source == 1 && TextUtils.isEmpty(CarRecorderManager.getConfiguration().getSourceRTSPUrl())) {
                        throw new RecorderStateException(-23, "RTSP流未指定地址，无法转播...");
                    }
                    // Live parameters: source, source RTSP URL, push URL, buffer time and
                    // connection timeout, each as text.
                    String strParams = String.format(Locale.getDefault(),"%d|%s|%s|%s|%s",
                            source,
                            CarRecorderManager.getConfiguration().getSourceRTSPUrl(),
                            CarRecorderManager.getConfiguration().getLiveUrl(),
                            CarRecorderManager.getConfiguration().getLiveBufferTime() + "",
                            CarRecorderManager.getConfiguration().getLiveConnectionTimeout() + "");
                    // preparing is raised before the message is sent, so a start call that follows
                    // at once is rejected even though onStartRecord has not run yet.
                    preparing = true;
                    liveHandler.obtainMessage(LiveCarRecorder.EVENT_STARTRECORD, strParams).sendToTarget();
                } else {
                    throw new RecorderStateException(-1, "Start record  failed,wrong recording type!");
                }
                return 0;
            }
        }
    }

    /**
     * Runs on the live thread. A local recording starts the split thread first, so split callbacks
     * made during the native start already have a handler to post to.
     */
    private void onStartRecord(String strParams) {
        int nResult;
        String strMessage = "";
        try {
            if (recordType == 2) startCheckSpaceThread();
            long eglContextHandle = 0;
            if (getPixelFormat() == -1 && source == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Waits on the live thread, polling every 10 ms, until another thread sets
                // eglContext or moves the pixel format away from -1. A stop ends the wait and the
                // start, so the queued stop message can run.
                while (getPixelFormat() == -1 && eglContext == null) {
                    if (stopping) throw new RecorderStateException(-25, "正在停止...");
                    SystemClock.sleep(10);
                }
                // getNativeHandle exists from Lollipop; older releases only offer the int
                // getHandle. Without a context (the format moved away from -1) the handle stays 0.
                if (eglContext != null) eglContextHandle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        eglContext.getNativeHandle() : eglContext.getHandle();
            }
            // Only local recording passes the configured segment time; live passes 0.
            long nFrameRateInterval = recordType == 2 ? CarRecorderManager.getConfiguration().getItemTime() : 0;
            nResult = startStreamTransmission(strParams, getPixelFormat(), eglContextHandle, nFrameRateInterval);
        } catch (RecorderStateException e) {
            nResult = e.getResult();
            strMessage = e.getMessage();
        }
        // When a stop is under way, no begin broadcast is sent, because stopRecord has already
        // taken over the outcome.
        if (!stopping) {
            int nResultCode = 1;
            if (nResult != 0) {
                NativeErrorInfo errorInfo = getNativeErrorInfo(nResult);
                if (errorInfo != null) {
                    strMessage = errorInfo.message;
                    nResult = errorInfo.appResult;
                } else {
                    // An unmapped failure falls back to a type default. For example, native -5
                    // lies between -65535 and 0, so no error number is decoded, getNativeErrorInfo
                    // returns null, and a local recording reports -21.
                    if (recordType == 2) {
                        nResult = -21;
                    } else if (recordType == 1) {
                        nResult = -8;
                    }
                }
                nResultCode = nResult;
            } else {
                setStarted(true);
                // Only RTSP live relays poll upload time; handleMessage then reschedules the poll
                // every 800 ms while started.
                if (source == 1 && recordType == 1) {//rtsp流直播转播需定时取已上传时间
                    liveHandler.obtainMessage(EVENT_NOTIFY_UPLOADEDTIME).sendToTarget();
                }
            }
            Intent intent = CarRecorderMessageReceiver.createRecordBeginIntent(source, recordType, nResultCode, strMessage);
            context.sendBroadcast(intent);
            if (CarRecorderManager.isDebugable()) {
                Log.d("LiveCarRecorder", "onStartRecord called");
            }
        }
        // Cleared last and on every path, including a caught RecorderStateException, so a later
        // startRecord is not blocked.
        synchronized (this) {
            preparing = false;
        }
    }

    /**
     * Throws -25 if a stop is already running. Otherwise it marks stopping, which also ends the
     * EGL wait in onStartRecord.
     */
    void stopRecord() throws RecorderStateException {
        synchronized (this) {
            if (stopping) {
                throw new RecorderStateException(-25, "正在停止...");
            }
            stopping = true;

            // The forced native stop runs at once on the caller's thread, not queued behind
            // live-thread work.
            stopStreamTransmission(true);

            // Drops pending polls and earlier stop requests, so exactly one non-forced stop (arg1
            // 0) is queued and onStopRecord sends the end broadcast.
            liveHandler.removeMessages(EVENT_NOTIFY_UPLOADEDTIME);
            liveHandler.removeMessages(EVENT_STOPRECORD);
            liveHandler.obtainMessage(EVENT_STOPRECORD, 0, 0).sendToTarget();
        }
    }

    /**
     * A forced stop skips result mapping and the end broadcast. started, stopping
     * and preparing are cleared either way.
     */
    protected void onStopRecord(boolean isForece) {
        String strMessage = "";
        int nResultCode = -1;

        // The non-forced native stop supplies the result for the end broadcast; 0 becomes code 1.
        int nResult = stopStreamTransmission(false);

        setStarted(false);

        // Dropping the texture and its SurfaceTexture means a later native texture init builds a
        // fresh one through onGetNotifyStatus.
        textureId = 0;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        stopCheckSpaceThread();

        if (!isForece) {
            // A non-zero result with no table match keeps code -1 and an empty message.
            if (nResult != 0) {
                NativeErrorInfo nativeErrorInfo = getNativeErrorInfo(nResult);
                if (nativeErrorInfo != null) {
                    strMessage = nativeErrorInfo.message;
                    nResultCode = nativeErrorInfo.appResult;
                }
            } else {
                nResultCode = 1;
            }

            Intent intent = CarRecorderMessageReceiver.createRecordEndIntent(source, recordType, nResultCode, strMessage);
            context.sendBroadcast(intent);
        }

        // Clearing both flags together re-enables startRecord and stopRecord.
        synchronized (this) {
            stopping = false;
            preparing = false;
        }
    }

    /**
     * Handles transmit results from native code (EVENT_VIDEO_TRANSMIT) and the periodic poll,
     * which passes 1. Any value at or below 0, including 0, counts as failure.
     */
    private void onTransmitResult(int result) {

        // Failure path: fallbacks are -10 for live and -21 otherwise when the code is not in the
        // table.
        if (result <= 0) {
            String strMessage;
            int nResult;
            NativeErrorInfo errorInfo = getNativeErrorInfo(result);
            if (errorInfo != null) {
                strMessage = errorInfo.message;
                nResult = errorInfo.appResult;
            } else {
                if (recordType == 1) {
                    nResult = -10;
                    strMessage = "推送直播数据失败！";
                } else {
                    nResult = -21;
                    strMessage = "本地录制失败！";
                }
            }
            // A forced stop so no end broadcast goes out; the failed broadcast below replaces it.
            onStopRecord(true);
            // 通知上层监听
            notifyListener(nResult);

            // Carries the same result code and message that notifyListener passed to the callback
            // handler.
            Intent intent = CarRecorderMessageReceiver.createRecordFailedIntent(source, recordType);
            intent.putExtra("result", nResult);
            intent.putExtra("result_info", strMessage);
            context.sendBroadcast(intent);
            CarRecorderService.goForce(context);
        } else {
            // A positive result only matters for live; the uploaded time is read from native code
            // on each report.
            if(recordType== 1){
                if(liveIntent==null){
                    liveIntent=CarRecorderMessageReceiver.createLiveRecordPositionIntent(getLiveUploadedTime());
                }else{
                    liveIntent.putExtra("result", getLiveUploadedTime());
                }
                context.sendBroadcast(liveIntent);
            }
        }
    }

    // ---------------------------------------------- 回调接口  ----------------------------------------
    public String getSplitVideoPath() {
        // Called from native code when a local segment ends; returns the next segment path, or
        // null when a split is already in progress.
        synchronized (this) {
            Utils.checkUseTimeBegin();
            if (splitting) {
                commitLastVideoInfo(videoPath);
                return null;
            }
            // Requests an immediate (non-delayed) check before the finished path is committed.
            requestSplitCheck(false);
            commitLastVideoInfo(videoPath);
            // videoPath is replaced under the lock, so getSplitVideoPath calls that overlap always
            // commit the segment that just finished.
            videoPath = PathUtils.getMp4FileNameForSdcard(0);
            startNewSplitVideo(videoPath);
            Utils.checkUseTimeEnd("LiveCarRecorder", "getSplitVideoPath：" + videoPath);
            if (videoPath != null) {
                // The new path is announced with type value 10, not the recorder's recordType.
                sendSplitBroadcast(10, "新分片路径：" + videoPath, videoPath);
            }
            return videoPath;
        }
    }

    /**
     * Dispatch for native notifications: 0 posts a transmit result, with the long truncated to
     * int, 2 posts a texture encode to the live thread, and 1 wraps a positive GL texture id in a
     * SurfaceTexture. Only that last case returns a Surface for native code to render into; all
     * others return null.
     */
    public Object onGetNotifyStatus(int what, long arg) {

        if (what == 0) {            // 推流结果
            liveHandler.obtainMessage(EVENT_VIDEO_TRANSMIT, ((int) arg), 0).sendToTarget();
        } else if (what == 2) {     // 请求纹理数据
            liveHandler.obtainMessage(EVENT_VIDEO_TEXTURE_TRANSMIT, 0, 0).sendToTarget();
        } else if (what == 1) {     // 初始化OpenGL纹理
            // A texture id of 0 or below creates nothing and returns null.
            if (arg > 0) {
                textureId = (int) arg;
                surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setOnFrameAvailableListener(this);
                return new Surface(surfaceTexture);
            }
        }
        return null;
    }

    /**
     * May run on any thread; it only sets a flag under frameLock so the live thread can latch the
     * frame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            frameAvailable = true;
        }
    }

    /**
     * Runs on the live thread. updateTexImage binds the latest frame to the GL context current on
     * that thread.
     */
    private void encodeVideoTexture() {
        synchronized (frameLock) {
            // The frame and matrix are refreshed only when a new frame arrived; otherwise the
            // previous texture and matrix are sent again.
            if (frameAvailable && surfaceTexture != null) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(transformMatrix);
                frameAvailable = false;
            }
            // The timestamp is passed as 0.
            videoTextureEncodeAndTransmit(textureId, 0, transformMatrix);
        }
    }

    /**
     * Guards frameAvailable and the SurfaceTexture latch shared by onFrameAvailable and
     * encodeVideoTexture.
     */
    private final Object frameLock = new Object();
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private EGLContext eglContext;
    private boolean frameAvailable;
    /**
     * 4x4 matrix filled by SurfaceTexture.getTransformMatrix and passed with each texture encode.
     */
    private float[] transformMatrix = new float[16];

    /**
     * Native callback for the app's private files directory; null without a context.
     */
    public String onGetFileDir() {
        return context != null ? context.getFilesDir().getAbsolutePath() : null;
    }

    // ---------------------------------------------- 回调消息处理  ----------------------------------------

    private final static int EVENT_STARTRECORD = 5; //开始录制
    /**
     * what values for liveHandler; handleMessage switches on them.
     */
    private final static int EVENT_STOPRECORD = 6; //停止录制
    private final static int EVENT_NOTIFY_UPLOADEDTIME = 9; //定时获取已上传时间
    private final static int EVENT_VIDEO_TRANSMIT = 10; //视频转播
    private final static int EVENT_VIDEO_TEXTURE_TRANSMIT = 11; //视频纹理转播

    /**
     * Separate looper for split bookkeeping, created for local recording in onStartRecord and torn
     * down by onStopRecord and release.
     */
    private Handler checkSpaceHandler;
    private HandlerThread checkSpaceThread;

    private boolean splitting;
    private String videoPath;

    /**
     * what values posted to checkSpaceHandler; it shares the handleMessage callback with
     * liveHandler.
     */
    private static final int CHECK_COMMIT_LAST_VIDEO = 1;       // 提交上一分片信息
    private static final int CHECK_START_NEW_SPLIT = 2;         // 开始新分片
    private static final int CHECK_REQUEST_SPLIT = 3;           // 请求分片检测

    /**
     * First argument of the native initialize call.
     */
    private static final int CMD_SETAUDIOPARAM = 2;             // 设置音频采样信息
    private static final int CMD_SETVIDEOPARAM = 3;             // 设置视频编码信息
    private static final int CMD_SETMIRROR = 6;                 // 设置是否镜像编码
    private static final int CMD_InitCrashLog = 7;              // 传入调试开关
    private static final int CMD_RELEASE = 8;                   // 释放


    /**
     * Any earlier split thread is stopped first, so at most one exists.
     */
    private void startCheckSpaceThread() throws RecorderStateException {
        stopCheckSpaceThread();
        checkSpaceThread = new HandlerThread("CheckSpaceThread");
        checkSpaceThread.start();
        checkSpaceHandler = new Handler(checkSpaceThread.getLooper(), this);
    }

    /**
     * The handler is cleared before quitting, so the split helpers log an error instead of posting
     * to a dying looper; quit discards pending messages.
     */
    private void stopCheckSpaceThread() {
        checkSpaceHandler = null;
        if (checkSpaceThread != null) {
            checkSpaceThread.quit();
            checkSpaceThread = null;
        }
    }

    /**
     * Serves both handlers. Every message is skipped once release has cleared liveHandler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (liveHandler != null) {
                switch (msg.what) {
                    case EVENT_STARTRECORD:
                        onStartRecord(String.valueOf(msg.obj));
                        break;
                    case EVENT_STOPRECORD:
                        onStopRecord(msg.arg1 == 1);
                        break;
                    case EVENT_NOTIFY_UPLOADEDTIME:
                        onTransmitResult(1);
                        // Removing before rescheduling keeps at most one poll queued; the chain
                        // ends when started turns false.
                        this.liveHandler.removeMessages(EVENT_NOTIFY_UPLOADEDTIME);
                        if (isStarted()) {
                            Message message = this.liveHandler.obtainMessage(EVENT_NOTIFY_UPLOADEDTIME);
                            this.liveHandler.sendMessageDelayed(message, 800L);
                        }
                        break;
                    case EVENT_VIDEO_TRANSMIT:
                        onTransmitResult(msg.arg1);
                        break;
                    case EVENT_VIDEO_TEXTURE_TRANSMIT:
                        encodeVideoTexture();
                        break;
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("LiveCarRecorder", "Check handler" + msg.what + "," + e.getMessage());
            // If a start throws something other than RecorderStateException, preparing is reset
            // here so later starts are not blocked.
            if (msg.what == EVENT_STARTRECORD) {
                synchronized (this) {
                    preparing = false;
                }
            }
            return false;
        }
    }

    /**
     * Replaces any queued commit, so only the newest path waits, and hands a copy of the string to
     * the other thread.
     */
    private void commitLastVideoInfo(String lastPath) {
        if (checkSpaceHandler != null) {
            checkSpaceHandler.removeMessages(CHECK_COMMIT_LAST_VIDEO);
            checkSpaceHandler.obtainMessage(CHECK_COMMIT_LAST_VIDEO, new String(lastPath)).sendToTarget();
        } else {
            Log.e("LiveCarRecorder", "commitLastVideoInfo check handler is null!");
        }
    }

    private void startNewSplitVideo(String path) {
        if (checkSpaceHandler != null) {
            checkSpaceHandler.removeMessages(CHECK_START_NEW_SPLIT);
            checkSpaceHandler.obtainMessage(CHECK_START_NEW_SPLIT, new String(path)).sendToTarget();
        } else {
            Log.e("LiveCarRecorder", "startNewSplitVideo check handler is null!");
        }
    }

    /**
     * arg1 carries the delay flag as 1 or 0; a queued request is replaced.
     */
    private void requestSplitCheck(boolean delay) {
        if (checkSpaceHandler != null) {
            checkSpaceHandler.removeMessages(CHECK_REQUEST_SPLIT);
            checkSpaceHandler.obtainMessage(CHECK_REQUEST_SPLIT, delay ? 1 : 0, 0).sendToTarget();
        } else {
            Log.e("LiveCarRecorder", "commitLastVideoInfo check handler is null!");
        }
    }

    /**
     * The recordType parameter hides the field, so the broadcast uses whatever value the caller
     * passes.
     */
    private void sendSplitBroadcast(int recordType, String resultInfo, String videoPath) {
        Intent intent = CarRecorderMessageReceiver.createNewSplitVideoIntent(recordType);
        intent.putExtra("recordType", recordType);
        intent.putExtra("result_info", resultInfo);
        intent.putExtra("videoPath", videoPath);
        context.sendBroadcast(intent);
    }



    /**
     * Message what 1 with arg1 = recordType and arg2 = the app result code.
     */
    private void notifyListener(int result) {
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(1, recordType, result).sendToTarget();
        }
    }


    /**
     * Command channel keyed by the CMD_ constants; params may be null, as in release.
     */
    private native int initialize(int cmd, int[] params);

    private native int startStreamTransmission(String strParam, int pixelFormat, long eglContext, long frameRateInterval);//参数"1|源RTSP地址|远端RTSP服务地址|"  实时转播

    /**
     * Called forced from stopRecord on the caller's thread and non-forced from onStopRecord on the
     * live thread.
     */
    private native int stopStreamTransmission(boolean isForece);

    private native int getLiveUploadedTime();

    private native void setCameraPreviewData(byte[] pData);

    private native int videoEncodeAndTransmit();

    public native int pauseStreamTransmission();//暂停推流

    public native int continueStreamTransmission();//重启推流

    public native int audioEncodeAndTransmit(short[] pData);

    private native int videoTextureEncodeAndTransmit(int textureId, long ts, float[] matrix);

    private native int setCountdownTime(long ts);

    public native int setAudioMute(boolean mute);

    public native int updateOSD(Bitmap bitmap, int nLeft, int nTop);

    public static NativeErrorInfo getNativeErrorInfo(int result) {
        int nLine = 0;
        int nNativeErrorNo = 0;
        if (result < -0xffff) {
            result = -result;
            nLine = result >> 16;
            nNativeErrorNo = result & 0xffff;
        }

        // Linear scan; the first matching errorNo is logged with its line and returned.
        for (int i = 0; i < NATIVE_ERRORS.length; i++) {
            if (NATIVE_ERRORS[i].errorNo == nNativeErrorNo) {
                Log.e("LiveCarRecorder", String.format("errorLine:%d,errorNo:%d,appResult:%d",
                        nLine, NATIVE_ERRORS[i].errorNo, NATIVE_ERRORS[i].appResult));
                return NATIVE_ERRORS[i];
            }
        }
        // When no entry matches, this returns a new info with both codes set to minus the low word
        // and an empty message, or null when no native error number was decoded.
        return nNativeErrorNo != 0 ? new NativeErrorInfo(-nNativeErrorNo, -nNativeErrorNo, "", nLine) : null;
    }
}
