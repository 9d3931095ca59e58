/*
 * Drives a native video editor from a GL view. It hands the native side a source path, a filter
 * index, a mute flag and a list of mixed-in audio tracks, shows playback in the view, and can
 * re-encode the source to a file while reporting progress. Settings made through the public
 * methods are kept in Java fields and replayed by prepareSource after every native reset, so they
 * survive reloads and saves. PlaybackRenderer steps a small state machine on the GL callbacks and,
 * once the surface has a size, calls onSurfaceReady, which starts preparation if a path is
 * waiting. mLock guards the busy flags and is the wait/notify channel between the background
 * preparation or save and cleanUp.
 */
package com.rd.car.editor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;

import com.rd.car.CarRecorderManager;
import com.rd.car.modal.AudioConfiguration;
import com.rd.car.modal.VideoConfiguration;
import com.rd.car.utils.PathUtils;
import com.rd.car.utils.ThreadPoolUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("unused")
public class FilterVideoEditor extends GL2ViewBase {
    private static final String TAG = "FilterVideoEditor";

    /**
     * 初始化异常
     */
    public static final int ERROR_TYPE_PREPAREING = 0;
    /**
     * 音频初始化异常
     */
    public static final int ERROR_TYPE_PREPAREING_AUDIO = 1;

    /**
     * 滤镜初始化异常
     */
    public static final int ERROR_TYPE_PREPAREING_FILTER = 2;

    /**
     * 播放异常
     */
    public static final int ERROR_TYPE_PLAYBACK = 3;

    /**
     * 保存异常
     */
    public static final int ERROR_TYPE_SAVE = 4;


    /**
     * Passed to saveVideo. onFilterVideoSaving is called by the progress poller every 500 ms with
     * max fixed at 100, and onFilterVideoSaveError receives one of the ERROR_TYPE_ values along
     * with the native return code.
     */
    public interface FilterVideoEditorListener {
        /**
         * 视频保存开始回调
         */
        void onFilterVideoSaveStart();

        /**
         * 进度回调，UI线程
         *
         * @param progress 进度
         * @param max      总量
         * @return false取消保存, true继续保存
         */
        boolean onFilterVideoSaving(int progress, int max);

        /**
         * 视频保存结束
         */
        void onFilterVideoEnd(boolean succeeded, boolean cancelled);

        /**
         * 视频保存错误
         *
         * @param errorType 错误类型
         * @param ret       返回值
         * @param message   消息
         */
        void onFilterVideoSaveError(int errorType, int ret, String message);

    }

    /**
     * Set when setVideoPath queues a background preparation and cleared when prepareSource
     * finishes, on success or failure. While it is set, setVideoPath and the audio setters throw,
     * and cleanUp waits.
     */
    protected boolean mInitializing;
    /**
     * Holds the non-negative nativeSetVideoPath result from the latest preview preparation;
     * preparations made for a save leave it unchanged.
     */
    protected int mPrepareResult;
    /**
     * Makes a second cleanUp call return at once while the first one is still running.
     */
    protected boolean mCleaningUp;
    /**
     * True for the whole onBackground phase of a save. Other code reads it through isSaving under
     * mLock.
     */
    protected boolean mSaving;

    protected boolean mPreviewActive;
    protected boolean mPlaybackActive;

    /**
     * mSurfaceReady is set by onSurfaceReady and cleared when the surface is destroyed.
     * mSourceReady becomes true only at the end of a fully successful prepareSource.
     */
    protected boolean mSurfaceReady, mSourceReady;
    protected String mVideoPath;

    /**
     * The last filter index the native side accepted; prepareSource reapplies it after each reset.
     */
    private int mFilterIndex = 0;
    protected boolean mUnusedFlag;

    protected FilterVideoEditorListener mListener;
    /**
     * Guards the state flags and is waited on by cleanUp. setVideoPath's worker calls notify on
     * it, and the save worker calls notifyAll.
     */
    protected Object mLock = new Object();

    /**
     * Runs every 500 ms during a save. It passes native progress out of 100 to the listener and
     * treats a false reply as a cancel. Once mCancelSave is set, by the listener or by cancelSave,
     * the next run stops the native edit, marks the source unprepared and does not repost itself.
     */
    private Runnable mProgressPoller = new Runnable() {

        @Override
        public void run() {
            if (mListener != null) {

                // 更新进度
                if (!mListener.onFilterVideoSaving(getMediaEditProgress(), 100))
                    mCancelSave = true;
            }

            if (mCancelSave) {
                synchronized (mLock) {
                    // 停止编辑
                    stopMediaEdit();
                    mSourceReady = false;
                    mInitializing = false;

                    removeCallbacks(this);
                    return;
                }
            }

            // 轮训继续
            postDelayed(this, 500);
        }
    };

    // 原始视频配置
    protected VideoConfiguration mVideoConfig = new VideoConfiguration();

    // 原始音频配置
    protected AudioConfiguration mAudioConfig = new AudioConfiguration();

    /**
     * One mixed-in audio track kept on the Java side so it can be resent to native after every
     * reset. Times are in ms and volume is the gain. The only constructor call here passes 0 for
     * cropStart, cropEnd and loopCount.
     */
    private static class MixAudioParam {
        private int startTime, endTime, cropStart, cropEnd, loopCount;
        private String path;
        private float volume;

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getCropStart() {
            return cropStart;
        }

        public int getCropEnd() {
            return cropEnd;
        }

        public String getPath() {
            return path;
        }

        public float getVolume() {
            return volume;
        }

        public MixAudioParam(int startTime, int endTime, int cropStart, int cropEnd, int loopCount, String path, float volume) {
            super();
            this.startTime = startTime;
            this.endTime = endTime;
            this.cropStart = cropStart;
            this.cropEnd = cropEnd;
            this.loopCount = loopCount;
            this.volume = volume;
            this.path = path;
        }

        /**
         * Compares all seven fields. Path uses TextUtils.equals, so two null paths count as equal.
         */
        @Override
        public boolean equals(Object arg0) {
            if (!(arg0 instanceof MixAudioParam))
                return false;
            MixAudioParam that = (MixAudioParam) arg0;
            return startTime == that.startTime && endTime == that.endTime
                    && cropStart == that.cropStart && cropEnd == that.cropEnd
                    && this.loopCount == that.loopCount
                    && this.volume == that.volume
                    && TextUtils.equals(this.path, that.path);
        }
    }

    /**
     * Keyed by path.hashCode(). SparseArray keeps its keys sorted, so replay loops send the tracks
     * in ascending hash order rather than insertion order.
     */
    protected SparseArray<MixAudioParam> mMixAudios = new SparseArray<MixAudioParam>();
    private PlaybackRenderer mRenderer;

    /**
     * 用于设置保存时是否取消的标志
     */
    protected boolean mCancelSave;

    /**
     * Pairs a native filter index with the raw resource that holds its data. applyFilters loads
     * every pair each time the GL surface is created.
     */
    private static class FilterResource {
        public int filterId;
        public int resourceId;

        public FilterResource(int filterId, int resourceId) {
            this.filterId = filterId;
            this.resourceId = resourceId;
        }
    }

    private ArrayList<FilterResource> mFilters = new ArrayList<FilterResource>();
    /**
     * Remembered so prepareSource can reapply the mute after a reset.
     */
    private boolean mMuteMainVideo;

    /**
     * Static, so it is shared by all instances. editAndSave sets it, and releasePlayback and
     * startPlayback clear it.
     */
    private static boolean sEditing = false;

    static {
        // Loads both native libraries and configures native logging once per class load. An
        // exception here is only printed, so construction still goes ahead.
        try {
            System.loadLibrary("RecorderKernel");
            System.loadLibrary("LiveCarRecorder");
            setDebuggable(CarRecorderManager.isDebugable(), PathUtils.getLogPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FilterVideoEditor(Context context) {
        this(context, null);
    }

    /**
     * Requests GLES 2 and keeps the renderer in mRenderer. cleanUp nulls that field, which makes
     * prepareSource skip the filter and audio steps and onPrepared2.
     */
    public FilterVideoEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(5, 6, 5, 0, 0, 0);
        setRenderer(mRenderer = new PlaybackRenderer());
    }


    protected static native int preparePlayback(int width, int height);

    protected static native int seekPlayback(int seek);

    protected static native int getPlaybackDuration();

    protected static native void renderPlaybackVideoFrame(boolean saving);

    protected static native void setPlaybackViewReady();

    protected static native void setPlaybackViewRange(int width, int height);

    protected static native int getPlaybackVideoTextureId(int width, boolean video);

    protected static native void onPlaybackCleanup();

    protected static native void pausePlayback();

    protected static native void stopPlayback();

    protected static native boolean initilizeFilter(int index, byte[] bytes);

    protected static native int getMediaEditProgress();

    protected static native int getPlaybackCurrentPosition();

    protected static native boolean resetMediaObjects();

    /**
     * 设置是否需要输出日志
     *
     * @param debuggable true需要输出
     * @param logPath    日志文件完整路径
     */
    protected static native void setDebuggable(boolean debuggable, String logPath);

    /**
     * 初始化播放，传入当前编辑器对象
     *
     * @param listener 编辑器对象
     */
    protected static native void nativeInitPlayback(Object listener);

    private static native void nativeStartPlayback();

    private static native void nativeReleasePlayback();

    /**
     * 添加配乐
     *
     * @param path      配乐路径
     * @param cropStart 配乐裁剪起始位置
     * @param cropEnd   配乐裁剪结束位置
     * @param startTime 配乐在视频开始位置，ms
     * @param endTime   配乐在视频结束位置，ms
     * @param gain      配乐增益 0~10
     * @return 大于0成功，否则失败
     */
    private static native int addMixAudio(String path, int cropStart,
                                          int cropEnd, int startTime, int endTime, float gain);

    /**
     * 清空配乐
     */
    private static native int clearMixAudios();

    /**
     * 静音原始视频
     *
     * @param mute true为静音
     */
    private static native int setMuteMainVideo(boolean mute);

    /**
     * 播放编辑文件
     *
     * @return 小于0失败
     */
    private static native int nativeSetVideoPath(
            String videoPath, boolean saving, int[] videoConfiguration, int[] audioConfiguration);

    /**
     * 设置编辑后保存参数
     *
     * @param width        宽
     * @param height       高
     * @param bitrate      码率
     * @param fps          帧率
     */
    private static native int setMediaEditAndSaveParams(int width, int height, int bitrate, int fps);

    /**
     * 保存视频
     *
     * @param outputPath      保存结果视频路径
     * @return 大于0成功，其他失败
     */
    private static native int nativeMediaEditAndSave(String outputPath);

    /**
     * 设置视频滤镜
     *
     * @param index 滤镜索引
     * @return true成功，false失败
     */
    private native static boolean setFilterIndex(int index);

    /**
     * 停止编辑文件
     */
    private static native int stopMediaEdit();

    /**
     * 设置要编辑的视频路径，若界面已就绪则在后台准备视频
     */
    public void setVideoPath(String path) throws FilterVideoEditorException {
        // Refuses while a save or a preparation is running, so only one preparation runs against
        // the shared native state at a time.
        if (isSaving()) {
            throw new FilterVideoEditorException("保存尚未完成！", null);
        }

        if (mInitializing) {
            throw new FilterVideoEditorException("正在初始视频...", null);
        }

        // Playback is stopped before the source changes under it.
        if (mSourceReady && (mPreviewActive || mPlaybackActive)) {
            stopPreview();
            mPlaybackActive = mPreviewActive = false;
        }

        // Existence is checked before mVideoPath is assigned, so a missing file leaves the
        // previous path in place.
        File file = new File(path);
        if (!file.exists())
            throw new FilterVideoEditorException("视频文件未找到！", null);

        mVideoPath = path;

        // If the surface is not ready yet, only the path is stored. onSurfaceReady later finds
        // mSourceReady false and calls back in here.
        if (mSurfaceReady) {
            synchronized (mLock) {
                mInitializing = true;
                mSourceReady = false;
            }
            ThreadPoolUtils.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        prepareSource(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Wakes a cleanUp that is blocked waiting for the preparation to finish,
                        // whether prepareSource succeeded or threw.
                        synchronized (mLock) {
                            mLock.notify();
                        }
                    }
                }
            });
        }
    }

    /**
     * 重新加载视频
     */
    public void reload() throws FilterVideoEditorException {
        // Re-runs setVideoPath with the stored path, so the same guards apply and preparation
        // starts again from resetMediaObjects.
        setVideoPath(mVideoPath);
    }

    /**
     * 清除所有配乐
     */
    public void clearAllMixAudio() throws FilterVideoEditorException {
        // Audio changes are refused during preparation or playback.
        if (mInitializing)
            throw new FilterVideoEditorException("正在初始视频...", null);

        if (mPlaybackActive || mPreviewActive)
            throw new FilterVideoEditorException("播放进行中...", null);

        // Empties both the Java list and the native list, so a later prepareSource replays
        // nothing.
        mMixAudios.clear();
        clearMixAudios();
    }

    /**
     * 增加配乐
     *
     * @param path      配乐路径
     * @param startTime 配乐在视频开始位置，ms
     * @param endTime   配乐在视频结束位置，ms
     * @param gain      配乐增益 0~10
     */
    public void addMixAudio(String path, int startTime, int endTime, float gain) throws FilterVideoEditorException {
        if (mInitializing)
            throw new FilterVideoEditorException("正在初始视频...", null);

        if (mPlaybackActive || mPreviewActive)
            throw new FilterVideoEditorException("播放进行中...", null);

        // A second add with the same path maps to the same key and is rejected.
        int key = path.hashCode();
        int index = mMixAudios.indexOfKey(key);

        if (index >= 0) {
            throw new FilterVideoEditorException("该配乐已添加!", null);
        } else if (mSourceReady) {
            int ret = addMixAudio(path, 0, 0, startTime, endTime, gain);
            if (ret <= 0)
                throw new FilterVideoEditorException("添加配乐失败，result = " + ret, null);
        }
        // Reached only when native accepted the track or was not called, so a failed native add is
        // never stored.
        mMixAudios.put(
                key,
                new MixAudioParam(startTime, endTime, 0, 0, 0, path, gain));
    }

    /**
     * 修改已添加的配乐
     *
     * @param path      音频文件路径
     * @param startTime 配乐在视频开始位置，ms
     * @param endTime   配乐在视频结束位置，ms
     * @param gain      音频增益倍数，参考值0~10
     */
    public void changeMixAudio(String path, int startTime, int endTime, float gain) throws FilterVideoEditorException {
        // The same guards apply as in addMixAudio; an unknown path throws.
        if (mInitializing)
            throw new FilterVideoEditorException("正在初始视频...", null);

        if (mPlaybackActive || mPreviewActive)
            throw new FilterVideoEditorException("播放进行中...", null);

        int key = path.hashCode();
        int index = mMixAudios.indexOfKey(key);
        if (index < 0) {
            throw new FilterVideoEditorException("该配乐不存在!", null);
        }
        // Changes the stored entry in place, so the new values also apply to later replays in
        // prepareSource.
        MixAudioParam audio = mMixAudios.get(key);
        audio.volume = gain;
        audio.startTime = startTime;
        audio.endTime = endTime;

        // 移除所有配乐，重新添加
        clearMixAudios();
        // Resends every stored track. A failure throws at that entry, and tracks after it are not
        // resent until the next prepareSource replays the full list.
        for (int i = 0; i < mMixAudios.size(); i++) {
            audio = mMixAudios.valueAt(i);
            int ret = addMixAudio(audio.getPath(), audio.getCropStart(), audio.getCropEnd(), audio.getStartTime(), audio.getEndTime(), audio.getVolume());
            if (ret <= 0)
                throw new FilterVideoEditorException("配乐修改失败，返回值:" + ret, null);
        }
    }

    /**
     * 静音源视频
     *
     * @param mute true 为静音 false 为正常
     */
    public void muteMainVideo(boolean mute) throws FilterVideoEditorException {
        if (mInitializing)
            throw new FilterVideoEditorException("正在初始视频...", null);

        if (mPlaybackActive || mPreviewActive)
            throw new FilterVideoEditorException("播放进行中...", null);

        // Applied to native immediately and remembered for replay after the next reset.
        setMuteMainVideo(mute);
        mMuteMainVideo = mute;
    }

    /**
     * 清空所有滤镜
     */
    public void clearAllFilter() {
        // Only empties the list that applyFilters reads on the next surface creation; nothing is
        // sent to native here.
        mFilters.clear();
    }

    /**
     * 添加视频滤镜
     *
     * @param index      滤镜索引
     * @param resourceId 滤镜资源
     */
    public void addFilter(int index, int resourceId) {
        // Duplicates are allowed; applyFilters loads entries in the order they were added.
        mFilters.add(new FilterResource(index, resourceId));
    }


    /**
     * 设置视频滤镜
     *
     * @param filterIndex 滤镜索引
     * @return true成功，false失败
     */
    public boolean switchFilterId(int filterIndex) {
        // Returns false without calling native when the index is already current. For example,
        // with mFilterIndex 0, switchFilterId(0) returns false; switchFilterId(2) stores 2 and
        // requests a redraw only if native accepts it.
        if (mFilterIndex != filterIndex && setFilterIndex(filterIndex)) {
            mFilterIndex = filterIndex;
            requestRender();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 该方法需在setVideoPath完成之后调用
     *
     * @param outputPath         保存结果视频路径
     * @param editorParam        保存参数
     * @param listener           保存回调
     */
    public void saveVideo(final String outputPath,
                          final EditorParam editorParam,
                          final FilterVideoEditorListener listener
    ) throws FilterVideoEditorException {
        // Needs a completed preview preparation, because the save re-runs prepareSource with the
        // stored path and settings.
        if (!mSourceReady) {
            throw new FilterVideoEditorException("源视频未就绪！", null);
        }

        if (mSourceReady && (mPreviewActive || mPlaybackActive)) {
            stopPreview();
            mPlaybackActive = mPreviewActive = false;
        }

        // Replaces any earlier listener and clears a cancel left over from a previous save.
        this.mListener = listener;
        this.mCancelSave = false;

        ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
            private boolean succeeded = false;

            @Override
            public void onStart() {

                // Keeps the screen on for the whole save; onEnd switches it off again.
                setKeepScreenOn(true);
                if (mListener != null)
                    mListener.onFilterVideoSaveStart();
            }

            @Override
            public void onBackground() {
                // mSaving must be set before prepareSource so it takes the save branch: hardware
                // codec flags, saving=true sent to native, and no mPrepareResult update or
                // onPrepared2 call.
                synchronized (mLock) {
                    mSaving = true;
                }
                // 初始化编码参数
                int prepared = prepareSource(editorParam);
                // prepareSource returns a negative value on failure and has already reported it
                // through onPlaybackError.
                if (prepared >= 0) {
                    setMediaEditAndSaveParams(editorParam.nVideoWidth, editorParam.nVideoHeight,
                            editorParam.nVideoBitrate, editorParam.nFps);
                    // Polling starts only after the encode parameters are set and before the
                    // native save is run.
                    post(mProgressPoller);
                    // A positive ret means success.
                    final int ret = editAndSave(outputPath);
                    succeeded = ret > 0;
                    // For a failure, the code negates ret and tests bit 0x00010000, which the
                    // existing comment says marks a cancelled save. For example, ret -65539 gives
                    // 0x10003 and counts as cancelled, with no error callback. ret -3 gives 3, so
                    // the error is posted and logged; ret 0 also takes that path.
                    if (!succeeded) {
                        // 该位表示保存被取消
                        if (((-ret) & 0x00010000) == 0x00010000) {
                            // Setting this makes onEnd report the save as cancelled.
                            synchronized (mLock) {
                                mCancelSave = true;
                            }
                        } else {
                            if (mListener != null) {
                                post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mListener.onFilterVideoSaveError(ERROR_TYPE_SAVE, ret,
                                                "保存失败");
                                    }
                                });
                            }

                            Log.e(TAG, "saveVideo failed,ret:" + ret);
                        }
                    }

                    // Stops polling whatever the outcome, so no progress callbacks arrive after
                    // onEnd.
                    removeCallbacks(mProgressPoller);

                    // Wakes a cleanUp that is blocked in its 5-second wait for the save to finish.
                    synchronized (mLock) {
                        mSaving = false;
                        mLock.notifyAll();
                    }
                } else {
                    synchronized (mLock) {
                        mSaving = false;
                        mLock.notifyAll();
                    }
                }
            }

            @Override
            public void onEnd() {
                // Reports succeeded together with the current cancel flag. A save that failed in
                // prepareSource reports succeeded false.
                setKeepScreenOn(false);
                if (mListener != null)
                    mListener.onFilterVideoEnd(succeeded, mCancelSave);
            }
        });
    }

    /**
     * 判断jellybean 能不能用硬编硬解
     */
    protected boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing the view during a save turns into a cancel, which the poller acts on at its next
        // run.
        if (mSaving) {
            cancelSave();
        }
    }

    /**
     * 取消保存
     */
    public void cancelSave() {
        // Only raises the flag. The progress poller calls stopMediaEdit on its next run, and onEnd
        // reports the cancel.
        synchronized (mLock) {
            mCancelSave = true;
        }
    }

    /**
     * Tears down in order. It first drops the renderer and listener so later preparation skips UI
     * work, then waits for a running preparation, stops playback, stops a running save and waits
     * up to 5 s for it, and finally releases native playback.
     */
    public void cleanUp() {
        synchronized (mLock) {
            if (mCleaningUp) {
                return;
            }
            mCleaningUp = true;
        }

        mRenderer = null;
        mListener = null;

        synchronized (mLock) {
            // Waits only once, relying on the notify from setVideoPath's worker when prepareSource
            // ends.
            if (mInitializing) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        boolean needStopPlayback = false;
        synchronized (mLock) {
            if (mPreviewActive || mPlaybackActive) {
                needStopPlayback = true;
            }
        }

        if (needStopPlayback) {
            stopPlayback();
        }

        synchronized (mLock) {
            mPreviewActive = mPlaybackActive = false;
        }

        // stopMediaEdit asks the native save to end. The save thread's notifyAll then releases
        // this wait, or it times out after 5000 ms.
        if (isSaving()) {
            stopMediaEdit();
            synchronized (mLock) {
                try {
                    mLock.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        releasePlayback();

        synchronized (mLock) {
            mCleaningUp = false;
        }

    }

    /**
     * Returns the absolute path of the app's internal files directory, or null if the view has no
     * context.
     */
    public String onGetFileDir() {
        return getContext() != null ? getContext().getFilesDir().getAbsolutePath() : null;
    }

    /**
     * Empty hook; setVideoPath and saveVideo call it to stop a running preview.
     */
    protected void stopPreview() {
    }

    protected boolean isSaving() {
        synchronized (mLock) {
            return mSaving;
        }
    }

    /**
     * Steps mRenderState: 0 means no surface, 1 created, 2 waiting for a non-zero size, 3 view
     * range sent and source preparation triggered, 4 rendering frames. Draws after state 4 use
     * on-demand mode, per the existing render-mode comments.
     */
    private class PlaybackRenderer implements Renderer {
        private int mRenderState = 0;
        protected int mViewWidth = 0, mViewHeight = 0;

        /**
         * From state 3 or 4 it drops back to 3 and switches to continuous mode, so the next frame
         * calls setPlaybackViewReady again before rendering resumes.
         */
        private void updateRenderMode() {
            if (mRenderState >= 3) {
                mRenderState = 3;
                // 连续渲染
                setRenderMode(1);
            }
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Runs on every surface creation, so all queued filter resources are loaded again into
            // the fresh native playback.
            mRenderState = 1;
            nativeInitPlayback(FilterVideoEditor.this);
            applyFilters();
            setRenderMode(1);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // A resize after setup drops the state back to 2, so the next frame sends the new view
            // range before rendering.
            mViewWidth = width;
            mViewHeight = height;
            if (mRenderState > 2) {
                mRenderState = 2;
            }
            setRenderMode(1);
        }

        @Override
        public void onSurfaceDestroyed(GL10 gl) {
            // Exceptions from the native cleanup are swallowed so surface teardown always
            // finishes.
            mRenderState = 0;
            try {
                mSurfaceReady = false;
                onPlaybackCleanup();
            } catch (Exception e) {
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Each draw moves one state forward. For example, after creation the first frame goes
            // to 2, the next sends the view range and calls onSurfaceReady if the size is known,
            // the next marks the view ready, and later frames render.
            switch (mRenderState) {
                case 1: {
                    mRenderState = 2;
                    break;
                }
                case 2: {
                    // Stays in state 2 until onSurfaceChanged has reported both dimensions as
                    // non-zero.
                    if (mViewWidth == 0 || mViewHeight == 0)
                        break;
                    setPlaybackViewRange(mViewWidth, mViewHeight);

                    onSurfaceReady();
                    mRenderState = 3;
                    break;
                }
                case 3: {
                    mRenderState = 4;
                    setPlaybackViewReady();
                    break;
                }
                // Passes isSaving so native knows a save is running when it draws the frame.
                case 4: {
                    // 按需渲染
                    setRenderMode(0);
                    renderPlaybackVideoFrame(isSaving());
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the native source from the stored Java settings. It resets native objects, sets the
     * path, then applies the filter index, the mute flag and every mixed-in track. Each failure
     * clears mInitializing and mSourceReady before returning, and only full success sets
     * mSourceReady.
     */
    protected int prepareSource(EditorParam editParam) {
        resetMediaObjects();

        // Hardware codecs are requested only during a save, only on API 16 or later, and only when
        // parameters were passed.
        if (isSaving() && isJellyBeanOrLater() && editParam != null) {
            if (editParam.bEnableHWDecoder) {
                setEnableHWDecoder();
            }

            if (editParam.bEnableHWEncoder) {
                setEnableHWEncoder();
            }
        }

        // Both configuration arrays go to native along with the path and the saving flag.
        int result = nativeSetVideoPath(mVideoPath, isSaving(), mVideoConfig.getConfiguration(), mAudioConfig.getConfiguration());
        if (result < 0) {
            onPlaybackError(ERROR_TYPE_PREPAREING, result, "视频无效！");
            synchronized (mLock) {
                mInitializing = false;
                mSourceReady = false;
            }
            return result;
        } else {
            if (!isSaving()) {
                mPrepareResult = result;
            }
        }

        // A null renderer means cleanUp has started, so the filter and audio steps are skipped.
        if (mRenderer != null) {
            if (!setFilterIndex(mFilterIndex)) {
                onPlaybackError(ERROR_TYPE_PREPAREING_FILTER, 0,
                        "初始滤镜出错！");
                synchronized (mLock) {
                    mInitializing = false;
                    mSourceReady = false;
                }
                return -1;
            }
        }

        setMuteMainVideo(mMuteMainVideo);

        // On success, result ends up as the last addMixAudio return (positive). With no tracks it
        // stays the nativeSetVideoPath result, so a result of 0 still counts as prepared in
        // saveVideo.
        if (mRenderer != null) {
            for (int i = 0; i < mMixAudios.size(); i++) {
                MixAudioParam audio = mMixAudios.valueAt(i);
                result = addMixAudio(audio.getPath(), audio.getCropStart(), audio.getCropEnd(),
                        audio.getStartTime(), audio.getEndTime(), audio.getVolume());
                if (result <= 0) {
                    onPlaybackError(ERROR_TYPE_PREPAREING_AUDIO, result, "添加配乐出错！" + audio.path);
                    synchronized (mLock) {
                        mInitializing = false;
                        mSourceReady = false;
                    }
                    return result;
                }
            }
        }

        synchronized (mLock) {
            mInitializing = false;
            mSourceReady = true;
        }

        // onPrepared2 is called only for a preview preparation, and only when cleanUp has not
        // started.
        if (!isSaving() && mRenderer != null) {
            // 初始化配置完成
            onPrepared2();
        }

        return result;
    }

    protected void onPrepared2() {
    }

    /**
     * Errors are forwarded, through post, only during a save with a listener set; otherwise they
     * are dropped.
     */
    protected void onPlaybackError(final int type, final int ret, final String msg) {
        if (isSaving() && mListener != null) {
            post(new Runnable() {

                @Override
                public void run() {
                    mListener.onFilterVideoSaveError(type, ret, msg);
                }
            });
        }
    }

    /**
     * Sends the renderer back to state 3 in continuous mode; it does nothing once cleanUp has
     * cleared mRenderer.
     */
    protected void refreshRender() {
        if (mRenderer != null) {
            mRenderer.updateRenderMode();
        }
    }

    protected static boolean isEditing() {
        return sEditing;
    }

    private native static int setEnableHWDecoder();

    private native static int setEnableHWEncoder();

    /**
     * Also clears sEditing after the native release.
     */
    private static void releasePlayback() {
        nativeReleasePlayback();
        sEditing = false;
    }

    protected static void startPlayback() {
        sEditing = false;
        nativeStartPlayback();
    }

    /**
     * Marks the static editing flag before running the native save; releasePlayback or
     * startPlayback clears it later.
     */
    private int editAndSave(String filePath) {
        sEditing = true;
        return nativeMediaEditAndSave(filePath);
    }

    /**
     * Loads every queued filter in insertion order; a failure on one does not stop the rest.
     */
    protected void applyFilters() {
        for (FilterResource res : mFilters) {
            loadFilterResource(res.filterId, res.resourceId);
        }
    }

    /**
     * 加载滤镜资源
     *
     * @param index      滤镜索引
     * @param resourceId 滤镜资源
     */
    private void loadFilterResource(int index, int resourceId) {
        // Sizes the buffer from available() and passes the bytes to native. A native rejection is
        // logged, and exceptions are printed and skipped.
        try {
            InputStream inputStream = getResources().openRawResource(
                    resourceId);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            if (!initilizeFilter(index, buffer)) {
                Log.e(TAG, String.format(
                        "initilizeFilter failed, id:%d,resource id:%d", index,
                        resourceId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called from the GL draw in state 2. If a path is stored but not prepared, it goes through
     * setVideoPath, which queues preparation now that mSurfaceReady is true. An exception from the
     * guards is only printed.
     */
    protected void onSurfaceReady() {
        mSurfaceReady = true;

        if (!mSourceReady && !TextUtils.isEmpty(mVideoPath)) {
            try {
                setVideoPath(mVideoPath);
            } catch (FilterVideoEditorException e) {
                e.printStackTrace();
            }
        }
    }
}
