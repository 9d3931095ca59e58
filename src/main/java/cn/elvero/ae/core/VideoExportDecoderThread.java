/*
 * Decodes one video channel on its own thread, rendering each frame to the given Surface and
 * reporting it to the track manager. init() opens a VideoChannelExtractor and a MediaCodec
 * decoder, then loop() alternates feeding compressed samples with draining decoded frames;
 * synchFramIndex is called for each frame just before it is rendered. When the extractor reports a
 * source change, an end-of-stream buffer is queued and, once the decoder emits it, the decoder is
 * stopped and reconfigured with the extractor's new format. After the real end of stream, the loop
 * sends TAILER_LENGTH * encodeFps + 1 tail frames with synthetic timestamps and then stops itself.
 * stopDecode() and waitForSelfStarted() meet the thread on selfStartedLock, and postLoop() always
 * releases the codec and extractor.
 */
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
 * 视频解码线程.
 * <br/>1.此类负责从channelExtractor拿到各帧数据后解码并渲染到Surface
 * <br/>2.交由编码器统一编码。
 * <br/>
 * <br/>调用顺序start>.......>stopDecode
 */
public class VideoExportDecoderThread extends  Thread {
	/**
	 * Created in init() and set to null by release(), which runs on the decoder thread in
	 * postLoop().
	 */
	private VideoChannelExtractor channelExtractor = null;
	private MediaCodec videoDecoder;
	/**
	 * Incremented only when a real frame is rendered, so the first frame gets index 0; tail frames
	 * continue numbering from the last value.
	 */
	private int frameIndex = -1;
	private long extractorLastPts=0;
	/**
	 * Presentation time in µs of the last rendered frame; tail timestamps are built on top of it.
	 */
	private long decodeLastPts=-1;
	private boolean stoping = false;
	private boolean stoped =false;
	private Object stopingLock = new Object();
	/**
	 * True while an input buffer is held back because hasNext() returned 0, so the next feed
	 * reuses decoderInputBufferIndex instead of dequeuing another buffer.
	 */
	boolean extractAskipFrame=false;
	ByteBuffer[] videoDecoderInputBuffers = null;
	MediaCodec.BufferInfo videoDecoderOutputBufferInfo =new MediaCodec.BufferInfo();
	private boolean eos =false;
	private int eosRenderCount=0;
	private VideoExporterTrackManager trackManager;
	private Surface decodeOutputSurface;
	private final Object selfStartedLock = new Object();
	private boolean selfStarted = false;
	/**
	 * Once negative, feeding stops for good and the loop only drains the decoder until its end of
	 * stream.
	 */
	private int extratorResult = 0;
	int decoderInputBufferIndex=-1;


	private VideoChannel channel;
	private Project project;
	/**
	 * Set to 1 from queuing the reconfigure end-of-stream buffer until dequeueAndRender() restarts
	 * the decoder; feeding pauses while it is 1.
	 */
	private int videoChangeTag=-1;
	private int encodeFps = 25;


	/**
	 * 构造函数
	 * @param channel 视轨数据模型
	 * 	@param surface 用于解码的Surface
	 * @param encodeFps 用于编码的编码fps
	 */
	public VideoExportDecoderThread(VideoExporterTrackManager trackManager,
									Project project, VideoChannel channel,
									Surface surface, int encodeFps){
		super();
		this.channel = channel;
		if(channel==null) throw new EffectRuntimeException("channel is null");
		this.project = project;
		this.decodeOutputSurface = surface;
		this.trackManager = trackManager;
		this.encodeFps = encodeFps;
	}

	/**
	 * Resets the per-run counters, opens the extractor for the channel and starts a decoder of the
	 * source's MIME type that renders into decodeOutputSurface.
	 */
	private void init() throws InvalidVideoSourceException {
		extractorLastPts=0;
		decodeLastPts=-1;
		stoping = false;
		stoped = false;
		channelExtractor=new VideoChannelExtractor(channel);
		MediaFormat format = channelExtractor.getInputMediaFormat();
		try {
			videoDecoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
			Thread.sleep(500L);
			videoDecoder.configure(channelExtractor.getInputMediaFormat(), decodeOutputSurface, null, 0);
			videoDecoder.start();
			videoDecoderInputBuffers = videoDecoder.getInputBuffers();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AE_EXPORT_MANAGER", "error by create Decode:"+e.getMessage());
			// Any failure while creating, configuring or starting the codec, including an
			// interrupt during the sleep, surfaces here as an EffectRuntimeException.
			throw new EffectRuntimeException("exporter codec init failed" +
					channelExtractor.getInputMediaFormat(), e);
		}
	}


	@Override
	public void run() {
		// A NullPointerException ends the thread without any callback. Any other exception is
		// passed to onExportFailed as an EffectException. Either way, postLoop() runs in finally.
		try{
			preLoop();
			loop();
		} catch(NullPointerException e){//空指针结束线程，不回调onExportFailed
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AE_EXPORT_MANAGER", "VideoExportDecoderThread decode error", e);
			EffectException eex;
			if(e instanceof  EffectException ){
				eex= (EffectException) e;
			}else {
				eex = new EffectException("export videocodec error", e);
			}
			if( trackManager != null ) trackManager.onExportFailed(eex);
		} finally {
			postLoop();
		}
	}



	/**
	 * selfStarted is set only after init() returns, so waitForSelfStarted() callers resume once
	 * the decoder is running; when init() fails, postLoop() wakes them instead.
	 */
	private void preLoop() throws InvalidVideoSourceException {
		init();
		synchronized (selfStartedLock){
			selfStarted = true;
			selfStartedLock.notifyAll();
			Log.d("AE_EXPORT_MANAGER", "selfStartedLock notifyAll");
		}
	}


	/**
	 * Setting stoped under selfStartedLock wakes both waitForSelfStarted() callers and a
	 * stopDecode() caller waiting on another thread.
	 */
	private void postLoop() {
		release();
		synchronized (selfStartedLock){
			stoped = true;
			selfStartedLock.notifyAll();
		}
	}


	/**
	 * 停止当前解码线程并释放资源.
	 */
	public void stopDecode() {
		// The loop sees the flag at its next stopIfNeed() and postLoop() releases the codec. Another
		// thread waits at most 1.5 s for that; on the decoder thread itself (run() failing through
		// onExportFailed to stopExport) it does not wait. release() is synchronized and does
		// nothing once postLoop() has released.
		stoping = true;
		if( Thread.currentThread() != this ){
			synchronized (selfStartedLock){
				try {
					// The flag is checked once. A timeout or an early wakeup still falls through
					// to release().
					if( !stoped ) selfStartedLock.wait(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		release();
	}



	/**
	 * Each pass checks for stop, then either renders a tail frame or feeds one input sample and
	 * drains one output buffer.
	 */
	private void loop() throws InterruptedException {
		if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "loop begin");
		while ( !stopIfNeed() ){
			// Tail mode. Counts 0 through TAILER_LENGTH * encodeFps all enter this branch, so one
			// more tail frame is sent than the product.
			if( eos && eosRenderCount<= Constants.TAILER_LENGTH * encodeFps ){
				//render tailer
				if(Constants.VERBOSE_LOOP_V)Log.d("AE_EXPORT_MANAGER", "render tailer:"+eosRenderCount);
				// The renderer gets videoChannelEos(false) once, at the first tail frame, and
				// videoChannelEos(true) only after the last one.
				if(eosRenderCount==0){
					trackManager.videoChannelEos(false);
				}
				eosRenderCount++;
				// Tail frames are spaced one encoder frame apart. With encodeFps 25,
				// eosRenderCount 1 gives decodeLastPts + 40000 µs and count 2 gives + 80000 µs.
				long pts =  decodeLastPts + (int)(eosRenderCount *  1000000L / encodeFps);
				if(Constants.VERBOSE_LOOP_V)Log.d("AE_EXPORT_MANAGER", "render tailer. synchFramIndex"
						+eosRenderCount + ",pts:"+pts);
				trackManager.synchFramIndex(this, frameIndex + eosRenderCount,
						pts, true);
				continue;
			}else if( eos && eosRenderCount> Constants.TAILER_LENGTH * encodeFps  ){
				//tailer render end
				if(Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "tailer render finished");
				// The next stopIfNeed() then returns true, so the loop ends and postLoop()
				// releases the decoder.
				stoping = true;
				trackManager.videoChannelEos(true);
				continue;
			}

			// Feeding is skipped after end of input and while a reconfigure is pending. Draining
			// still continues, which is how the decoder reaches its own end of stream.
			if( extratorResult >= 0 && videoChangeTag != 1){
				extratorResult = extratorAndInqueueFrame();
			}

			if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "extratorResult ="
				+extratorResult);

			if(extratorResult<0){
				if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "extratorResult =0, end extractor");
			}

			//render one frame
			int dequeueAndRender = dequeueAndRender();
			if(Constants.VERBOSE_LOOP_V) {
				Log.d("AE_EXPORT_MANAGER",
						"dequeueAndRender result:" +dequeueAndRender
						+",decodeLastPts:"+decodeLastPts);
			}
			// Only a decoder end of stream that is not a reconfigure gives a negative result; this
			// switches the loop into tail rendering.
			if ( dequeueAndRender < 0 ) {
				if(Constants.VERBOSE_CODEC_V) {
					Log.d("AE_EXPORT_MANAGER",
						"saw EOS dequeueAndRender decodeResult<0,decode/extrator:"
						+decodeLastPts+"/"+extractorLastPts
						+", frameIndex="+frameIndex);
				}
				eos = true;
			}
		}
	}


	/**
	 * Turns a requested stop (stoping) into stoped. Because the flag is read only here, a stop
	 * takes effect at the start of the next pass, after at most two 10 ms codec waits.
	 */
	private boolean stopIfNeed() {
		synchronized (stopingLock){
			if( stoping ){
				stoped = true;
				stopingLock.notifyAll();
			}
		}
		if(Constants.VERBOSE_LOOP_V) {
			Log.d("AE_EXPORT_MANAGER", "stopIfNeed:check decode stoped."
					+"frameIndex=" + frameIndex +"	"
					+"extractorLastPts:" + extractorLastPts + "	"
					+"decodeLastPts:" + decodeLastPts);
		}
		return stoped;
	}



	/**
	 * Returns 1 when a sample was queued and 0 when nothing was queued this pass (no free buffer,
	 * data not ready, or a reconfigure marker queued). Returns -1 once the end-of-stream buffer
	 * for real end of input has been queued.
	 */
	private int extratorAndInqueueFrame() {
		if (!extractAskipFrame ) {
			// Waits up to 10000 µs (10 ms) for a free decoder input buffer.
			decoderInputBufferIndex = videoDecoder.dequeueInputBuffer(10000);
			if(decoderInputBufferIndex==MediaCodec.INFO_TRY_AGAIN_LATER){
				if(Constants.VERBOSE_LOOP_V)
					Log.d("AE_EXPORT_MANAGER", "no video decoder input buffer skip");
				return 0;
			}
		}

		int extractorResult = channelExtractor.hasNext();
		// An empty end-of-stream buffer is queued so the decoder drains what it holds.
		// dequeueAndRender() reconfigures when it sees that end of stream while videoChangeTag is
		// 1.
		if( extractorResult == 2 ){//是否需要重新配置解码器
			extractAskipFrame = false;
			extratorResult = 0;
			videoChangeTag = 1;
			videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return 0;
		}else if(extractorResult == -1){
			if(Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "hasNext Extrator saw EOS");
			videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return -1;
		} else if(extractorResult == 0){
			// The dequeued input buffer stays owned by this thread and is reused on the next call.
			extractAskipFrame = true;
			return 0;
		}
		extractAskipFrame = false;

		ByteBuffer decoderInputBuffer = videoDecoderInputBuffers[decoderInputBufferIndex];
		Object[] result = new Object[3];
		// next() writes the sample into the buffer and fills result with the flags (as a Long),
		// the chunk-relative pts and the Chunk. A size of -2 is a source change; any other size of
		// zero or less is end of input.
		int size = channelExtractor.next(decoderInputBuffer, 0, result);
		if (size <= 0) {
			if(size==-2){//是否需要重新配置解码器
				extractAskipFrame = false;
				extratorResult = 0;
				videoChangeTag = 1;
				videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				return 0;
			}else{
				Log.d("AE_EXPORT_MANAGER", "Extrator size <= 0 saw EOS");
				videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				if(Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", size==-1?"end":"error by extrator:");
				return -1;
			}
		}

		Integer flag  = ((Long)result[0]).intValue();
		Long pts = (Long)result[1];
		Chunk chunk  =  (Chunk)result[2];
		// The chunk-relative pts is turned into a channel-absolute time in µs, the unit
		// queueInputBuffer expects.
		extractorLastPts =  computePresentationTimeNsec(chunk, pts);
		Log.d("AE_EXPORT_MANAGER", "queueInputBuffer.extractorLastPts:"+extractorLastPts);
		videoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, size, extractorLastPts,  flag);


		return  1;
	}

	/**
	 * Returns 1 after rendering one frame and -1 only for a decoder end of stream that is not a
	 * reconfigure. Every other outcome, including the 10 ms timeout, returns 0.
	 */
	private int dequeueAndRender() {
		int decoderStatus = videoDecoder.dequeueOutputBuffer(videoDecoderOutputBufferInfo, 10000);
		if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
			if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "no video decoder output buffer");
			return 0;
		} else if (decoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "video decoder: output buffers changed");
			return 0;
		} else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "video decoder: output format changed: " + videoDecoder.getOutputFormat());
			return 0;
		} else{
			if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
				if(Constants.VERBOSE_LOOP_V) Log.d("AE_EXPORT_MANAGER", "video decoder: codec config buffer");
				videoDecoder.releaseOutputBuffer(decoderStatus, false);
				return 0;
			}
			if ((videoDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
				if(Constants.VERBOSE_LOOP_V) Log.i("AE_EXPORT_MANAGER", "video decoder: EOS.BUFFER_FLAG_END_OF_STREAM size:" + videoDecoderOutputBufferInfo.size);
				// Reconfigure path: stop the decoder, configure it with the extractor's new format
				// and start it again. A failed configure is retried once after another 300 ms; a
				// second failure propagates out to run().
				if(videoChangeTag==1){
					if(Constants.VERBOSE_LOOP_V) Log.i("AE_EXPORT_MANAGER", "video decoder:重新配置解码器"+".EOS");
					videoDecoder.stop();
					try {
						Log.i("AE_EXPORT_MANAGER", "video decoder:重新配置解码器"+".EOS ,sleep 300:");
						Thread.sleep(300);
						Log.i("AE_EXPORT_MANAGER", "video decoder:重新配置解码器"+".EOS getInputMediaFormat:"+
								channelExtractor.getInputMediaFormat());
						videoDecoder.configure(channelExtractor.getInputMediaFormat(), decodeOutputSurface, null, 0);
					} catch (Exception e) {
						Log.i("AE_EXPORT_MANAGER", "video decoder:第一次重新配置解码器.失败，sleep 300");
						e.printStackTrace();
						try {
							Thread.sleep(300);
						} catch (InterruptedException e1) {}
						videoDecoder.configure(channelExtractor.getInputMediaFormat(), decodeOutputSurface, null, 0);
					}
					videoDecoder.start();
					// Input buffers must be fetched again after the restart. Resetting
					// videoChangeTag to 0 lets loop() resume feeding.
					videoDecoderInputBuffers = videoDecoder.getInputBuffers();
					videoChangeTag=0;
					if(Constants.VERBOSE_CODEC_V) Log.i("AE_EXPORT_MANAGER", "decoode reconfigured");
					return 0;
				}
				return -1;
			}
			// An empty output buffer is released without rendering. If a reconfigure is pending,
			// the decoder is restarted instead.
			if (videoDecoderOutputBufferInfo.size <= 0) {
				if(Constants.VERBOSE_LOOP_V)
					Log.i("AE_EXPORT_MANAGER", "video decoder: EOS.size<=0 size:" + videoDecoderOutputBufferInfo.size);
				if(videoChangeTag==1){
					if(Constants.VERBOSE_CODEC_V) Log.i("AE_EXPORT_MANAGER", "video decoder:重新配置解码器.size <= 0");
					videoDecoder.stop();
					videoDecoder.configure(channelExtractor.getInputMediaFormat(), decodeOutputSurface, null, 0);
					videoDecoder.start();
					videoDecoderInputBuffers = videoDecoder.getInputBuffers();
					videoChangeTag=0;
					if(Constants.VERBOSE_CODEC_V) Log.i("AE_EXPORT_MANAGER", "decoode reconfigured");
					return 0;
				}
				videoDecoder.releaseOutputBuffer(decoderStatus, false);
				return 0;
			}
			//渲染一帧图形
			long pts = videoDecoderOutputBufferInfo.presentationTimeUs;
			frameIndex++;
			// decodeLastPts becomes the base for tail frame timestamps once the end of stream
			// arrives.
			decodeLastPts=pts;

			// The manager is told the frame index and pts before the buffer is released with
			// render=true to the surface.
			if(Constants.VERBOSE_LOOP_V) {
				Log.d("AE_EXPORT_MANAGER",
						"dequeueAndRender. frameIndex:"+ frameIndex+"	pts:"+pts);
			}

			//同步开关,第四个参数false表示原始的帧（非尾帧）
			trackManager.synchFramIndex(this, frameIndex, pts, false);
			//渲染
			videoDecoder.releaseOutputBuffer(decoderStatus, true);

			return  1;
		}
	}

	/**
	 * Synchronized and safe to call repeatedly, because each resource is nulled after release.
	 * stop() and release() are caught separately, so a failing stop still releases the codec.
	 */
	private synchronized void release(){
		Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release...");
		if( channelExtractor !=null ){
			channelExtractor.release();
			channelExtractor = null;
		}
		if(videoDecoder !=null){
			try{
				Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread stop  videoDecoder....");
				videoDecoder.stop();
			}catch(Exception e){
				Log.e("AE_EXPORT_MANAGER", "VideoTrackDecoderThread stop videoDecoder  error:"
						+ e.getMessage());
			}
			try{
				Log.d("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release videoDecoder....");
				videoDecoder.release();
			}catch(Exception e){
				Log.e("AE_EXPORT_MANAGER", "VideoTrackDecoderThread release videoDecoder  error:"
						+ e.getMessage());
			}
			videoDecoder = null;
		}
	}


	/**
	 * 计算片段内时间戳在视轨中的绝对时间戳（微秒）
	 * <br/>即前面所有片段的时长和，加上本片段时间戳减去截取起点之前的部分.
	 * @param  targetChunk 要计算时间戳的片段
	 * @param pts 相对于目前片段的时间戳
	 */
	private long computePresentationTimeNsec(Chunk targetChunk, Long pts) {
		// Sums the durations of chunks before the target, then adds the in-chunk pts minus the
		// source start converted from frames to µs. Example: durations 2.0 and 3.0 s, target is
		// the second chunk, srcBegin 50 at fps 25 (2,000,000 µs), pts 2,500,000 gives 2,000,000 +
		// 500,000 = 2,500,000 µs.
		float ptsMinusSeconds = 0;//目标片段之前所有片段的时长和
		for (Chunk ch : channel.getChunks()) {
			if( ch != targetChunk ){
				ptsMinusSeconds += ch.getDuration();//前面片段的视觉时长和
			}else{
				break;
			}
		}
		//加上前面片段的总和,再减去本片段截取起点之前的部分
		long absolutePts = Math.round(ptsMinusSeconds*1000000F
				+ (pts.longValue() - targetChunk.getSrcBegin()/targetChunk.getFps()*1000000F));
		// Samples that fall before the chunk's cut start would come out negative and are clamped
		// to 0.
		if(absolutePts<0) absolutePts=0;
		if(Constants.VERBOSE_LOOP_V) {
			Log.d("AE_EXPORT_MANAGER",
				"computePresentationTimeNsec.pts:"+absolutePts
				+",	"+pts+"	"+targetChunk);
		}
		return absolutePts;
	}


	/**
	 * Maps a channel time in µs to {chunk index, µs offset into that chunk}. Example: durations
	 * 2.0 and 3.0 s with pts 2,500,000 gives {1, 500000}. A time exactly at 2.0 s belongs to the
	 * first chunk. A negative time, or one past the total duration, yields {-1, -1}.
	 */
	private void getChunkAndPostionByPts(long pts, int[] result) {
		if( result == null || result.length != 2 )
			throw new IllegalArgumentException("reulst mus be int[2]");
		if( pts < 0 ){
			result[0] = -1;
			result[1] = -1;
			return;
		}
		float ptsSeconds = (float)pts/1000000;
		float totalSeconds = 0;
		int chunkIndex = -1;
		Chunk targetChunk = null;
		float lastPoint = 0;
		for (Chunk ch : channel.getChunks()) {
			chunkIndex++;
			lastPoint = totalSeconds;
			totalSeconds += ch.getDuration();
			if( ptsSeconds > totalSeconds  ){
				continue;
			}else{
				if(ptsSeconds <= totalSeconds ){
					targetChunk = ch;
					break;
				}
			}
		}
		if( targetChunk == null ){
			result[0] = -1;
			result[1] = -1;
		}else{
			result[0] = chunkIndex;
			result[1] = (int)((ptsSeconds - lastPoint)*1000000);
		}
	}


	public String getChannelName() {
		return channel.getChannelName();
	}


	/**
	 * Returns at once if already started or ended; a thread whose init() failed ends the wait.
	 * An interrupt ends the wait early and is only printed.
	 */
	public void waitForSelfStarted() {
		synchronized (selfStartedLock){
			// A single wait with no loop, so any notifyAll on selfStartedLock ends it.
			if( !selfStarted && !stoped ) {
				try {
					Log.d("AE_EXPORT_MANAGER", "selfStartedLock wait");
					selfStartedLock.wait();
					Log.d("AE_EXPORT_MANAGER", "selfStartedLock resume");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
