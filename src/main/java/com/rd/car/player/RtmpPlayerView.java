/*
 * A SurfaceView that runs an RtmpPlayer and reports its progress to a single listener.
 * setDataSource stores the path and shrinks the view to 1x1, and openVideo builds and prepares a
 * player once both a path and a ready surface exist. The player's callbacks then report prepared,
 * begin, buffering, error and completion events. Flags such as prepared, opening, surfaceReady and
 * startPending decide which steps run. stopping and openVideoPending are read and written under
 * the view's monitor, so an open requested during a stop is deferred and reposted afterwards.
 * Three runnables posted on the view handle the connection timeout, the delayed begin notice and
 * the 500 ms position polling.
 */
package com.rd.car.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public final class RtmpPlayerView extends SurfaceView{
	protected static final String TAG = "RtmpPlayerView";

	/**
	 * Created by openVideo; set to null by releasePlayer and by a full release in
	 * surfaceDestroyed.
	 */
	private RtmpPlayer player;

	private String dataSource;
	private boolean prepared;
	/**
	 * True from openVideo until the player is prepared or reports an error; it blocks a second
	 * open and makes setVisibility refuse to hide the view.
	 */
	private boolean opening;
	private int videoWidth;
	private int videoHeight;
	private boolean surfaceReady;
	/**
	 * Set when start is called before preparation; handlePlayerPrepared calls start again and then
	 * clears it.
	 */
	private boolean startPending;
	private boolean hideSurfaceWhilePlaying = false;
	private boolean rtspOverTcp;
	private boolean audioMuted;
	/**
	 * Position from the previous poll, used to detect jumps; releasePlayer resets it to 0.
	 */
	private int lastPosition;
	private boolean stopping;
	private boolean openVideoPending;
	private boolean beginNotified;
	private boolean hasAudioTrack;

	/**
	 * Milliseconds; a value of zero or less schedules no timeout in openVideo.
	 */
	private int connectionTimeout = 30000;
	/**
	 * Milliseconds; sent to the player as network caching and subtracted from a 1500 ms delay, so
	 * 1000 gives a 500 ms wait.
	 */
	private int bufferTime = 1000;
	
	public static final int PLAYER_ERROR_UNKOWN = 0;
	public static final int PLAYER_ERROR_PREPARING = 1;
	public static final int PLAYER_ERROR_PLAYING = 2;
	public static final int PLAYER_ERROR_CORE_DIED = 3;
	public static final int PLAYER_ERROR_OUT_OF_SYNC = 4;
	
	public interface RtmpPlayerViewLisener{
		void onPlayerCompletion(RtmpPlayerView player);
		void onPlayerPrepared(RtmpPlayerView player);
		void onPlayerBegin(RtmpPlayerView player);
		boolean onPlayerError(RtmpPlayerView player,int errorType,int code, String message);
		void onPlayBuffering(RtmpPlayerView recorderView, boolean isStartBuffering);
		void onGetCurrentPosition(RtmpPlayerView player,int position);
	}
	
	protected RtmpPlayerViewLisener m_listener;
	
	public RtmpPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity) {
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		getHolder().setFormat(PixelFormat.RGBX_8888);
		getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,int width, int height) {
			}
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// In hide mode the player survives losing the surface and only loses its display;
				// otherwise it is released completely.
				if(isSurfaceHidedWhilePlaying()){
					if(prepared && player != null){
						player.setDisplay(null);
					}
				}else{
					if (surfaceReady && player != null) {
						Log.d(TAG,"surfaceDestroyed  stopPlayback");
						removeCallbacks(positionRunnable);
						removeCallbacks(beginStartRunnable);
						player.release();
						prepared = false;
						player = null;
						setKeepScreenOn(false);
					}
				}
				// Clearing opening lets the next surfaceCreated open the stream again.
				opening = false;
				surfaceReady = false;
			}
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceReady = true;
				// Reopens unless hide mode already holds a prepared player, which only needs the
				// new holder attached.
				if(!isSurfaceHidedWhilePlaying() || !prepared){
					openVideo();
				}else{
					if(prepared && player != null){
						player.setDisplay(holder);	
					}
				}
			}
		});
	}
	
	protected boolean isStoping() {
		synchronized (RtmpPlayerView.this) {
			return stopping;
		}
	}

	protected void setStoping(boolean stopping) {
		synchronized (RtmpPlayerView.this) {
			this.stopping = stopping;
		}
	}

	protected boolean isPendingOpenVideo() {
		synchronized (RtmpPlayerView.this) {
			return openVideoPending;
		}
	}

	protected void setPendingOpenVideo(boolean pending) {
		synchronized (RtmpPlayerView.this) {
			this.openVideoPending = pending;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		if(visibility != VISIBLE && opening){
			throw new IllegalArgumentException(
					"播放器准备中，不能设置隐藏.");
		}
		super.setVisibility(visibility);
	}

	/**
	 * 是否播放时隐藏Surface
	 */
	public boolean isSurfaceHidedWhilePlaying() {
		return hideSurfaceWhilePlaying;
	}

	/**
	 * 设置播放时是否隐藏Surface
	 */
	public void setHideSurfaceWhilePlaying(boolean isVisibility) {
		this.hideSurfaceWhilePlaying = isVisibility;
	}
	
	/**
	 * 是否TCP或UDP模式
	 */
	public void enableRtspTcp(boolean t) {
		rtspOverTcp = t;
	}

	public void setPlayerListener(RtmpPlayerViewLisener listener){
		this.m_listener = listener;
	}

	public boolean setDataSource(String rtmpPath) {
		// The view stays 1x1 until handlePlayerPrepared sees a known video size and restores
		// MATCH_PARENT.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		if(params != null){
			params.height = 1;
			params.width = 1;
			this.setLayoutParams(params);
		}
		this.dataSource = rtmpPath;
		// Without a surface, surfaceCreated opens the stream later, so true only means the path
		// was stored.
		if(surfaceReady){
			try {
				openVideo();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}	
		}
		return true;
	}
	
	public void start() {
		try {
			// A prepared player starts at once and position polling restarts; otherwise the start
			// is remembered and an open is attempted.
			if (prepared && player != null) {
				if(!isPlaying()){
					player.start();
				}
				setKeepScreenOn(true);
				removeCallbacks(positionRunnable);
				post(positionRunnable);
			} else {
				startPending = true;
				openVideo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void pause() {
		if (player != null && prepared) {
			player.pause();
			removeCallbacks(positionRunnable);
			setKeepScreenOn(false);
		}
	}
	public int getCurrentPosition() {
		if (player != null) {
			return player.getCurrentPosition();
		}
		return 0;
	}
	
	public boolean isPlaying() {
		if (player != null) {
			return player.isPlaying();
		}
		return false;
	}
	
	public void setAudioMute(boolean audioMuted) {
		this.audioMuted = audioMuted;
		if (player != null) {
			player.setMuted(audioMuted);
		}
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public int getBufferTime() {
		return bufferTime;
	}

	public void setBufferTime(int bufferTime) {
		this.bufferTime = bufferTime;
	}

	/**
	 * Returns 0 whenever there is no player, even if a size was recorded earlier.
	 */
	public int getVideoWidth() {
		if (player != null) {
			return videoWidth;
		}
		return 0;
	}

	public int getVideoHeight() {
		if (player != null) {
			return videoHeight;
		}
		return 0;
	}

	protected void openVideo() {
		// 正在停止时延后打开，停止完成后再打开
		if (isStoping()) {
			setPendingOpenVideo(true);
			return;
		}
		// Opening needs a path, a live surface and no open already in progress; otherwise the call
		// does nothing.
		if (dataSource != null && surfaceReady && !opening) {
			try {
				// Drops any previous player but keeps the listener.
				releasePlayer(false);
				Log.d(TAG,"onOpenVideo....");
				getHolder().setFormat(PixelFormat.RGBX_8888);
				prepared = false;
				opening = true;
				player = new RtmpPlayer(getContext());
				player.setNetworkCaching(getBufferTime());
				player.setDataSource(this.dataSource);
				player.setDisplay(this.getHolder());
				this.setBackgroundColor(Color.BLACK);
				player.setScreenOnWhilePlaying(true);
				player.setRtspOverTcp(rtspOverTcp);
				player.setOnPreparedListener(new RtmpPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(RtmpPlayer recorderPlayer) {
						// With a known size, the prepared notice waits 1500 - bufferTime ms (500
						// ms for the default 1000); without one it runs at once.
						if (videoWidth > 0 || videoHeight > 0) {
							postDelayed(new Runnable() {
								@Override
								public void run() {
									handlePlayerPrepared(false);
								}
							}, 1500 - bufferTime);
						} else {
							handlePlayerPrepared(false);
						}
					}
				});
				player.setOnVideoSizeChangedListener(new RtmpPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(RtmpPlayer player,int width, int height) {
						removeCallbacks(connectionTimeoutRunnable);
						videoWidth = width;
						videoHeight = height;
						// Passing true only notifies the listener and resizes the view; it does
						// not mark the player prepared.
						handlePlayerPrepared(true);
					}
				});
				player.setOnErrorListener(new RtmpPlayer.OnErrorListener() {
					@Override
					public boolean onError(RtmpPlayer player,int errorType, int errorCode) {
						removeCallbacks(connectionTimeoutRunnable);
						// Type 2 maps to a preparing error, and code -266 gets a server-connection
						// message. Type 100 maps to a core-died error. Any other type, or a
						// missing listener, returns false without notifying anyone.
						int error = -1 ;
						int errorExtra = 0 ;
						String errorDescription = "";
						prepared = false;
						opening = false;
						if (m_listener != null) {
							if (errorType == 2) {
								error = PLAYER_ERROR_PREPARING;
								errorExtra = errorCode;
								if(errorCode == -266){
									errorDescription = "无法连接服务器.";
								} else {
									errorDescription = "播放准备失败.";	
								}
								
							} else if (errorType == 100) {
								error = PLAYER_ERROR_CORE_DIED;
								errorExtra = errorCode;
								errorDescription = "连接播放服务失败.";
							} else {
								return false;
							}
							return m_listener.onPlayerError(RtmpPlayerView.this,error,errorExtra, errorDescription);
						}
						return false;
					}
				});
				player.setOnInfoListener(new RtmpPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(RtmpPlayer player,int what, int extra) {
						if(m_listener != null){
							// 701 reports that buffering started and 702 that it ended.
							if (what == 701) {
								m_listener.onPlayBuffering(RtmpPlayerView.this,true);
							} else if (what == 702) {
								m_listener.onPlayBuffering(RtmpPlayerView.this,false);
							}
						}
						// The first 803 seen with a known size schedules the begin notice after
						// 1500 - bufferTime ms. beginNotified blocks repeats until preparation or
						// completion resets it.
						if (what == 803) {
							if (!beginNotified) {
								if (videoWidth > 0 && videoHeight > 0) {
									postDelayed(beginStartRunnable,1500 - bufferTime);
									beginNotified = true;
								}
							}
						}
						return false;
					}
				});
				player.setOnCompletionListener(new RtmpPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(RtmpPlayer mp) {
						handleRtmpPlayerCompletion();
					}
				});
				player.prepare();
				// Applies the stored mute setting to the new player.
				setAudioMute(audioMuted);
				if (connectionTimeout > 0) {
					postDelayed(connectionTimeoutRunnable,connectionTimeout);
				}
			} catch (Exception e) {
				// Any failure while building the player cancels the timeout, releases the player
				// and reports a preparing error with code 0.
				removeCallbacks(connectionTimeoutRunnable);
				Log.e(TAG, "openVideo failed", e);
				releasePlayer(false);
				if (m_listener != null) {
					m_listener.onPlayerError(RtmpPlayerView.this, PLAYER_ERROR_PREPARING, 0, "播放准备失败.");
				}
			}
		}
	}

	protected void handleRtmpPlayerCompletion() {
		if (m_listener != null) {
			m_listener.onPlayerCompletion(this);
		}
		removeCallbacks(positionRunnable);
		// Resetting this lets a replay send the begin notice again.
		beginNotified = false;
		this.setBackgroundColor(Color.BLACK);
	}

	protected void handlePlayerPrepared(boolean sizeChanged) {
		// Only real preparation sets prepared before the pending start runs, so start takes its
		// prepared branch and does not loop back into openVideo.
		if (!sizeChanged) {
			removeCallbacks(connectionTimeoutRunnable);
			prepared = true;
			opening = false;
			beginNotified = false;
			if (startPending) {
				this.start();
				startPending = false;
			}
		}
		// The listener hears onPlayerPrepared only when both dimensions are positive, so it can
		// fire on both the size change and the preparation.
		if (m_listener != null && (videoWidth > 0 && videoHeight > 0)) {
			m_listener.onPlayerPrepared(RtmpPlayerView.this);
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			this.setLayoutParams(params);
		}
	}

	protected void handlePlayerBeginStart() {
		removeCallbacks(positionRunnable);
		post(positionRunnable);
		// A transparent background lets the video show through in place of the black fill.
		this.setBackgroundColor(Color.TRANSPARENT);
		if (m_listener != null && (videoWidth > 0 && videoHeight > 0)) {
			m_listener.onPlayerBegin(RtmpPlayerView.this);
		}
	}
	
	/**
	 * Besides stopping, this turns hide mode off and lets the screen sleep.
	 */
	public void stopPlayback() {
		removeCallbacks(positionRunnable);
		doStopPlayback(false);
		this.setBackgroundColor(Color.BLACK);
		setHideSurfaceWhilePlaying(false);
		setKeepScreenOn(false);
	}

	protected void doStopPlayback(boolean forCleanUp) {
		// While stopping is set, openVideo only records a pending request. That request is
		// reposted after the release, not run in the middle of the stop.
		setStoping(true);
		removeCallbacks(positionRunnable);
		removeCallbacks(beginStartRunnable);
		if (player != null) {
			// reset is called only on a player that is playing; release follows either way.
			if (player.isPlaying()) {
				player.reset();
			}
		}
		releasePlayer(forCleanUp);
		setStoping(false);
		if (isPendingOpenVideo()) {
			setPendingOpenVideo(false);
			RtmpPlayerView.this.post(new Runnable() {
				@Override
				public void run() {
					openVideo();
				}
			});
		}
		// The size is cleared after releasePlayer, which still needs the old size for
		// setFixedSize.
		videoWidth = 0;
		videoHeight = 0;
	}

	/**
	 * Clears any pending open first so that cleanup never reopens the stream. During a stop it
	 * only drops the listener; otherwise releasePlayer drops it through forCleanUp.
	 */
	public void cleanUp() {
		setPendingOpenVideo(false);
		if (!isStoping()) {
			setStoping(true);
			doStopPlayback(true);
		} else {
			m_listener = null;
		}
	}

	private void releasePlayer(boolean forCleanUp) {
		lastPosition = 0;
		removeCallbacks(positionRunnable);
		synchronized (RtmpPlayerView.this) {
			if (videoWidth > 0 || videoHeight > 0) {
				// Sets the holder to one pixel more than the last video size, e.g. 640x480 becomes
				// 641x481.
				getHolder().setFixedSize(videoWidth + 1, videoHeight + 1);
			}
			if (player != null) {
				player.release();
				player = null;
			}
			prepared = false;
			opening = false;
			if (forCleanUp) {
				m_listener = null;
			}
		}
	}
	
	private Runnable beginStartRunnable = new Runnable() {
		public void run() {
			handlePlayerBeginStart();
		}
	};

	private Runnable connectionTimeoutRunnable = new Runnable() {
		public void run() {
			removeCallbacks(this);
			// The timeout acts only if the player is still opening and unprepared. It reports code
			// -2 and then stops playback.
			if (!prepared && opening) {
				if (m_listener != null) {
					m_listener.onPlayerError(RtmpPlayerView.this,PLAYER_ERROR_PREPARING,-2, "连接超时.");
				}
				stopPlayback();
			}
		}
	};
	
	private Runnable positionRunnable = new Runnable() {
		public void run() {
			if (m_listener != null && !isStoping()) {
				int position = getCurrentPosition();
				m_listener.onGetCurrentPosition(RtmpPlayerView.this,position);
				// With an audio track, a jump of more than 10000 between polls (20000 then 35000)
				// is reported as an out-of-sync error; a first poll with lastPosition 0 is
				// skipped.
				if (hasAudioTrack
						&& (Math.abs(lastPosition - position) > 10000)
						&& lastPosition > 0) {
					m_listener.onPlayerError(RtmpPlayerView.this,PLAYER_ERROR_OUT_OF_SYNC,0,"音视频无法同步.");
				}
				lastPosition = position;
			}
			// Reschedules itself every time, even without a listener; only the removeCallbacks
			// calls stop the loop.
			postDelayed(this, 500);
		}
	};
	
}
