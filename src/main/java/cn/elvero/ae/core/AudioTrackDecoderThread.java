/*
 * Runs a thread that reads compressed audio samples from an extractor, feeds them to an Android
 * MediaCodec decoder, and passes the decoded 16-bit PCM frames, each with a volume, to a track
 * manager. run calls preLoop, which creates and starts the decoder and signals readiness, then
 * loop, which alternates extratorAndInqueueFrame and dequeueAndRender until a stop is requested or
 * the stream ends; postLoop then releases the decoder and wakes any waiters. Other threads control
 * the thread through pauseDecode/resumeDecode on pausingLock, and through stopDecode and
 * waitForSelfStarted on selfStartedLock. When the extractor reports a switch to the next source,
 * an end-of-stream marker is queued and the decoder is restarted once that marker, or an empty
 * buffer, comes out. After the end, the main channel sends silent frames for the tailer before a
 * final end frame, while background music fades out instead.
 */
package cn.elvero.ae.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.model.AudioFile;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.model.VideoChannel;
import cn.elvero.ae.util.AudioMixer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频片段分离解码线程，生产独立音频片段
 * 
 *          支持背景音乐处理
 */
public class AudioTrackDecoderThread extends Thread {
  // ========================================================= 基础属性
  private VideoChannel           channel;

  private Project                project;

  /**
   * Taken from the extractor in init. Its timebase advances the tailer counter in
   * renderVideoTailer, and silent tailer frames are only sent while it is non-null.
   */
  private AudioFile              lastAudioFileInfo;

  /**
   * Receives decoded frames, resample configuration, end frames and errors, always with this
   * thread and isBgMusic passed along.
   */
  private AbstractAudioTrackManager trackManager;

  /**
   * Supplies compressed samples: hasNext returns a status code, and next fills a decoder input
   * buffer. init dereferences it, so it must be non-null by the time the thread runs.
   */
  AbstractAudioChannelExtractor  channelExtractor                     = null;

  private MediaCodec             audioDecoder;

  /**
   * The only increment is on the skip path (hasNext returning 0), so this counts skipped frames
   * since init.
   */
  private long                   lastFrameIndex                       = 0;                                     // 统计遍历帧数

  private long                   extractorLastPts                     = 0L;                                    // 解析器处理过的最后个音频帧

  private long                   decodeLastPts                        = -1L;                                   // 进入decod处理过的最后个音频帧

  /**
   * Read by the null-buffer end test in loop. Unlike decodeLastPts, init does not reset it.
   */
  private long                   decodeMaxPts                         = -1L;                                   // 进入decod处理过的最大音频帧pts

  /**
   * Set by stopDecode and checked by stopIfNeed before each wait, extract and render step, so a
   * stop takes effect between steps and never inside one.
   */
  private boolean                stoping                              = false;                                 // 停止指令

  /**
   * Set in postLoop before the decoder is released. stopDecode and waitForSelfStarted skip waiting
   * once it is true.
   */
  private boolean                stoped                               = false;                                 // 安全停止结束

  private boolean                pausing                              = false;                                 // 是否进入等待指令

  private Object                 pausingLock                          = new Object();                          // 切换等待指令锁

  private Integer                seekDecodFlag                        = -1;

  /**
   * Set whenever the extractor reports the end, either through hasNext returning -1 or through a
   * sample size of zero or less.
   */
  boolean                        extractFinished                      = false;

  /**
   * Set whenever the decoder emits an end-of-stream output buffer, including the one that follows
   * a source switch.
   */
  boolean                        videoDecodeFinished                  = false;

  /**
   * True after a skipped frame, so the next extract call reuses decoderInputBufferIndex instead of
   * dequeuing another input buffer.
   */
  boolean                        extractAskipFrame                    = false;

  /**
   * Reused for every dequeueOutputBuffer call; its flags and size decide which branch
   * dequeueAndRender takes.
   */
  MediaCodec.BufferInfo          decoderOutputBufferInfo              = new MediaCodec.BufferInfo();

  /**
   * Loop-level end flag, set when dequeueAndRender returns -1 or when the null-buffer test
   * succeeds. The local eos in dequeueAndRender shadows it.
   */
  private boolean                eos                                  = false;

  /**
   * Sum of timebase steps already sent as silent tailer frames.
   */
  private long                   eosTailerRenderDurationUs            = 0;

  /** 线程是否就绪 */
  private final Object           selfStartedLock                      = new Object();
  /**
   * Set by preLoop under selfStartedLock, and only after the decoder has started.
   */
  private boolean                selfStarted                          = false;

  /**
   * Set to true on every resumeDecode call.
   */
  private boolean needRestartTimer = true;

  /**
   * Fetched right after start and again after each restart, since the indices returned by dequeue
   * calls refer to these arrays.
   */
  ByteBuffer[]                   decoderInputBuffers                  = null;

  ByteBuffer[]                   decoderOutputBuffers                 = null;

  private boolean                isBgMusic;

  /**
   * Held across calls, so a buffer dequeued before a skipped frame is filled on the next call.
   */
  private int                    decoderInputBufferIndex              = -1;

  /**
   * -1 at first; 1 means a switch is pending, with end-of-stream queued and extraction halted; 0
   * after the decoder has been restarted.
   */
  private int                    videoChangeTag                       = -1;

  /**
   * Last return of extratorAndInqueueFrame. Once it is -1, loop queues no further input.
   */
  private int                    extratorResult                       = 0;

  /**
   * Number of shorts in the last decoded buffer. It sets the length of each silent tailer frame.
   */
  private int lastSampleSize = 0;
  /**
   * Counts consecutive dequeueAndRender results of 0 and is reset by any other result.
   */
  private int nullCount = 0;

  /**
   * Lets background music configure resampling only on its first format change; the main channel
   * configures on every change.
   */
  boolean trackManagerConfiged = false;

  /**
   * Fails with EffectRuntimeException if the project has no main channel. The decoder is not
   * created here but in init, on the decoder thread itself.
   */
  public AudioTrackDecoderThread(AbstractAudioTrackManager trackManager, Project project,
      AbstractAudioChannelExtractor channelExtractor, boolean isBgMusic, boolean lastChannel) {
    if (project.getMainChannel() == null) {
      throw new EffectRuntimeException("channel is null");
    }

    this.channel = project.getMainChannel();
    this.project = project;
    this.trackManager = trackManager;
    this.channelExtractor = channelExtractor;
    this.isBgMusic = isBgMusic;

  }

  /**
   * 初始化，在线程中由preLoop调用执行
   */
  private void init() throws InvalidVideoSourceException {
    // Resets the per-run state, because init runs at the start of each run.
    lastFrameIndex = 0;
    extractorLastPts = 0L;
    decodeLastPts = -1L;
    pausing = false;
    stoping = false;
    eos = false;
    eosTailerRenderDurationUs = 0;

    if (channelExtractor == null) {
      Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_catch bug");
    }

    // The decoder type comes from the MIME of the extractor's input format; an IOException from
    // createDecoderByType is rethrown as EffectRuntimeException.
    MediaFormat format = channelExtractor.getInputMediaFormat();

    String mime = format.getString(MediaFormat.KEY_MIME);
    try {
      audioDecoder = MediaCodec.createDecoderByType(mime);
    } catch (IOException e) {
      e.printStackTrace();
      throw new EffectRuntimeException("AudioTrackDecoderThread_formart error");
    }
    // No output surface, no crypto and flags 0, so the codec is configured as a decoder that
    // delivers output in ByteBuffers.
    audioDecoder.configure(format, null, null, 0);
    audioDecoder.start();
    // The buffer arrays are only valid after start, so they are fetched here rather than before
    // configure.
    decoderInputBuffers = audioDecoder.getInputBuffers();
    decoderOutputBuffers = audioDecoder.getOutputBuffers();

    lastAudioFileInfo = channelExtractor.getCurrentAudiaoFileInfo();
  }

  /**
   * An exception from init or loop goes to the track manager's error callback. The finally block
   * runs postLoop, so the decoder is released and waiters are woken on every path.
   */
  @Override
  public void run() {
    try {
      preLoop();
      loop();
    } catch (Exception e) {
      Log.e("AE_AUDIO", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
          + "decode." + "isBgMusic:" + isBgMusic + ", error", e);
      trackManager.onDecocdErroe(e);
    } finally {
      postLoop();
    }
  }

  /**
   * 循环前预处理
   * 
   * @throws InvalidVideoSourceException
   */
  private void preLoop() throws InvalidVideoSourceException {
    if (Constants.VERBOSE_CODEC_A)
      Log.d("AE_AUDIO", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
          + " preLoop init....");

    init();

    // Readiness is published only after the decoder has started. If init throws, selfStarted stays
    // false, and postLoop's notifyAll wakes waiters instead.
    synchronized (selfStartedLock) {
      selfStarted = true;
      selfStartedLock.notifyAll();
      Log.d("AE_AUDIO", "AudioTrackDecoderThread_selfStartedLock notifyAll");
    }
  }

  private String threadName() {
    return AudioMixer.audioChannelName(isBgMusic) + " Thread";
  }

  /**
   * 
   * 循环后处理，释放解码器并唤醒等待线程
   */
  private void postLoop() {
    Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
        + threadName() + "postLoop.AudioTrackDecoderThread");

    // Set before release, so a stopDecode arriving during release does not start an 800 ms wait.
    stoped = true;

    release();

    // Wakes both waitForSelfStarted and the timed wait in stopDecode.
    synchronized (selfStartedLock) {
      selfStartedLock.notifyAll();
    }

  }

  /**
   * Only sets the flag. loop blocks at the top of its next iteration, so the extract or render
   * step in progress finishes first.
   */
  public void pauseDecode() {
    if (!pausing) {
      synchronized (pausingLock) {
        pausing = true;
      }
    }

  }

  /**
   * Clears the flag under the lock and wakes the paused loop; it returns false in every case.
   */
  public boolean resumeDecode() {

    synchronized (pausingLock) {

      pausing = false;

      pausingLock.notifyAll();
    }

    needRestartTimer = true;

    return false;
  }

  /**
   * 
   * 停止解码，线程未结束时最多等待800毫秒
   */

  public void stopDecode() {

    if (Constants.VERBOSE_CODEC_A)
      Log.d("AE_AUDIO", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
          + " stopDecode");

    // Set before notifying, so the woken loop sees the stop in its while condition and leaves the
    // wait.
    stoping = true;

    synchronized (pausingLock) {
      pausingLock.notifyAll();
    }

    // Waits at most 800 ms for postLoop's notify, then returns whether or not the thread has
    // finished.
    if (!stoped) {
      synchronized (selfStartedLock) {
        try {
          selfStartedLock.wait(800);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void loop() throws InterruptedException {

    try {

      while (!stopIfNeed()) {

        // 播放结束标记eos;和时长，结束渲染
        if (eos == true) {

          // The main channel keeps looping after the end so that renderVideoTailer can send
          // silence; background music stops at once.
          if (isBgMusic == false) {
            if (renderVideoTailer()) {
              if (Constants.VERBOSE_CODEC_A)
                Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                    + "loop end eos==true && isBgMusic==false && renderVideoTailer()");
              break;
            }
          } else {
            if (Constants.VERBOSE_CODEC_A)
              Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                  + "loop end eos==true && isBgMusic");
            break;
          }

        } else {
          // 判断该通道是否需要切换，则等待lock对象
          if (pausing == true) {

            synchronized (pausingLock) {
              if (Constants.VERBOSE_CODEC_A)
                Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                    + "pausingLock waite at loop. decodeLastPts:" + decodeLastPts + ", extractorLastPts="
                    + extractorLastPts);
              // The while loop re-waits after spurious wakeups and exits on either resume or stop.
              while (pausing && !stoping) {
                pausingLock.wait();
              }
              pausing = false;// 清除前后标记

              Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                  + "loop  after pausingLock resume; ");

            }
          }

          if (stopIfNeed())
            break;

          /* 进入解码抽取PCD数据主循环 */

          if (extratorResult >= 0) {
            // While a switch is pending, no input is queued, and only output is drained until
            // dequeueAndRender restarts the decoder.
            if (videoChangeTag != 1) {// 下一段
              extratorResult = extratorAndInqueueFrame();
            }
          }

          if (stopIfNeed())
            break;

          int dresult = dequeueAndRender();

          if (Constants.VERBOSE_CODEC_A)
            Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                + "dequeueAndRender result:" + dresult + ",decodeLastPts:" + decodeLastPts + ", decodeMaxPts:"
                + decodeMaxPts);

          // Each empty 10 ms dequeue counts once. For example, with a duration of 30 and a
          // TAILER_LENGTH of 2, the end is declared after 11 empty results in a row once
          // decodeMaxPts exceeds 32,000,000.
          if (dresult == 0) {

            // 可能返回null buffer的情况，
            nullCount++;
            // 连续超过10次null buffer且解码最大pts超过时长加片尾时长时，当做音乐解码完成，结束
            if (nullCount > 10 && decodeMaxPts > (channel.getDuration() + Constants.TAILER_LENGTH) * 1000000f) {
              eos = true;

              if (Constants.VERBOSE_CODEC_A)
                Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                    + "no more audio buffer." + "nullCount:" + nullCount + ",decodeMaxPts" + decodeMaxPts + ","
                    + channel.getDuration());

            }

          } else {

            nullCount = 0;

          }

          // -1 comes from an end-of-stream output with no switch pending, or from a negative
          // volume.
          if (dresult < 0) {// 解码已经结束;
            /* 还有视频解码通道需要补充音频数据 */

            if (Constants.VERBOSE_CODEC_A)
              Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
                  + threadName() + " saw EOS dequeueAndRender decodeResult<0," + "decode/extrator:"
                  + decodeLastPts + "/" + extractorLastPts + ", frameIndex="
                  + lastFrameIndex);

            eos = true;
          }

        }
      }

    } catch (Exception ie) { // 保护主发送线程正常发送结束
      if (Constants.VERBOSE_CODEC_A)
        Log.e("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + "loop inner error, error", ie);

      // Sends a null end frame so the manager still sees the stream end. The exception is not
      // rethrown, so run's error callback is not called.
      trackManager.frameArrive(this, null, 1, isBgMusic, true);
    }

  }

  /**
   * While the accumulated time is within TAILER_LENGTH seconds, each call sends one zero-filled
   * frame and returns false. For example, with a timebase of 20,000 and a bound of 2,000,000, it
   * sends frames at counter values 0 through 2,000,000, which is 101 frames. After that, a null
   * end frame is sent and the method returns true.
   */
  private boolean renderVideoTailer() {

    if (eos == true && eosTailerRenderDurationUs <= Constants.TAILER_LENGTH * 1000000f) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + "need fill empry buffer." + "render tailer:" + eosTailerRenderDurationUs);

      if (lastAudioFileInfo != null) {
        eosTailerRenderDurationUs += lastAudioFileInfo.getTimebase();

        short[] soundData = new short[lastSampleSize];

        trackManager.frameArrive(this, soundData, 1, isBgMusic, false);
      }
      return false;
    } else if (eos == true && eosTailerRenderDurationUs > Constants.TAILER_LENGTH) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + "renderVideoTailer stop finished");
      trackManager.frameArrive(this, null, 1, isBgMusic, true);
      return true;
    }

    return false;
  }

  private boolean stopIfNeed() {

    if (stoping == true) {
      return true;
    }
    return false;
  }

  /**
   * Returns 1 after queuing a sample, 0 when nothing was queued (no free buffer, a skip, or a
   * switch), and -1 at the end of the main channel.
   */
  private int extratorAndInqueueFrame() {

    if (extractAskipFrame == false) {

      decoderInputBufferIndex = audioDecoder.dequeueInputBuffer(10000);

      // Returning 0 here lets loop drain output, which can free an input buffer for the next
      // attempt.
      if (decoderInputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
        if (Constants.VERBOSE_CODEC_A)
          Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
              + " no audio decoder input buffer skip");
        return 0;
      }
    }

    int hasnext = channelExtractor.hasNext();

    if (Constants.VERBOSE_CODEC_A)
      Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic) + " has next="
          + hasnext);

    // hasNext codes: 2 means switch source, -1 means end, 0 means skip this frame; any other value
    // means read a sample.
    if (hasnext == 2) {

      // 设置音乐切换标识，保留音乐进度;

      extractAskipFrame = false;

      extratorResult = 0;

      videoChangeTag = 1;

      // The end-of-stream marker flushes the decoder, and its output later triggers the restart in
      // dequeueAndRender.
      audioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

      return 0;

    } else if (hasnext == -1) {
      extractFinished = true;

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + threadName() + " audio hasNext Extrator saw EOS");

      audioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

      return -1;
    } else if (hasnext == 0) {
      // 跳过当前帧，保留已取得的输入buffer
      lastFrameIndex++;
      extractAskipFrame = true;
      return 0;

    } else {
      extractAskipFrame = false;
    }

    ByteBuffer inputBuffer = decoderInputBuffers[decoderInputBufferIndex];

    // 解析下一个数据单元到解码buffer里
    Object[] objectArray = new Object[3];

    // Writes the sample at offset 0 and fills the array with flags (a Long), the sample time (a
    // Long) and the owning chunk.
    int sampleSize = channelExtractor.next(inputBuffer, 0, objectArray);

    if (sampleSize <= 0) {

      extractFinished = true;

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + threadName() + " audio  Extrator size <= 0 saw EOS");

      audioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", (sampleSize == -1 ? "end" : "error by extrator:"));

      // Background music treats running out of samples as a switch: the decoder restarts and the
      // extractor is reset, instead of the stream ending.
      if (isBgMusic == true) {

        extractAskipFrame = false;

        extratorResult = 0;

        videoChangeTag = 1;

        return 0;
      } else {

        return -1;
      }

    }

    // 取出样本标记、采样时间和所属chunk
    Integer currentFrame = (int) ((long) objectArray[0]);
    Long mediaExtractorSampleTime = (Long) objectArray[1];

    // Background music keeps the extractor's time as-is, while main-channel samples are mapped
    // onto the channel timeline.
    if (isBgMusic == true) {
      extractorLastPts = mediaExtractorSampleTime;
    } else {
      extractorLastPts = computePresentationTimeNsec((Chunk) objectArray[2], mediaExtractorSampleTime);
    }

    if (Constants.VERBOSE_CODEC_A)
      Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
          + "extractorLastPts:" + extractorLastPts);

    // The value taken from objectArray[0] is passed as the queue flags.
    audioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, sampleSize, extractorLastPts, currentFrame);

    return 1;
  }

  /**
   * Returns 0 when there is no data, after a format or buffer change, for a config buffer, or
   * after a restart; 1 after rendering a frame; -1 at the end, or when the computed volume is
   * negative.
   */
  private int dequeueAndRender() {
    int decoderStatus = audioDecoder.dequeueOutputBuffer(decoderOutputBufferInfo, 10000);

    if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + " no audio decoder output buffer");
      return 0;
    } else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + " audio decoder: output buffers changed");
      // Earlier indices refer to the old array, so it must be refreshed before the next output
      // index is used.
      decoderOutputBuffers = audioDecoder.getOutputBuffers();
      return 0;
    } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", AudioMixer.audioChannelName(isBgMusic) + " audio decoder: output format changed: "
            + audioDecoder.getOutputFormat());
      MediaFormat newFormat = audioDecoder.getOutputFormat();

      int sampleRateDecoder = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
      int channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

      // The track manager learns the decoded sample rate and channel count here, before any PCM
      // frame reaches it.
      if( isBgMusic== false || trackManagerConfiged== false){
        trackManager.configureRsample(this, sampleRateDecoder, channelCount, isBgMusic);
        trackManagerConfiged = true;
      }

      return 0;
    } else if ((decoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "audio decoder: codec config buffer");
      audioDecoder.releaseOutputBuffer(decoderStatus, false);
      return 0;
    }
    
    if ((decoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + " BUFFER_FLAG_END_OF_STREAM " +
            " audio decoder: EOS. size:"
            + decoderOutputBufferInfo.size + ",videoChangeTag=" + videoChangeTag);

      videoDecodeFinished = true;

      // A switch restarts the codec with the extractor's current input format, which may belong to
      // the new source, and refreshes the buffer arrays; setting the tag to 0 resumes extraction.
      if (videoChangeTag == 1) {

        audioDecoder.stop();

        audioDecoder.configure(this.channelExtractor.getInputMediaFormat(), null, null, 0);

        audioDecoder.start();

        decoderInputBuffers = audioDecoder.getInputBuffers();
        decoderOutputBuffers = audioDecoder.getOutputBuffers();

        if (isBgMusic == true) {
          channelExtractor.reset();
        }

        videoChangeTag = 0;

        return 0;

      } else {

        // With no switch pending, end-of-stream ends decoding for this thread.
        return -1;
      }

    } else if (decoderOutputBufferInfo.size <= 0) {

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + " audio decoder: EOS. size<=0:"
            + decoderOutputBufferInfo.size + ",videoChangeTag=" + videoChangeTag);

      // An empty output buffer restarts the decoder during a switch and is otherwise released and
      // skipped.
      if (videoChangeTag == 1) {

        audioDecoder.stop();

        audioDecoder.configure(this.channelExtractor.getInputMediaFormat(), null, null, 0);

        audioDecoder.start();

        decoderInputBuffers = audioDecoder.getInputBuffers();
        decoderOutputBuffers = audioDecoder.getOutputBuffers();

        if (isBgMusic == true) {
          channelExtractor.reset();
        }

        videoChangeTag = 0;

        return 0;

      } else {

        audioDecoder.releaseOutputBuffer(decoderStatus, false);
        return 0;
      }

    } else {
      // 音频解码数据渲染，pts回调控制音频轨道播放和结束
      long pts = decoderOutputBufferInfo.presentationTimeUs;
      // decodeMaxPts keeps the largest value, so a smaller pts after a restart does not lower it
      // for the end test.
      decodeLastPts = pts;
      decodeMaxPts = Math.max(decodeMaxPts, pts);

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "AudioTrackDecoderThread_" + AudioMixer.audioChannelName(isBgMusic)
            + "decode audio buffer size:"
            + decoderOutputBufferInfo.size + "\t" + "pts:" + pts + ",isBgMusic" + isBgMusic);

      ByteBuffer decoderOutputBuffer = decoderOutputBuffers[decoderStatus];
      ((Buffer) decoderOutputBuffer).rewind();
      // Samples are 16-bit little-endian, read from the start of the buffer: for example, a size
      // of 4096 bytes gives 2048 shorts.
      int size = decoderOutputBufferInfo.size / 2;
      short[] soundData = new short[size];
      decoderOutputBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(soundData, 0, size);

      lastSampleSize = Math.max(0, size);


      // A volume of 0 marks the frame as the end for the manager; only a negative volume makes
      // this method return -1.
      boolean eos = false;
      float volume = computeVolume(pts);

      if (volume <= 0) {
        eos = true;
      }

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX", "dequeueAndRenderAudioTrackDecoderThread_"
            + AudioMixer.audioChannelName(isBgMusic) + " volume:" + volume + ", pts:" + pts +
            (eos ? "audioTrackerThread EOS true" : "audioTrackerThread EOS false"));

      this.trackManager.frameArrive(this, soundData, volume, isBgMusic, eos);

      try {
        // A failed release is logged and the frame still counts as rendered.
        audioDecoder.releaseOutputBuffer(decoderStatus, false);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return volume < 0 ? -1 : 1;
    }
  }

  /**
   * The main channel takes the volume of the chunk at the pts in seconds, or 1 if there is none.
   * Background music stays at 1 up to the channel duration, then fades linearly over TAILER_LENGTH
   * seconds: for example, with a duration of 30 and a TAILER_LENGTH of 2, a pts of 31,000,000
   * gives 0.5 and a pts of 33,000,000 gives -0.5.
   */
  private float computeVolume(long pts) {
    float volume = 1;

    if(isBgMusic== false){

      Chunk chunk = channel.getChunkBySecond((pts / (1000f * 1000)));

      if (chunk != null) {
        volume = chunk.getVolume();
      }

      if (Constants.VERBOSE_CODEC_A)
        Log.d("AE_AUDIO_MIX",
            "computeVolume : pts:" + pts + ",\t" + "volume:" + volume + ",\tchunk:" + chunk);

    } else {

      float maxDurationPoint = channel.getDuration() * 1000000f;

      float diff = pts - maxDurationPoint;

      if (diff < 0 || Constants.TAILER_LENGTH == 0) {
        volume = 1;
      } else {
        volume = 1f - (diff / (1000f * 1000 * Constants.TAILER_LENGTH));
      }

    }

    return volume;

  }

  /**
   * Stop and release each sit in their own try, so a failing stop still lets release run. Clearing
   * the field makes a second call do nothing.
   */
  public void release() {

    // release decoder
    if (audioDecoder != null) {
      try {
        if (Constants.VERBOSE_CODEC_A)
          Log.d("AE_AUDIO", "AudioTrackDecoderThread_"
              + AudioMixer.audioChannelName(isBgMusic) + " stop  audioDecoder....");

        audioDecoder.stop();
      } catch (Exception e) {

        if (Constants.VERBOSE_CODEC_A)
          Log.w("AE_AUDIO", "AudioTrackDecoderThread_"
              + AudioMixer.audioChannelName(isBgMusic) + "stop audioDecoder  error:", e);

      }

      try {
        if (Constants.VERBOSE_CODEC_A)
          Log.d("AE_AUDIO", "AudioTrackDecoderThread_"
              + AudioMixer.audioChannelName(isBgMusic) + "release audioDecoder....");

        audioDecoder.release();
      } catch (Exception e) {
        if (Constants.VERBOSE_CODEC_A)
          Log.w("AE_AUDIO", "AudioTrackDecoderThread_"
              + AudioMixer.audioChannelName(isBgMusic) + "release audioDecoder  error:", e);
      }
      audioDecoder = null;

      Log.i("AE_AUDIO_MIX", "AudioTrackDecoderThread_"
          + AudioMixer.audioChannelName(isBgMusic) + "release audioDecoder ");
    }

  }

  /**
   * 计算单独音轨解码播放时间
   * 
   * @param chunk 样本所属的chunk
   * @param mediaExtractorSampleTime 解析器采样时间（微秒）
   * @return 在通道时间线上的pts（微秒），不小于0
   */
  private long computePresentationTimeNsec(Chunk chunk, Long mediaExtractorSampleTime) {

    /**
     * 计算chunk前面的chunk时长累计，加上mediaExtractorSampleTime相对chunk起始位置的偏移量
     * */
    float tricksSetting = 0;
    // Adds up the durations of the chunks before the one matched by identity. If the chunk is not
    // in the list, the durations of all chunks are added.
    for (int index = 0; index < channel.getChunks().size(); index++) {
      Chunk c = channel.getChunks().get(index);
      if (c == chunk) {
        break;
      } else {
        tricksSetting += c.getDuration();
      }
    }

    // 粗略定位关键帧与精度定位的时间差
    float microsecForRe = (mediaExtractorSampleTime - chunk.getSrcBegin() / chunk.getFps() * 1000000f);

    // The offset is the sample time minus the chunk's source start, which is converted from frames
    // at getFps to microseconds. For example, with 5 s of earlier chunks, a source start of 60 at
    // 30 fps (2 s) and a sample time of 2,500,000, the pts is 5,500,000.
    float ptsOnTricks = tricksSetting * 1000000f + microsecForRe;

    long pts = Math.round(ptsOnTricks);

    // Clamped because samples before the chunk's source start give a negative offset.
    if (pts < 0)
      pts = 0;

    if (Constants.VERBOSE_LOOP_A)
      Log.d("AE_AUDIO_MIX", "computePresentationTimeNsec.pts:" + pts + ",\t" + mediaExtractorSampleTime + "\t"
          + chunk);

    return pts;
  }

  public long getFrameIndex() {
    return lastFrameIndex;
  }

  public String getChannelName() {
    return channel.getChannelName();
  }

  /**
   * Returns at once if the thread has already started or stopped; otherwise it waits once, until
   * preLoop or postLoop calls notifyAll.
   */
  public void waitForSelfStarted() {
    synchronized (selfStartedLock) {
      if (!selfStarted && !stoped) {
        try {
          if (Constants.VERBOSE_CODEC_A)
            Log.d("AE_AUDIO", "selfStartedLock wait");
          selfStartedLock.wait();

          if (Constants.VERBOSE_CODEC_A)
            Log.d("AE_AUDIO", "selfStartedLock resume");
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

  }
}
