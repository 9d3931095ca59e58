/*
 * Trims and joins media files through native calls, and grabs a still frame from a video at a
 * given time. Callers queue clips with addMediaFile, which reads each file's duration and stream
 * settings, and then call startTrimOrJoin, which starts a worker thread. The worker decides
 * whether every clip matches the first closely enough for a direct join, builds a native handle,
 * adds the clips in order and runs the native job. Results reach the listener through a
 * main-looper handler: message 1 marks the start, message 2 polls progress about once a second,
 * and message 3 reports the result code and the cancelled flag. The trimming flag, guarded by this
 * object's monitor, tells isTrimOrJoining and cancelTrimOrJoin whether a job is running.
 */
package com.rd.car;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rd.car.modal.AudioConfiguration;
import com.rd.car.modal.TrimOrJoinerVideoInfo;
import com.rd.car.modal.VideoConfiguration;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * 视频截取或合并工具
 *
 */
public class MobileVideoTrimOrJoiner implements Handler.Callback {
    // 供片头以及片尾截取以及文件分割使用
    public MobileVideoTrimOrJoiner() {
        // No destination path is set here, so setStoresTrimVideoDstPath must be called first;
        // startTrimOrJoin throws code -2 while the path is null or empty.
        fileList = new ArrayList<TrimOrJoinerVideoInfo>();
    }

    // 指定片头以及片尾截取以及文件分割的保存路径
    public MobileVideoTrimOrJoiner(String storesDstPath) {
        this.dstPath = storesDstPath;
        fileList = new ArrayList<TrimOrJoinerVideoInfo>();
    }

    // 指定片头以及片尾截取以及文件分割的保存路径
    public void setStoresTrimVideoDstPath(String storesDstPath) {
        this.dstPath = storesDstPath;
    }

    /**
     * Every callback is made from handleMessage on a handler bound to the main looper, so the
     * listener runs on the main thread; with a null listener, start, progress and finish events
     * are dropped.
     */
    public void setMobileVideoTrimmerListener(MobileTrimOrJoinVideoListener listener) {
        this.listener = listener;
    }

    /**
     * In onFinishTrimOrJoin the result is the value returned by the native start call, or -1 when
     * the clips could not be prepared. In progress calls max is always 100.
     */
    public interface MobileTrimOrJoinVideoListener {
        void onStart(MobileVideoTrimOrJoiner trimmer);

        void onFinishTrimOrJoin(MobileVideoTrimOrJoiner trimmer, int result, boolean isCanceld, String detail);

        void onGetTrimOrJoinProgress(MobileVideoTrimOrJoiner trimmer, int cur, int max);
    }

    public boolean isTrimOrJoining() {
        synchronized (this) {
            return trimming;
        }
    }

    /**
     * Fills the two int arrays and returns what the class treats as the media duration; zero or
     * less means the file could not be read.
     */
    private static native int getMediaInfo(String videoFilePath,
                                           int[] videoConfiguration, int[] audioConfiguration);

    public static int getMediaInfo(String videoFilePath,
                                   VideoConfiguration vc, AudioConfiguration ac) {
        return getMediaInfo(videoFilePath, vc.getConfiguration(),
                ac.getConfiguration());
    }

    /**
     * Uses throwaway configuration objects, so only the returned duration or error code is kept.
     */
    public static int getMediaDuration(String strMP4BoxIndexerFilePath) {
        VideoConfiguration vc = new VideoConfiguration();
        AudioConfiguration ac = new AudioConfiguration();
        return getMediaInfo(strMP4BoxIndexerFilePath,
                vc.getConfiguration(), ac.getConfiguration());
    }

    private static native long startSnapshot(String strMp4File);

    /**
     * Declared static synchronized, so calls from different threads are serialized on the class
     * monitor even when they use different handles.
     */
    private static synchronized native boolean getSnapshot(long handle, long nTimeStamp, Bitmap bmpSnapshot, boolean isKeyFrame);

    private static native boolean endSnapShot(long handle);

    /**
     * 获取指定时间点的缩略图
     *
     * @return 1:成功 -1:打开失败 -2:获取缩略图失败
     */
    public static int getVideoSnapshot(String strMp4File, Bitmap bmpSnapshot, int nTimeStamp) {
        // Width and height must both be even; a 320x181 bitmap, for example, is rejected with an
        // exception before any native call is made.
        if (bmpSnapshot == null
                || bmpSnapshot.getWidth() % 2 != 0
                || bmpSnapshot.getHeight() % 2 != 0) {
            throw new InvalidParameterException("snapshot bitmap is null or w/h % 2 != 0");
        }
        long handle = startSnapshot(strMp4File);
        if (handle == 0) {
            return -1;
        }
        // The finally block ends the snapshot on both the success path and the -2 path, so each
        // handle from startSnapshot is released exactly once.
        try {
            if (!getSnapshot(handle, nTimeStamp, bmpSnapshot, false)) {
                return -2;
            }
        } finally {
            endSnapShot(handle);
        }
        return 1;
    }

    /**
     * 添加一个需要合并的媒体文件，按照加入的先后顺序合并
     *
     * @throws TrimOrJoinerException
     */
    public boolean addMediaFile(String strVideoFilePath) throws TrimOrJoinerException {
        // An end of 0 makes the clip run from the start of the file to its full duration.
        return addMediaFile(strVideoFilePath, 0, 0);
    }

    /**
     * 添加一个需要裁剪的媒体文件，按照加入的顺序进行合并
     *
     * @throws TrimOrJoinerException
     */
    public boolean addMediaFile(String strVideoFilePath, int nStart, int nEnd) throws TrimOrJoinerException {
        // nEnd为0时使用整个文件时长
        VideoConfiguration vc = new VideoConfiguration();
        AudioConfiguration ac = new AudioConfiguration();
        // The probe fills vc and ac, which are kept with the clip; a duration of zero or less is
        // thrown with that value as the result code.
        int nDuration = getMediaInfo(strVideoFilePath, vc, ac);
        if (nDuration <= 0) {
            throw new TrimOrJoinerException(nDuration, "Can`t add current media file,file not exists or wrong file!");
        }
        // With a duration of 10000, the pairs (0, 0) and (0, 5000) pass. The pair (2000, 0) fails
        // because a non-zero start needs an end above it, and (3000, 12000) fails because the end
        // runs past the file.
        if (nStart >= nDuration || (nStart >= nEnd && nStart > 0) || nEnd > nDuration) {
            throw new TrimOrJoinerException(-1, "Can`t add current media file,set range error nStart<nEnd nStart >= duration nEnd > duration.");
        }
        // Replaces the 0 placeholder with the real length after validation, so the worker passes a
        // concrete end to the native side.
        if (nEnd == 0) {
            nEnd = nDuration;
        }
        TrimOrJoinerVideoInfo videoInfo = new TrimOrJoinerVideoInfo();
        videoInfo.audioConfig = ac;
        videoInfo.videoConfig = vc;
        videoInfo.nStart = nStart;
        videoInfo.nEnd = nEnd;
        videoInfo.nDuration = nDuration;
        videoInfo.strVideoFilePath = strVideoFilePath;
        // The list keeps insertion order, which is the join order, and nothing in this class
        // clears it, so reusing the object adds to earlier clips.
        fileList.add(videoInfo);
        return true;
    }

    /**
     * 开始执行裁剪或者合并操作，异步执行会在内部产生一个多媒体句柄，保存完成后就会释放该句柄，无需人为操作
     *
     * @throws TrimOrJoinerException
     */
    public void startTrimOrJoin() throws TrimOrJoinerException {
        if (fileList.size() == 0 || TextUtils.isEmpty(dstPath)) {
            throw new TrimOrJoinerException(-2, "Start trim or join failed, file list null or dst path null.");
        }
        // A new main-looper handler is created for each run, and the worker posts its messages to
        // it; it is assigned before the thread starts, so the worker never sees it unset.
        handler = new Handler(Looper.getMainLooper(), this);
        new Thread(worker).start();
        cancelled = false;
    }

    // 取消合并或者分割操作
    public void cancelTrimOrJoin() throws TrimOrJoinerException {
        // Checking trimming under this object's monitor keeps the flag from changing between the
        // check and the native stop. When nothing is running the call does nothing. A native
        // result of zero or less is thrown and leaves cancelled false.
        synchronized (this) {
            if (trimming) {
                int ret = stopTrimOrJoin(handle, fastJoin);
                if (ret <= 0) {
                    throw new TrimOrJoinerException(ret, "Cancel trim or join failed.");
                }
                cancelled = true;
            }
        }
    }

    private static native int addMediaTrimOrJoinClip(long handler, boolean bDirectJoin,
                                                     String strVideoFilePath, long nStart, long nEnd);

    // bDirectJoin == true 时将videoConfiguration和audioConfiguration设置为空
    private static native long prepareMediaTrimOrJoin(boolean bDirectJoin,
                                                      int[] videoConfiguration, int[] audioConfiguration);

    private static native int startTrimOrJoin(long handler, boolean bDirectJoin,
                                              String dstPath);

    private static native int stopTrimOrJoin(long handler, boolean bDirectJoin);

    /**
     * These are called only on a direct-join handle, and before the native job starts.
     */
    private static native int disableVideo(long clipperHander);

    private static native int disableAudio(long clipperHander);

    // 获取当前进度
    private static native int getProgressForTrimOrJoin(long handle, boolean fastJoin);

    static {
        // Both libraries load once, when the class is first initialized; the catch covers
        // Exception only, so an UnsatisfiedLinkError, being an Error, still propagates.
        try {
            System.loadLibrary("CarRecorderKernel");
            System.loadLibrary("LiveCarRecorder");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The native job handle is set by prepareTrimOrJoin. handleMessage sets it back to 0 when the
     * job finishes, and a zero handle stops the progress polling.
     */
    private long handle;

    // 裁剪标记
    private boolean trimming;

    // 保存路径
    private String dstPath;

    // 快速合并
    private boolean fastJoin;

    // 是否取消
    private boolean cancelled;

    /**
     * These flags take effect only in direct-join mode; the worker ignores them otherwise.
     */
    private boolean videoDisabled;
    private boolean audioDisabled;

    private final String tag = "MobileVideoTrimOrJoiner";

    private ArrayList<TrimOrJoinerVideoInfo> fileList;

    public void setDisableVideo(boolean disableVideo) {
        this.videoDisabled = disableVideo;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.audioDisabled = disableAudio;
    }

    /**
     * The same Runnable instance is run on a new Thread by each startTrimOrJoin call.
     */
    private Runnable worker = new TrimOrJoinWorker();

    private Handler handler;

    private MobileTrimOrJoinVideoListener listener;

    // 判断能否快速合并，准备句柄并添加所有片段
    private boolean prepareAndAddClips() {
        // Returns false for an empty list or when no native handle can be made; the worker reports
        // both cases as result -1 with a message.
        if (fileList.size() <= 0) {
            return false;
        }
        // Direct join is kept only if every clip's video settings pass equalsForFastJoin against
        // the first clip and its audio settings equal the first clip's. For example, three clips
        // where only the third has different audio lead to a re-encoding join.
        boolean isDirectJoin = true;
        VideoConfiguration oldVideoConfiguration = new VideoConfiguration(fileList.get(0).videoConfig.getConfiguration());
        AudioConfiguration oldAudioConfiguration = fileList.get(0).audioConfig;
        for (int i = 0; i < fileList.size(); i++) {
            TrimOrJoinerVideoInfo videoInfo = fileList.get(i);
            if (!videoInfo.videoConfig.equalsForFastJoin(oldVideoConfiguration)
                    || !videoInfo.audioConfig.equals(oldAudioConfiguration)) {
                if (isDirectJoin) {
                    isDirectJoin = false;
                }
            }
            Log.i(tag, String.format("Trim or join file:%s,video config:%s,audio config:%s",
                    fileList.get(i).strVideoFilePath, fileList.get(i).videoConfig.toString(),
                    fileList.get(i).audioConfig.toString()));
        }
        // The first clip's settings are what the native side receives when a direct join is not
        // possible.
        if (!prepareTrimOrJoin(isDirectJoin, oldVideoConfiguration, oldAudioConfiguration)) {
            return false;
        }
        for (TrimOrJoinerVideoInfo trimOrJoinVideoInfo : fileList) {
            // Clips are added in list order, using the start and end already checked by
            // addMediaFile.
            addMediaTrimOrJoinClip(handle, isDirectJoin, trimOrJoinVideoInfo.strVideoFilePath,
                    trimOrJoinVideoInfo.nStart, trimOrJoinVideoInfo.nEnd);
        }
        return true;
    }

    private boolean prepareTrimOrJoin(boolean bDirectJoin,
                                      VideoConfiguration videoConfiguration,
                                      AudioConfiguration audioConfiguration) {
        // The mode is stored before the handle is created, so later progress, start and stop calls
        // use the same mode the handle was built with.
        this.fastJoin = bDirectJoin;
        long h;
        if (bDirectJoin) {
            h = prepareMediaTrimOrJoin(bDirectJoin, null, null);
        } else {
            h = prepareMediaTrimOrJoin(bDirectJoin,
                    videoConfiguration.getConfiguration(),
                    audioConfiguration.getConfiguration());
        }
        // Both 0 and -1 count as failure; handle then keeps its earlier value.
        if (h == 0 || h == -1) {
            return false;
        }
        this.handle = h;
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onStart(MobileVideoTrimOrJoiner.this);
                }
                break;
            case 2:
                // Polling goes on only while a listener is set and a job handle exists. Removing
                // any pending poll before re-posting keeps at most one poll queued.
                if (listener != null && handle != 0) {
                    listener.onGetTrimOrJoinProgress(MobileVideoTrimOrJoiner.this, getProgressForTrimOrJoin(handle, fastJoin), 100);
                    handler.removeMessages(2);
                    handler.sendMessageDelayed(handler.obtainMessage(2), 1000);
                }
                break;
            case 3:
                // Pending polls are dropped and the handle is cleared before the listener is told,
                // so a poll already queued sees 0 and does not re-post.
                handler.removeMessages(2);
                handle = 0;
                if (listener != null) {
                    // An empty or null detail is reported as null; a normal finish posts no text,
                    // so its detail is always null.
                    listener.onFinishTrimOrJoin(MobileVideoTrimOrJoiner.this, msg.arg1, cancelled, TextUtils.isEmpty((String) msg.obj) ? null :
                            msg.obj.toString());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    public class TrimOrJoinWorker implements Runnable {

        @Override
        public void run() {
            // onStart is queued before the trimming flag is set.
            handler.obtainMessage(1).sendToTarget();
            synchronized (MobileVideoTrimOrJoiner.this) {
                trimming = true;
            }
            if (!prepareAndAddClips()) {
                synchronized (MobileVideoTrimOrJoiner.this) {
                    trimming = false;
                }
                handler.obtainMessage(3, -1, 0, "Trim or join file list is null!").sendToTarget();
            } else {
                // Audio and video can be disabled only on a direct-join handle, and only before
                // the job starts.
                if (fastJoin) {
                    if (audioDisabled) {
                        disableAudio(handle);
                    }
                    if (videoDisabled) {
                        disableVideo(handle);
                    }
                }
                // The first progress poll is queued before the native call, so progress is
                // reported while the worker waits for the job to return.
                handler.obtainMessage(2).sendToTarget();
                // The worker treats the return of this call as the end of the job: a result of
                // zero or less is logged, polling stops and the value is reported as the result.
                int startRet = startTrimOrJoin(handle, fastJoin, dstPath);
                if (startRet <= 0) {
                    Log.e(tag, "开始截取或合并时出现错误，ret=" + startRet);
                }
                handler.removeMessages(2);
                synchronized (MobileVideoTrimOrJoiner.this) {
                    trimming = false;
                }
                handler.obtainMessage(3, startRet, 0).sendToTarget();
            }
        }
    }


}
