package cn.elvero.ae.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.model.VideoChannel;

import java.nio.ByteBuffer;

/**
 * 视频轨道解码器
 * <br>
 * 从视频文件抽取得到的数据输入到MediaCodec中解码，<br>
 * 并控制渲染到输出Surface中。
 * <br>
 * <br>
 */
public class VideoTrackDecoderThread extends Thread {

    /**
     * Supplies the listener for every playback callback and receives per-frame sync, render
     * requests and the tail flag.
     */
    private VideoPlayerTrackManager trackManager;
    /**
     * The project's main channel, whose chunk list defines the channel timeline used by both pts
     * conversions below.
     */
    private VideoChannel channel;
    private Project project;

    /**
     * Source of input samples and of the MediaFormat used both to create the decoder and to
     * reconfigure it after a file switch.
     */
    VideoChannelExtractor channelExtractor = null;

    //当前的帧
    private long lastFrameIndex = 0;

    /**
     * Channel-timeline pts in microseconds of the last sample queued, as computed by
     * computePresentationTimeNsec.
     */
    private long extractorLastPts = 0;

    // 解码输出的Surface
    private Surface decodeOutputSurface;

    /**
     * Pts in microseconds of the last frame taken for rendering; stays -1 until the first frame,
     * and anchors the clock in resetStartTimeInNeed.
     */
    private long decodeLastPts = -1;

    /**
     * Created in init, reconfigured in place on file switches, and set to null by release.
     */
    private MediaCodec videoDecoder;

    /**
     * Set by stopDecode from another thread; loop checks it through stopIfNeed at the top of each
     * pass.
     */
    private boolean stoping = false;
    /**
     * Set by pauseDecode and cleared by resumeDecode under pausingLock; the decode thread blocks
     * on pausingLock while it is true.
     */
    private boolean pausing = false;
    private Object pausingLock = new Object();

    private Integer seekDecodFlag = -1;
    boolean extractFinished = false;
    boolean videoDecodeFinished = false;

    //上一次抽到空帧，复用已取得的输入缓冲区
    boolean extractAskipFrame = false;
    //视频输入缓冲区
    ByteBuffer[] videoDecoderInputBuffers = null;
    //视频输出缓冲区信息
    MediaCodec.BufferInfo videoDecoderOutputBufferInfo = new MediaCodec.BufferInfo();

    // 解码器开始渲染第一帧的时间戳
    private long decodBeginTime = 0;

    //解码已到达流尾
    private boolean eos = false;

    //流结束后已渲染的片尾帧数
    private int eosRenderCount = 0;

    /**
     * Monitor used twice: waitForSelfStarted waits here for preLoop's signal, and stopDecode waits
     * here for postLoop's signal.
     */
    private final Object selfStartedLock = new Object();

    /**
     * Becomes true once init has succeeded, so a later waitForSelfStarted call returns without
     * waiting.
     */
    private boolean selfStarted = false;

    /**
     * Set by postLoop after release; stopDecode skips its wait when this is already true.
     */
    private boolean stoped = false;

    /**
     * When true, the next rendered frame re-anchors decodBeginTime; starts true and is set again
     * by resumeDecode.
     */
    private boolean needRestartTimer = true;

    //抽取结果：1有数据 0空帧或跳过 -1抽取结束
    private int extratorResult = 0;

    //解码器输入buffer下标
    int decoderInputBufferIndex = -1;

    /**
     * -1 initially, 1 while a file switch is draining (extraction is held off), 0 after the
     * decoder has been reconfigured.
     */
    private int videoChangeTag = -1;



    /**
     * Set only after onPlayFinished was sent from the tail phase; reset in the constructor and in
     * preLoop.
     */
    private boolean postFinishedFlag = false;

    /**
     * Reported by waitForSelfStarted; false until init completes, so a failed or slow start reads
     * as false.
     */
    private boolean successfulStarted = false;

    /**
     * 构造函数
     * @param trackManager
     * @param project
     * @param channelExtractor
     * @param decodeOutputSurface
     */
    public VideoTrackDecoderThread(VideoPlayerTrackManager trackManager,
                                   Project project,
                                   VideoChannelExtractor channelExtractor,
                                   Surface decodeOutputSurface) {
        super();

        // A project without a main channel is rejected here, before the thread can start.
        if (project.getMainChannel() == null) {
            throw new EffectRuntimeException("channel is null");
        }
        this.channel = project.getMainChannel();
        this.project = project;

        this.decodeOutputSurface = decodeOutputSurface;
        this.trackManager = trackManager;

        this.channelExtractor = channelExtractor;

        this.postFinishedFlag = false;
    }

    /**
     * 初始化解码器
     *
     * @throws InvalidVideoSourceException
     */
    private void init() throws InvalidVideoSourceException {

        // Resets per-run state so a run always starts from frame 0 with no rendered pts, not
        // paused, not stopping and outside the tail phase.
        lastFrameIndex = 0;

        extractorLastPts = 0;

        decodeLastPts = -1;
        pausing = false;
        stoping = false;
        eos = false;
        eosRenderCount = 0;

        MediaFormat inputMediaFormat = channelExtractor.getInputMediaFormat();

        try {
            // The decoder type is chosen from the MIME string of the extractor's current input
            // format.
            this.videoDecoder = MediaCodec.createDecoderByType(inputMediaFormat.getString(MediaFormat.KEY_MIME));
            // Pauses 100 ms between creating and configuring the codec; an interrupt here falls
            // into the catch below and counts as an init failure.
            Thread.sleep(100);

            // Passing the output Surface means frames are drawn by releaseOutputBuffer(index,
            // true) rather than read from output buffers.
            videoDecoder.configure(channelExtractor.getInputMediaFormat(), decodeOutputSurface, null, 0/* decoder */);
            videoDecoder.start();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AE_VIDEO", "player videocodec init failed:" + e.getMessage());
            // Any failure becomes an EffectRuntimeException, which run catches and reports as
            // onPlayingFailed.
            throw new EffectRuntimeException("player codec init failed", e);
        }

        // This array is indexed by the value dequeueInputBuffer returns, so it must be fetched
        // again after every reconfigure, as dequeueAndRender does.
        videoDecoderInputBuffers = videoDecoder.getInputBuffers();
        // Clears the tail flag left over from an earlier run that reached end of stream.
        trackManager.setEosFlag(false);

    }

    /**
     * 线程执行体
     * @see Thread#start()
     */
    @Override
    public void run() {
        try {
            preLoop();
            loop();
        } catch (Exception e) {
            Log.e("AE_VIDEO", "VideoTrackDecoderThread decode error", e);
            EffectException ee;
            if (e instanceof EffectException) {
                ee = (EffectException) e;
            } else {
                ee = new EffectException("playervideocodec error", e);
            }
            // Non-effect exceptions are wrapped so the listener always receives an
            // EffectException.
            this.trackManager.getTrackListener().onPlayingFailed(ee);
        } finally {
            // postLoop runs on success, failure and stop alike, so the codec is released and
            // threads blocked on selfStartedLock are woken.
            postLoop();
        }
    }

    /**
     * 准备解码现场：init codec，callback onPlayStart()
     * @throws Exception
     */
    private void preLoop() throws Exception {
        try {
            // Cleared before init so that, if init throws, waitForSelfStarted reports false.
            successfulStarted = false;

            init();

            successfulStarted = true;

            // Wakes any thread blocked in waitForSelfStarted; selfStarted makes later callers
            // return without waiting.
            synchronized (selfStartedLock) {
                selfStarted = true;
                selfStartedLock.notifyAll();
                Log.d("AE_VIDEO", "selfStartedLock notifyAll");
            }

            if (Constants.VERBOSE){
                Log.d("AE_LIFECYCLE", "VideoTrackDecoderThread.preLoop() -> this.trackManager.getTrackListener().onPlayStart()");
            }
            this.trackManager.getTrackListener().onPlayStart();

            //重置标志位
            postFinishedFlag = false;

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 循环结束工作：释放MediaCodec等系统资源；<br>
     * 设置停止标志，唤醒等待线程；<br>
     */
    private void postLoop() {
        Log.d("AE_VIDEO", "postLoop.xx");
        // Release comes before stoped is set, so by the time stopDecode sees stoped or is woken
        // the codec has been freed.
        release();
        this.stoped = true;

        synchronized (selfStartedLock) {
            selfStartedLock.notifyAll();
        }
    }

    /**
     * Only raises the flag; the decode thread notices it at its next pauseIfNeed check, so one
     * queued and one rendered frame may still complete first.
     */
    public void pauseDecode() {
        if (!this.pausing) {
            synchronized (pausingLock) {
                this.pausing = true;
            }
            return;
        } else {
            if (Constants.VERBOSE)
                Log.i("AE_LIFECYCLE", "VideoTrackDecoderThread.onPlayPaused pausing == true");
        }
    }

    /**
     * Always returns false. Setting needRestartTimer makes the next frame re-anchor the clock;
     * without it, the paused time would count as elapsed and the following frames would be drawn
     * with no delay.
     */
    public boolean resumeDecode() {
        synchronized (pausingLock) {
            this.pausing = false;
            pausingLock.notifyAll();
        }
        this.trackManager.setEosFlag(false);
        needRestartTimer = true;
        return false;
    }

    /**
     * Sets stoping before notifying, so a thread waiting in pauseIfNeed leaves its wait loop and
     * the main loop ends. The caller then blocks up to 1500 ms for postLoop's notify, unless the
     * thread has already stopped.
     */
    public void stopDecode() {
        stoping = true;
        synchronized (pausingLock) {
            pausingLock.notifyAll();
        }

        if (!stoped) {
            synchronized (selfStartedLock) {
                try {
                    // 等待解码线程释放完解码器
                    selfStartedLock.wait(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("AE_COMMON", "VideoTrackDecoderThread.stoped");
    }

    /**
     *
     * 视频解码的循环<br>
     * <b>视频轨道以自己的时间轴为主，不受音频速度的影响</b><br>
     * 实现：以MediaCodec输出的时间戳为依据，与解码开始后经过的时间比较，
     * 未到时间则sleep，到时间后依次渲染
     * @throws InterruptedException
     */
    private void loop() throws InterruptedException {
        // The loop ends on stop, when pauseIfNeed reports a stop during a pause, or after
        // onPlayFinished.
        if (Constants.VERBOSE_CODEC_V)
            Log.d("AE_VIDEO", "loop begin");
        try {
            while (!stopIfNeed()) {
                // Tail phase: each pass sleeps 40 ms and advances eosRenderCount by one, so the
                // time is eosRenderCount/25 seconds; for example a count of 50 reports duration +
                // 2.0 with a position of 2.0.
                if (eos && eosRenderCount < Constants.TAILER_LENGTH * 25) {
                    if (Constants.VERBOSE_CODEC_V)
                        Log.d("EOS", "render tailer:" + eosRenderCount);
                    // 轨道已结束，渲染片尾
                    trackManager.setEosFlag(true);
                    trackManager.requestRender();
                    Thread.sleep(40);
                    float tailerTime = (eosRenderCount / (float) 25);
                    trackManager.getTrackListener().onPlaying(project.getMainChannel().getDuration() + tailerTime, project.getMainChannel().getDuration(),
                            -1, tailerTime);
                    eosRenderCount++;
                    if (pauseIfNeed()) {
                        break;
                    }
                } else if (eos && eosRenderCount >= Constants.TAILER_LENGTH * 25) {
                    // The tail has reached TAILER_LENGTH seconds, so the final progress at
                    // duration + TAILER_LENGTH is sent before onPlayFinished and the loop exits.
                    if (Constants.VERBOSE)
                        Log.d("AE_PLAYBACK", "MSG_AE_PLAY_PROGRESS stop finished");
                    // 轨道已结束
                    trackManager.getTrackListener().onPlaying(project.getMainChannel().getDuration() + Constants.TAILER_LENGTH,
                            project.getMainChannel().getDuration(), -1, Constants.TAILER_LENGTH);

                    trackManager.getTrackListener().onPlayFinished();
                    postFinishedFlag = true;
                    break;
                }

                if (pauseIfNeed()) {
                    break;
                }

                // 抽取未结束且没有在处理视频切换时继续抽取和送解码
                if (extratorResult >= 0 && videoChangeTag != 1) {
                    extratorResult = extratorAndInqueueFrame();
                }

                int dequeueAndRender = dequeueAndRender();

                if (Constants.VERBOSE_LOOP_V){
                    Log.d("AE_VIDEO", "dequeueAndRender result:" + dequeueAndRender + ",decodeLastPts:" + decodeLastPts);
                }

                // 全部解码完则进入片尾阶段
                if (dequeueAndRender < 0) {
                    if (Constants.VERBOSE)
                        Log.d("AE_VIDEO", "saw EOS dequeueAndRender decodeResult<0," + "decode/extrator:" + decodeLastPts + "/"
                                + extractorLastPts + ", frameIndex=" + lastFrameIndex);
                    eos = true;
                }
            }// ~while

        } catch (Exception e) {
            Log.e("AE_VIDEO", "loop inner error:", e);
            throw new EffectRuntimeException(e);
        }

    }

    /**
     * Blocks the decode thread on pausingLock until resumeDecode or stopDecode notifies it.
     * onPlayPaused is sent only when not stopping; returns true when woken by a stop, so the
     * caller breaks out, otherwise sends onPlayResume and returns false.
     */
    private boolean pauseIfNeed() throws InterruptedException {
        // to pause
        if (pausing) {
            synchronized (pausingLock) {
                if (!stoping && !stoped) {
                    Log.i("AE_LIFECYCLE", "VideoTrackDecoderThread.pauseIfNeed.onPlayPaused" + stoping + "," + stoped);
                    this.trackManager.getTrackListener().onPlayPaused();
                }
                while (pausing && !stoping) {
                    pausingLock.wait();
                }
                pausing = false;
                if (stopIfNeed()) {
                    // Break
                    return true;
                }
                this.trackManager.getTrackListener().onPlayResume();
            }// ~sync
        }// ~if
        return false;
    }

    /**
     * Reads stoping with no lock; it is set by stopDecode from another thread.
     */
    private boolean stopIfNeed() {
        return stoping;
    }

    /**
     * 抽取视频并送解码器
     * @return 1表示有数据被抽取到 0表示抽空帧了或无数据送入 -1表示抽取到文件流尾了
     */
    private int extratorAndInqueueFrame() {

        // 上一帧为空帧或取得了新的输入缓冲区时抽取新数据,并送解码器队列
        if (extractAskipFrame
                || (decoderInputBufferIndex = videoDecoder.dequeueInputBuffer(10000)) != -1) {
            int hasNext = this.channelExtractor.hasNext();

            //-1文件读完了 0 这是空帧 2文件类型切换
            if (hasNext == 2) {
                //文件切换，送流尾标志以便重新配置解码器
                extractAskipFrame = false;
                extratorResult = 0;
                videoChangeTag = 1;

                // The empty end-of-stream buffer drains the decoder; dequeueAndRender sees it with
                // videoChangeTag 1 and reconfigures with the new format.
                videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return 0;
            } else if (hasNext == -1) {
                // 抽取完了
                this.extractFinished = true;
                if (Constants.VERBOSE)
                    Log.d("AE_VIDEO", "VideoTrackDecoderThread hasNext Extrator saw EOS");
                // Returning -1 also stops the loop from extracting again, since extratorResult
                // becomes -1.
                videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return -1;
            } else if (hasNext == 0) {
                // 视频为空帧
                ++lastFrameIndex;

                extractAskipFrame = true;
                return 0;
            }

            extractAskipFrame = false;
            ByteBuffer inputBuffer = videoDecoderInputBuffers[decoderInputBufferIndex];
            // The extractor fills this with a Long flag, a Long timestamp and the Chunk the sample
            // belongs to; the casts below depend on that layout.
            Object[] extractedResult = new Object[3];//0:flag 1:时间 2:Chunk
            int sampleSize = channelExtractor.next(inputBuffer, 0, extractedResult);

            if (sampleSize <= 0) {
                // -2表示配置改变
                if (sampleSize == -2) {
                    extractAskipFrame = false;
                    extratorResult = 0;
                    this.videoChangeTag = 1;

                    videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return 0;
                }
                // 抽取完了
                this.extractFinished = true;
                Log.d("AE_VIDEO", "VideoTrackDecoderThread Extrator size <= 0 saw EOS");
                videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                if (Constants.VERBOSE)
                    Log.d("AE_VIDEO", sampleSize == -1 ? "end" : "error by extrator:");
                return -1;
            }

            int flag = ((Long) extractedResult[0]).intValue();
            Long timeStamp = (Long) extractedResult[1];
            Chunk chunk = (Chunk) extractedResult[2];


            // 正常抽取
            extractorLastPts = computePresentationTimeNsec(chunk,timeStamp);//us
            videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, sampleSize, extractorLastPts,flag);

            return 1;
        } else {
            if (Constants.VERBOSE_LOOP_V)
                Log.d("AE_VIDEO", "no video decoder input buffer skip");
        }

        return 0;

    }

    /**
     *  dequeue解码好的帧并渲染
     * @return 1成功 0等待或忽略数据 -1没有更多数据
     */
    private int dequeueAndRender() {
        // Waits up to 10 ms for output; the INFO_ codes below are status values rather than buffer
        // indices, so they must be checked before the index is used.
        int decodeResult = videoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo, 10000);

        // 没有可用数据
        if (decodeResult == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (Constants.VERBOSE_LOOP_V)
                Log.d("AE_VIDEO", "no video decoder output buffer");
            return 0;
        } else if (decodeResult == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            if (Constants.VERBOSE_LOOP_V) {
                Log.d("AE_VIDEO", "video decoder: output buffers changed");
                videoDecoderInputBuffers = videoDecoder.getInputBuffers();
            }
            return 0;
        } else if (decodeResult == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            if (Constants.VERBOSE_LOOP_V)
                Log.d("AE_VIDEO", "video decoder: output format changed: " + videoDecoder.getOutputFormat());
            return 0;
        }

        // Codec config output has nothing to draw and is released without rendering.
        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            if (Constants.VERBOSE_LOOP_V)
                Log.d("AE_VIDEO", "video decoder: codec config buffer");
            videoDecoder.releaseOutputBuffer(decodeResult, false);
            return 0;
        }

        // 流尾：视频切换时重新配置解码器，否则结束
        if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            if (Constants.VERBOSE)
                Log.d("AE_VIDEO", "video decoder: EOS. size:" + videoDecoderOutputBufferInfo.size);
            this.videoDecodeFinished = true;
            // On a file switch the decoder is stopped, configured with the extractor's now-current
            // format on the same Surface and started again; input buffers are fetched again and 0
            // keeps the loop going.
            if (videoChangeTag == 1) {
                onChunkEnded();
                if (Constants.VERBOSE_CODEC_V)
                    Log.i("AE_VIDEO", "video decoder:重新配置解码器.EOS");
                videoDecoder.stop();
                videoDecoder.configure(channelExtractor.getInputMediaFormat(), this.decodeOutputSurface, null, 0);
                videoDecoder.start();
                videoChangeTag = 0;
                videoDecoderInputBuffers = videoDecoder.getInputBuffers();
                return 0;
            }
            return -1;
        }

        // 空输出：视频切换时重新配置解码器，否则释放并跳过
        if (videoDecoderOutputBufferInfo.size <= 0) {
            if (Constants.VERBOSE)
                Log.d("AE_VIDEO", "video decoder: EOS. size:" + videoDecoderOutputBufferInfo.size);
            // An empty output during a switch also triggers the reconfigure; otherwise the buffer
            // is released without rendering.
            if (videoChangeTag == 1) {
                onChunkEnded();
                if (Constants.VERBOSE_CODEC_V)
                    Log.i("AE_VIDEO", "video decoder:重新配置解码器.size <= 0");
                videoDecoder.stop();
                videoDecoder.configure(channelExtractor.getInputMediaFormat(), this.decodeOutputSurface, null, 0);
                videoDecoder.start();
                videoChangeTag = 0;
                videoDecoderInputBuffers = videoDecoder.getInputBuffers();
                return 0;
            }
            videoDecoder.releaseOutputBuffer(decodeResult, false);
            return 0;
        }

        long pts = videoDecoderOutputBufferInfo.presentationTimeUs;

        decodeLastPts = pts;
        // 这里重置beginTime消除了解码前的准备时间，可以认为从解码器真正开始工作时计时；
        resetStartTimeInNeed();

        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "dequeueAndRender... pts:" + pts);

        // decodBeginTime maps pts to wall time: a frame is due once pts/1000 milliseconds are
        // below the time elapsed since decodBeginTime. Example: re-anchored at pts 2,000,000, the
        // next frame at 2,040,000 waits about 40 ms in 10 ms sleeps.
        long timeDiff = System.currentTimeMillis() - decodBeginTime;
        // 控制视频的渲染速率，pts<timeDiff才能离开,否则延时渲染
        while ((pts / 1000) >= timeDiff) {
            if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "sleep pts=" + pts + ", timeDiff:" + timeDiff);
            long sleepDuration = 10;
            try {
                sleep(sleepDuration);
                if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "sleep");
                timeDiff = System.currentTimeMillis() - decodBeginTime;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the wait early and the frame is drawn at once.
                break;
            }
        }

        if (Constants.VERBOSE_LOOP_V) Log.d("AE_VIDEO", "render pts=" + pts + ", timeDiff:" + timeDiff);
        int[] intResult = new int[2];
        getChunkAndPostionByPts(pts, intResult);
        // Passes the chunk index and the position inside that chunk in seconds; both are -1 when
        // the pts falls outside all chunks.
        this.trackManager.synchFramIndex(this, lastFrameIndex,pts, intResult[0], intResult[1] / 1000000f);
        // true draws the frame onto the Surface given to configure.
        videoDecoder.releaseOutputBuffer(decodeResult, true);
        return 1;
    }

    /**
     * 文件（片段）播完了/结束了 进度更新
     */
    private void onChunkEnded(){

        int[] intResult = new int[2];
        // Steps back 250,000 us from the last rendered pts so the lookup falls inside the chunk
        // that just ended; with chunk durations 3.0 and 2.0, a last pts of 2,980,000 looks up
        // 2,730,000 and gets index 0. If nothing has been rendered, the negative pts gives -1 and
        // no callback is sent.
        getChunkAndPostionByPts(this.decodeLastPts - 250000, intResult);
        int i = intResult[0];

        if (i >= 0 && i <= channel.getChunks().size()) {
            Chunk currentChunk = channel.getChunks().get(i);
            Log.d("PLAYBACK", "MSG_AE_PLAY_PROGRESS onChunkEnded" + currentChunk.getTimeEnd() + "/"
                    + project.getMainChannel().getDuration() + ",\t" + i + "-" + currentChunk.getDuration() + " -end chunk");
            trackManager.getTrackListener()
                    .onplayingChunkEnd(currentChunk.getTimeEnd(),
                            project.getMainChannel().getDuration(),
                            i, currentChunk.getDuration());
        }
    }

    /**
     * 释放MediaCodec<br>
     * 参见MediaCodec的api文档<br>
     */
    public void release(){
        Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release...");
        if (videoDecoder != null) {

            try {
                Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread stop  videoDecoder....");
                videoDecoder.stop();
            }catch (Exception e){
                Log.e("AE_EXPORT_MANAGER", "VideoTrackDecoderThread stop videoDecoder  error:"+e.getMessage());
            }

            try{
                Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release videoDecoder....");
                videoDecoder.release();
            }catch (Exception e){
                Log.e("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release videoDecoder  error:"+e.getMessage());
            }

            videoDecoder = null;
        }
    }

    /**
     * 必要时（needRestartTimer为true时）重置解码开始时间，<br>
     * 使最近一帧的pts与当前时间对齐。
     */
    private void resetStartTimeInNeed() {
        // Sets decodBeginTime so the frame just dequeued is due now; for example, pts 5,000,000
        // puts decodBeginTime 5000 ms before the current time.
        if (!needRestartTimer) {
            return;
        }

        needRestartTimer = false;
        decodBeginTime = (System.currentTimeMillis() - decodeLastPts / 1000);
    }

    /**
     * 计算抽取帧在整个通道时间轴上的时间戳(microseconds)
     * @param chunk 帧所在的素材
     * @param pts 帧在素材中的时间戳
     * @return
     */
    private long computePresentationTimeNsec(Chunk chunk,Long pts) {
        float tt=0;
        for(int i=0;i<this.channel.getChunks().size();i++){
            Chunk c = this.channel.getChunks().get(i);
            if(c==chunk) break;
            tt+=c.getDuration();
        }

        long tp = Math.round(tt*1000000f + (pts.longValue() - chunk.getSrcBegin()/chunk.getFps()*1000000f));
        if(tp < 0) tp = 0l;

        if (Constants.VERBOSE_LOOP_V)
            Log.d("AE_VIDEO", "computePresentationTimeNsec.pts:" + tp + ",\t" + pts +"\t" + chunk);


        return tp;
    }

    /**
     * 计算时间戳(microseconds)对应的所在素材及所在素材的位置
     * @param pts
     * @param intResult 索引0为素材下标，索引1为素材内位置(microseconds)
     */
    private void getChunkAndPostionByPts(long pts , int[] intResult){

        if (Constants.VERBOSE_LOOP_V)
            Log.d("AE_VIDEO", "getChunkAndPostionByPts"+pts);

        // The caller must pass an array of exactly two ints, which is filled in place.
        if(intResult == null || intResult.length != 2) throw new IllegalArgumentException("reulst mus be int[2]");
        if(pts < 0 ) {
            intResult[0] = -1;
            intResult[1] = -1;
            return ;
        }
        float targetTime = pts/1000000f;
        float timeAccum = 0;
        int i = -1;
        Chunk matchTargetChunk = null;
        float positionInChunk = 0;
        for(Chunk c : channel.getChunks()){
            i++;
            if(targetTime > timeAccum + c.getDuration() ){
                timeAccum += c.getDuration();
                continue;
            }else if(targetTime <= timeAccum + c.getDuration()){
                matchTargetChunk = c;
                positionInChunk = targetTime - timeAccum;
                break;
            }
        }
        if(matchTargetChunk == null ){
            intResult[0] = -1;
            intResult[1] = -1;
        }else{
            intResult[0] = i;
            intResult[1] = (int) (positionInChunk*1000000);
        }

        if (Constants.VERBOSE_LOOP_V)
            Log.d("AE_VIDEO", "getChunkAndPostionByPts"+pts+","+intResult[0]+"_"+intResult[1]);

        return ;
    }

    /*以下是与引擎通信接口*/

    /**
     *当前轨道当前帧
     * @return
     */
    public long getFrameIndex() {
        // Advanced only when the extractor reports an empty frame, and reset to 0 by init.
        return this.lastFrameIndex;
    }



    /**
     *当前通道名称
     * @return
     */
    public String getChannelName() {
        return this.channel.getChannelName();
    }

    /**
     * Blocks the caller at most 1500 ms for preLoop's signal, or not at all if the start already
     * happened; postLoop's notify also wakes it after a failed init. Returns whether init
     * succeeded.
     */
    public boolean waitForSelfStarted() {
        synchronized (selfStartedLock) {
            if (!selfStarted) {
                try {
                    Log.d("AE_VIDEO", "selfStartedLock wait");
                    selfStartedLock.wait(1500);
                    Log.d("AE_VIDEO", "selfStartedLock resume");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }


        return this.successfulStarted;
    }

}
