/*
 * Plays an rtsp or http stream through a KXMediaPlayer drawn into a SurfaceView, which sits inside
 * a PreviewFrameLayout on a black FrameLayout, and exposes the player as a
 * MediaController.MediaPlayerControl. A stream opens only once both a data source and a live
 * surface exist; setDataSource, surfaceCreated, start and seekTo all call openVideo, which builds
 * a new player and prepares it asynchronously. A start or seek requested before preparation is
 * held in startPending and hasPendingSeek. handlePrepared replays the seek first and then the
 * start. Prepared, buffering, error, completion, begin and position events go to the subclass's
 * notify hooks, and position is polled every 100 ms while playing.
 */
package com.rd.car.player;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.rd.car.utils.Utils;
import com.rd.car.widget.PreviewFrameLayout;

/**
 * 播放器抽象类<br>
 * 自定义的PreviewFrameLayout提供自定义视频显示比例
 *
 */
abstract class BasePlayerView extends FrameLayout implements MediaController.MediaPlayerControl {
	
	//播放器异常错误码
	public static final int PLAYER_ERROR_UNKOWN = 0;
	/**
	 * onError picks the stage from the flags it reads before clearing them: PREPARING while
	 * opening, PLAYING once prepared, otherwise UNKOWN. A setup failure inside openVideo also
	 * reports PREPARING.
	 */
	public static final int PLAYER_ERROR_PREPARING = 1;
	public static final int PLAYER_ERROR_PLAYING = 2;
	
	/**
	 * Set only to paths starting with rtsp or http; openVideo does nothing while it is null.
	 */
	private String dataSource;
	private KXMediaPlayer mediaPlayer;
	/**
	 * True from surfaceCreated until surfaceDestroyed; openVideo requires it.
	 */
	private boolean surfaceReady;
	private boolean prepared;
	/**
	 * prepared runs from onPrepared until release; opening runs from the start of openVideo until
	 * prepared, error or release, and it blocks a second concurrent openVideo.
	 */
	private boolean opening;
	/**
	 * Only the first seekTo made before preparation is kept; later ones are ignored until
	 * applyPendingActions or surfaceDestroyed clears the flag.
	 */
	private boolean hasPendingSeek;
	private int pendingSeekPosition;
	private boolean startPending;
	/**
	 * Read and written under the instance lock; while it is true, openVideo only marks a restart
	 * and returns.
	 */
	private boolean stopping;
	private boolean restartPending;
	/**
	 * When set, losing the surface detaches the display instead of releasing the player, and a new
	 * surface is reattached to a prepared player.
	 */
	private boolean hideSurfaceWhilePlaying;
	private boolean hwCodecEnabled;
	private int videoWidth;
	private int videoHeight;
	/**
	 * Passed to prepareWithOptions together with bufferTime and hwCodecEnabled, so a change only
	 * affects the next openVideo.
	 */
	private int connectionTimeout = 30*1000;
	private int bufferTime = 0;
	private boolean audioMuted;
	private boolean enableDropFrame = true;
	/**
	 * Stays 0 until setBindNetType is called, and is handed to each new player in openVideo.
	 */
	private int netType = 0;
	private SurfaceView surfaceView;
	/**
	 * Read on every frame by the adapter installed in openVideo, so it can be swapped mid-play;
	 * releaseMediaPlayer(true) clears it.
	 */
	private RtspPlayerView.VideoFrameListener videoFrameListener;
	protected PreviewFrameLayout previewLayout;
	//定位至新位置的延时任务
	protected int seekTarget;
	/**
	 * While this is true, seekTo only overwrites seekTarget, so a burst of seeks within 200 ms
	 * produces a single seek to the last position.
	 */
	protected boolean seekScheduled;
	/**
	 * If the player was released before this fires, only the flag is reset.
	 */
	private Runnable seekRunnable = new Runnable() {
		public void run() {
			if(existsMediaPlayer()) {
				mediaPlayer.seekTo(seekTarget);
			}
			seekScheduled = false;
		}
	};

	/**
	 * In edit mode no children are built and surfaceView stays null, which the null checks
	 * elsewhere allow for. previewLayout gets the same attrs and scales the surface by the ratio
	 * set in onVideoSizeChanged.
	 */
	public BasePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			setBackgroundColor(Color.BLACK);
			previewLayout = new PreviewFrameLayout(context, attrs);
			View surfaceView = createSurfaceView();
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, Gravity.CENTER);
			previewLayout.addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			addView(previewLayout, lp);
		}
	}

	/**
	 * 配置播放静音
	 * @param mute 是否静音
	 */
	public void setAudioMute(boolean mute) {
		// Stored so that a player created later by openVideo starts with the same mute state.
		this.audioMuted = mute;
		if(mediaPlayer != null) {
			mediaPlayer.setAudioMute(mute);
		}
	}
	
	/**
	 * 配置SurfaceView的Overlay模式
	 * 
	 * @param onTop 是否为上层
	 */
	public void setZOrderMediaOverlay(boolean onTop) {
		if(surfaceView != null) {
			surfaceView.setZOrderMediaOverlay(onTop);
		}
	}
	
	/**
	 * 设置播放时绑定的网络类型
	 * @param bindWifi 为true时类型为1, 否则为2
	 */
	public void setBindNetType(boolean bindWifi) {
		if(bindWifi){
			this.netType = 1;
		} else {
			this.netType = 2;
		}
		
	}

	/** 
	 * 设置底层的连接超时时间
	 * @param connectionTimeout 播放连接超时时间
	 */
	public void setConnectionTimeout(int connectionTimeout){
		// Only openVideo reads this value, so a running player keeps its old timeout.
		this.connectionTimeout = connectionTimeout;
	}
	
	/**
	 * 返回连接超时时间
	 * @return 连接超时时间
	 */
	public int getConnectionTimeout() {
		return connectionTimeout;
	}
	
	/**
	 * 返回视频缓存大小
	 * @return 视频缓存大小
	 */
	public int getBufferTime() {
		return bufferTime;
	}
	
	/**
	 * 设置视频播放缓存大小
	 * @param bufferTime 视频播放缓存大小
	 */
	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}
	
	/**
	 * 是否设置了播放时隐藏Surface
	 * 
	 * @return 是否允许隐藏Surface
	 */
	public boolean isSurfaceHidedWhilePlaying() {
		return hideSurfaceWhilePlaying;
	}

	/**
	 * 设置播放时隐藏Surface
	 * 
	 * @param hide 是否允许隐藏
	 */
	public void setHideSurfaceWhilePlaying(boolean hide) {
		this.hideSurfaceWhilePlaying = hide;
		if(hide) {
			// openVideo reapplies this setter before preparing, so hiding still wins over a later
			// setEnableHWCodec(true).
			hwCodecEnabled = false;//隐藏Surface时关闭硬解码
		}
	}

	/**
	 * 返回视频宽
	 * @return  视频宽
	 */
	public int getVideoWidth() {
		// Set by onVideoSizeChanged and reset to 0 on release; returns 0 while no player exists.
		return mediaPlayer != null ? videoWidth : 0;
	}

	/**
	 * 返回视频高
	 * @return 视频高
	 */
	public int getVideoHeight() {
		return mediaPlayer != null ? videoHeight : 0;
	}

	/**
	 * 播放时是否丢帧<br>
	 * 默认启用丢帧
	 * @param enable 是否允许丢帧
	 */
	public void setEnableDropFrame(boolean enable) {
		this.enableDropFrame = enable;
		// Applied to the live player now and to any later one through openVideo.
		if(mediaPlayer != null) {
			mediaPlayer.setDropFrame(enableDropFrame);
		}
	}
	
	/**
	 * 是否允许硬解码
	 * @param enable 是否允许硬解码
	 */
	public void setEnableHWCodec(boolean enable) {
		// Only read at the next prepareWithOptions, where it is forced to false if surface hiding
		// is on.
		this.hwCodecEnabled = enable;
	}

	protected boolean isStopping() {
		synchronized (this) {
			return stopping;
		}
	}

	protected void setStopping(boolean stopping) {
		synchronized (this) {
			this.stopping = stopping;
		}
	}

	protected void setRestartPending(boolean restartPending) {
		synchronized (this) {
			this.restartPending = restartPending;
		}
	}

	/**
	 * An invalid path throws before anything changes. If the surface already exists, the stream
	 * opens at once; otherwise surfaceCreated opens it later and true is still returned. openVideo
	 * reports its own setup failures through notifyError, so false means an exception escaped it.
	 */
	protected boolean setDataSource(String path) {
		if (path.startsWith("rtsp") || path.startsWith("http")) {
			this.dataSource = path;
		} else {
			throw new IllegalArgumentException("Invalid media url.");
		}

		if (surfaceReady) {
			try {
				openVideo();
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 设置视频帧监听
	 */
	public void setVideoFrameListener(RtspPlayerView.VideoFrameListener listener) {
		this.videoFrameListener = listener;
	}

	@Override
	protected void finalize() {
		// Releases the player and drops the frame listener when the view is collected.
		releaseMediaPlayer(true);
	}

	/**
	 * 停止播放并释放播放器资源
	 */
	public void cleanUp() {
		setRestartPending(false);
		// Unlike the release done by openVideo or stopPlayback, this also drops the frame
		// listener.
		releaseMediaPlayer(true);
	}

	/**
	 * Results arrive later, in onPrepared or onError. It returns early while stopping, without a
	 * source or surface, or while an open is already in flight, so repeated start or seekTo calls
	 * before onPrepared never build a second player.
	 */
	private void openVideo() {
		if (isStopping()) {
			setRestartPending(true);
			return;
		}

		if (dataSource == null || !surfaceReady || opening) {
			return;
		}

		try {
			// Drops any previous player but keeps the frame listener; this also resets prepared
			// and opening before they are set again here.
			releaseMediaPlayer(false);
			this.prepared = false;
			this.opening = true;

			mediaPlayer = new KXMediaPlayer(getContext());
			mediaPlayer.setDropFrame(enableDropFrame);
			mediaPlayer.setBindNetType(netType);

			logMessage("setDataSource: " + dataSource);
			mediaPlayer.setDataSource(dataSource, true);
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.setAudioMute(audioMuted);

			mediaPlayer.setOnPreparedListener(new KXMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(KXMediaPlayer mp) {
					// Acted on whether or not a size has come: the size may follow, and an
					// audio-only stream has none.
					handlePrepared(mp);
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new KXMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(KXMediaPlayer mp, int width, int height) {
					videoWidth = width;
					videoHeight = height;
					// For 1280x720 the ratio is 1280/720 ≈ 1.78; the fixed buffer size lets
					// previewLayout do the scaling.
					previewLayout.setAspectRatio((double) width / (double) height);
					surfaceView.getHolder().setFixedSize(width, height);
				}
			});

			mediaPlayer.setOnCompletionListener(new KXMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(KXMediaPlayer mp) {
					handleCompletion(mp);
				}
			});

			mediaPlayer.setOnErrorListener(new KXMediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(KXMediaPlayer mp, int framework_err, int impl_err) {
					// Polling stops here; the stage is computed before opening is cleared, which
					// is what separates a failed preparation from a failure during playback.
					removeCallbacks(progressRunnable);
					int type = PLAYER_ERROR_UNKOWN;
					if(opening) {
						type = PLAYER_ERROR_PREPARING;
					} else if(prepared) {
						type = PLAYER_ERROR_PLAYING;
					}
					opening = false;
					
					// These codes are only logged; the raw impl_err is passed on to notifyError
					// unchanged.
					switch (impl_err) {
					case 200:
						Log.d("Streaming Media", "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
						break;
					case 100:
						Log.d("Streaming Media", "MEDIA_ERROR_SERVER_DIED");
						break;
					case -1004:
						Log.d("Streaming Media", "MEDIA_ERROR_IO");
						break;
					case -1007:
						Log.d("Streaming Media", "MEDIA_ERROR_MALFORMED");
						break;
					case -1010:
						Log.d("Streaming Media", "MEDIA_ERROR_UNSUPPORTED");
						break;
					case -110:
						Log.d("Streaming Media", "MEDIA_ERROR_TIMED_OUT");
						break;
					default:
						break;
					}
					
					// The subclass's answer becomes the player's handled flag.
					return notifyError(BasePlayerView.this, type, impl_err, "");
				}
			});

			mediaPlayer.setOnInfoListener(new KXMediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(KXMediaPlayer mp, int what, int extra) {
					// 701 and 702 map to buffering start and end, and 2 maps to begin; false is
					// returned in every case.
					if (what == 701) {
						notifyBuffering(BasePlayerView.this, true);
					} else if (what == 702) {
						notifyBuffering(BasePlayerView.this, false);
					} else if (what == 2) {
						notifyBegin(BasePlayerView.this);
					}
					return false;
				}
			});

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			mediaPlayer.setVideoFrameListener(new RtspPlayerView.VideoFrameListener() {
				@Override
				public void onGetVideoFrame(VideoFrame videoFrame) {
					if(videoFrameListener != null) {
						videoFrameListener.onGetVideoFrame(videoFrame);
					}
				}
			});
			
			// Reapplied so that hwCodecEnabled is already false when surface hiding is on, before
			// prepareWithOptions reads it.
			setHideSurfaceWhilePlaying(hideSurfaceWhilePlaying);
			mediaPlayer.prepareWithOptions(connectionTimeout, bufferTime, hwCodecEnabled);
		} catch (Exception e) {
			// Any setup failure releases the partial player, clears opening and reports PREPARING
			// with impl code 0.
			logError("openVideo failed", e);
			releaseMediaPlayer(false);
			this.opening = false;
			notifyError(this, PLAYER_ERROR_PREPARING, 0, "");
		}
	}

	private void logMessage(String msg) {
		logError(msg, null);
	}

	private void logError(String msg, Throwable e) {
		// Logging happens only when Utils.getDebuggable() is true.
		if (Utils.getDebuggable()) {
			Log.d("RDMediaPlayer", msg, e);
		}
	}

	/**
	 * Safe to call with no player; then only the listener clearing, the gc request and the
	 * keep-screen-on reset run. Removing progressRunnable stops position callbacks for the old
	 * player.
	 */
	private void releaseMediaPlayer(boolean clearSurface) {
		if (mediaPlayer != null) {
			videoWidth = 0;
			videoHeight = 0;
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			removeCallbacks(progressRunnable);
			this.prepared = false;
			this.opening = false;
		}
		
		// clearSurface only drops the frame listener; the SurfaceView itself is left alone.
		if(clearSurface) {
			videoFrameListener = null;
		}
		
		System.gc();
		setKeepScreenOn(false);
	}

	/**
	 * 播放停止
	 */
    public void stopPlayback() {
    	// stopping is held while the player is torn down, so an openVideo that runs meanwhile does
    	// not rebuild it; it is cleared afterwards without reopening.
    	setStopping(true);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
            releaseMediaPlayer(false);
        }
        setStopping(false);
		setKeepScreenOn(false);
    }

    /**
     * 是否正在播放音视频
     */
	@Override
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	/**
	 * 获取底层播放器当前的播放位置
	 */
	@Override
	public int getCurrentPosition() {
		return mediaPlayer != null?mediaPlayer.getCurrentPosition():0;
	}

	/**
	 * 调用播放器的start<br>
	 * 如果底层播放器还未准备完毕, 则在准备完毕后自动开始播放(onPrepared中自动回调start)
	 */
	@Override
	public void start() {
		try {
			// Before preparation the start is only recorded and an open is triggered;
			// applyPendingActions calls start again after onPrepared. Exceptions are printed, not
			// thrown.
			if(!prepared || mediaPlayer == null) {
				this.startPending = true;
				openVideo();
				return;
			}
			
			if(!isPlaying()) {
				mediaPlayer.start();
			}
			setKeepScreenOn(true);
			// Removed before posting so that repeated start calls keep a single polling loop.
			removeCallbacks(progressRunnable);
			post(progressRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用底层播放器的pause
	 */
	@Override
	public void pause() {
		// A no-op before preparation, so a pending start stays pending.
		if (mediaPlayer == null || !prepared) {
			return;
		}
		mediaPlayer.pause();
		removeCallbacks(progressRunnable);
		setKeepScreenOn(false);
	}

	/**
	 * 定位到指定的播放位置
	 * 注:定位时采取延迟方式
	 * 
	 * @param time 播放时间(毫秒)
	 */
	@Override
	public void seekTo(int time) {
		try {
			// Before preparation only the first position is kept: a request for 5000 followed by
			// one for 8000, both before onPrepared, ends with a seek to 5000.
			if (mediaPlayer == null || !prepared) {
				if (!hasPendingSeek) {
					pendingSeekPosition = time;
					hasPendingSeek = true;
					openVideo();
				}
				return;
			}

			seekTarget = time;
			// A call at 0 ms for 1000 and one at 50 ms for 3000 post a single runnable; it fires
			// at 200 ms and seeks to 3000.
			if(!seekScheduled) {
				seekScheduled = true;
				removeCallbacks(seekRunnable);
				postDelayed(seekRunnable, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 底层播放器是否存在
	 * @return 底层播放器是否存在
	 */
	public boolean existsMediaPlayer() {
		return mediaPlayer != null;
	}
	
	/**
	 * These capability answers are fixed: pausing is allowed, seeking in either direction is
	 * reported as unavailable, and buffer percentage and audio session id are 0.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * Pending actions run before notifyPrepared, so the listener sees the player already seeking
	 * or started.
	 */
	protected void handlePrepared(KXMediaPlayer mp) {
		this.prepared = true;
		this.opening = false;
		applyPendingActions();
		notifyPrepared(this);
	}
	
	/**
	 * Position polling stops only after the listener has been told of completion.
	 */
	protected void handleCompletion(KXMediaPlayer mp) {
		notifyCompletion(this);
		removeCallbacks(progressRunnable);
	}

	/**
	 * The held seek goes straight to the player without the 200 ms delay, and then start runs;
	 * start now sees prepared as true and plays.
	 */
	private void applyPendingActions() {
		if (this.prepared) {
			if (hasPendingSeek) {
				mediaPlayer.seekTo(pendingSeekPosition);
				pendingSeekPosition = 0;
				hasPendingSeek = false;
			}

			if (startPending) {
				startPending = false;
				start();
			}
		}
	}

	/**
     * 返回底层播放器的最大播放时间
     * @return 播放时间(毫秒)
     */
	@Override
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	/**
	 * Also sets the flag on surfaceView, which may still be null before createSurfaceView runs.
	 */
	@Override
	public void setKeepScreenOn(boolean keepScreenOn) {
		if(surfaceView != null) {
			surfaceView.setKeepScreenOn(keepScreenOn);
		}
		super.setKeepScreenOn(keepScreenOn);
	}
	
	/**
	 * Assigns the surfaceView field as a side effect and wires the callbacks that drive
	 * surfaceReady and openVideo.
	 */
	private View createSurfaceView() {
		surfaceView = new SurfaceView(getContext());
		SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Normally the player dies with the surface and surfaceCreated opens a new one; in
				// hide mode a prepared player keeps running with no display.
				if(!isSurfaceHidedWhilePlaying()){//非隐藏方式显示surface
					if (surfaceReady && mediaPlayer != null) {
						releaseMediaPlayer(false);
					}
				} else {//隐藏surface方式
					if (prepared && mediaPlayer != null) {
						mediaPlayer.setDisplay(null);
					}
				}
				// Clearing opening lets the next surfaceCreated open again even if preparation had
				// not finished; the pending seek is dropped, but a pending start survives.
				hasPendingSeek = false;
				opening = false;
				surfaceReady = false;
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceReady = true;
				
				// Reattaches only when a prepared player survived hiding; every other case,
				// including the first creation, opens a new player.
				if(isSurfaceHidedWhilePlaying() && prepared) {
					if (prepared && mediaPlayer != null) {
						mediaPlayer.setDisplay(holder);
					}
				} else {
					openVideo();
				}
			}
		};

		surfaceView.getHolder().setFormat(PixelFormat.RGBX_8888);
		surfaceView.getHolder().addCallback(callback);

		return surfaceView;
	}
	
    //定时回调当前播放位置的任务
	private Runnable progressRunnable = new Runnable() {
        public void run() {
            notifyPosition(BasePlayerView.this, getCurrentPosition());
            postDelayed(this, 100);
        }
    };
	
	/**
	 * 缓冲状态监听
	 * 
	 * @param playerView 播放器实例句柄
	 * @param state 当前缓冲状态 true-处于缓冲状态 false-结束缓冲状态
	 */
	protected abstract void notifyBuffering(BasePlayerView playerView, boolean state);
	
	/**
	 * 播放异常监听
	 * 
	 * @param playerView 播放器实例句柄
	 * @param frameWorkCode 出错阶段(PLAYER_ERROR_*)
	 * @param implCode 播放器内核错误码
	 * @param detailMsg 错误详情
	 * @return 是否处理错误
	 */
	protected abstract boolean notifyError(BasePlayerView playerView, int frameWorkCode, int implCode, String detailMsg);
	
	/**
	 * 播放器准备完毕
	 * @param playerView 播放器实例句柄
	 */
	protected abstract void notifyPrepared(BasePlayerView playerView);
	
	/**
	 * 播放完毕监听
	 * @param playerView 播放器实例句柄
	 */
	protected abstract void notifyCompletion(BasePlayerView playerView);
	
	/**
	 * 开始监听
	 */
	protected abstract void notifyBegin(BasePlayerView playerView);
	
	/**
	 * 进度监听
	 * @param position 当前进度
	 */
	protected abstract void notifyPosition(BasePlayerView playerView, int position);
}
