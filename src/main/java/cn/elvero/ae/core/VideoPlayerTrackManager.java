package cn.elvero.ae.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.Pair;

import cn.elvero.ae.AfterEffectListener;
import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.exceptions.InvalidVideoSourceException;
import cn.elvero.ae.gl.GLRender;
import cn.elvero.ae.gl.PlayerGLRender;
import cn.elvero.ae.gl.RenderFactory;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;
import cn.elvero.ae.model.VideoThumb;

/**
 * 视轨播放管理器。
 * <br/>Plays the project's main channel on the GLSurfaceView: a PlayerGLRender on the view, a
 * VideoTrackDecoderThread that decodes into its surface, and a ScreenShotRenderThread that shows
 * single frames while seeking.
 */
public class VideoPlayerTrackManager {
	private Context context;
	private GLSurfaceView surfaceView;
	private AfterEffectListener.VideoTrackListener trackListener;
	private Project project;
	private int renderWidth;
	private int renderHeight;

	private PlayerGLRender playerGLRender;
	private VideoChannelExtractor channelExtractor;
	private VideoTrackDecoderThread decoderThread;
	private ScreenShotRenderThread screenShotRenderThread;
	private Bitmap tailerBitmap;
	/** False after pause(false): the decoder's pause callback is dropped. */
	private volatile boolean pauseCallback = true;
	private final AfterEffectListener.VideoTrackListener forwardingListener = new ForwardingListener();

	public VideoPlayerTrackManager(Context context, GLSurfaceView surfaceView,
			AfterEffectListener.VideoTrackListener trackListener, Project project, int renderWidth, int renderHeight) {
		this.context = context;
		this.surfaceView = surfaceView;
		this.trackListener = trackListener;
		this.project = project;
		this.renderWidth = renderWidth;
		this.renderHeight = renderHeight;

		playerGLRender = new PlayerGLRender(RenderFactory.RenderType.renderTypeNone, 1);
		surfaceView.setEGLContextClientVersion(2);
		surfaceView.setRenderer(playerGLRender);
		// Frames are drawn when the decoder asks for them.
		surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		screenShotRenderThread = new ScreenShotRenderThread(this, renderHeight);
		screenShotRenderThread.start();
	}

	/**
	 * Plays the main channel from its start.
	 * @return true when the decoder started
	 */
	public boolean play() throws InvalidVideoSourceException {
		stop();
		channelExtractor = new VideoChannelExtractor(project.getMainChannel());
		playerGLRender.resetFrameIndex();
		return startDecoder();
	}

	private boolean startDecoder() {
		playerGLRender.waiteGLRenderReadyByGLSurfaceView();
		setTailerBitmap(tailerBitmap);
		pauseCallback = true;
		decoderThread = new VideoTrackDecoderThread(this, project, channelExtractor, playerGLRender.getMainSurface());
		decoderThread.start();
		return decoderThread.waitForSelfStarted();
	}

	/**
	 * Goes on after a pause; after a seek, decodes from the sought position; after the end, plays
	 * again.
	 */
	public boolean resume() throws InvalidVideoSourceException {
		if (decoderThread != null && decoderThread.isAlive()) {
			pauseCallback = true;
			decoderThread.resumeDecode();
			return true;
		}
		if (decoderThread == null && channelExtractor != null) {
			return startDecoder();
		}
		return play();
	}

	/**
	 * @param withCallback false: the listener hears nothing of this pause
	 */
	public void pause(boolean withCallback) {
		pauseCallback = withCallback;
		if (decoderThread != null) {
			decoderThread.pauseDecode();
		}
	}

	public void stop() {
		stopDecoder();
		if (channelExtractor != null) {
			channelExtractor.release();
			channelExtractor = null;
		}
	}

	private void stopDecoder() {
		if (decoderThread != null) {
			decoderThread.stopDecode();
			decoderThread = null;
		}
	}

	public void destory() {
		stop();
		if (screenShotRenderThread != null) {
			screenShotRenderThread.stopRender();
			screenShotRenderThread = null;
		}
	}

	/**
	 * Stops decoding and puts the extractor at the sync frame nearest to sec.
	 * @param channelChanged the timeline was edited since the last seek: the extractor is rebuilt
	 * @return the chunk and the time in its file that were reached, null when nothing moved
	 */
	public Pair<Chunk, Long> seekTo(float sec, boolean channelChanged) throws InvalidVideoSourceException {
		stopDecoder();
		if (channelChanged || channelExtractor == null) {
			if (channelExtractor != null) {
				channelExtractor.release();
			}
			channelExtractor = new VideoChannelExtractor(project.getMainChannel());
		}
		Pair<Chunk, Long> result = channelExtractor.seekTo((long) (sec * 1000000L), channelChanged);
		if (result != null && screenShotRenderThread != null) {
			screenShotRenderThread.push(result.first.getVideoFile().getFilePath(), result.second);
		}
		if (Constants.VERBOSE)
			Log.d("AE_PLAYBACK", "VideoPlayerTrackManager seekTo " + sec + ": " + result);
		return result;
	}

	public void setTailerBitmap(Bitmap bitmap) {
		this.tailerBitmap = bitmap;
		GLRender render = playerGLRender.getRender();
		if (render != null) {
			render.setTailBitMap(bitmap);
		}
	}

	public void drawThumb(VideoThumb thumb) {
		renderBitMap(thumb.getBitmap());
	}

	public void renderBitMap(Bitmap bitmap) {
		playerGLRender.setpreviewBitMap(bitmap);
		requestRender();
	}

	public AfterEffectListener.VideoTrackListener getTrackListener() {
		return forwardingListener;
	}

	public void setEosFlag(boolean eos) {
		GLRender render = playerGLRender.getRender();
		if (render != null) {
			render.setMainVideoEos(eos);
		}
	}

	public void requestRender() {
		surfaceView.requestRender();
	}

	/**
	 * A decoded frame is about to be shown.
	 * @param ptsUs its time in the channel
	 * @param chunkIndex its chunk
	 * @param positionInChunk seconds into the chunk
	 */
	public void synchFramIndex(VideoTrackDecoderThread thread, long frameIndex, long ptsUs, int chunkIndex,
			float positionInChunk) {
		trackListener.onPlaying(ptsUs / 1000000f, project.getMainChannel().getDuration(), chunkIndex, positionInChunk);
		requestRender();
	}

	/** Hands the decoder's callbacks on, less the pause that pause(false) asked to keep quiet. */
	private class ForwardingListener implements AfterEffectListener.VideoTrackListener {
		public void onPlaying(float time, float channelDuration, int chunkIndex, float chunkTime) {
			trackListener.onPlaying(time, channelDuration, chunkIndex, chunkTime);
		}

		public void onplayingChunkEnd(float chunkEndTime, float channelDuration, int chunkIndex, float chunkDuration) {
			trackListener.onplayingChunkEnd(chunkEndTime, channelDuration, chunkIndex, chunkDuration);
		}

		public void onPlayStart() {
			trackListener.onPlayStart();
		}

		public void onPlayPaused() {
			if (pauseCallback) {
				trackListener.onPlayPaused();
			}
		}

		public void onPlayResume() {
			trackListener.onPlayResume();
		}

		public void onPlayFinished() {
			trackListener.onPlayFinished();
		}

		public void onPlayingFailed(EffectException e) {
			trackListener.onPlayingFailed(e);
		}

		public void setSum(long sum) {
			trackListener.setSum(sum);
		}

		public void onExportStarted() {
			trackListener.onExportStarted();
		}

		public void onExporting(float progress) {
			trackListener.onExporting(progress);
		}

		public void onExportFailed(Exception e) {
			trackListener.onExportFailed(e);
		}

		public void onExportFinished(String outputFile, boolean successed) {
			trackListener.onExportFinished(outputFile, successed);
		}
	}
}
