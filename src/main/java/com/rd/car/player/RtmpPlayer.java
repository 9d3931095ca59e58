/*
 * Wraps the LibRtmpPlayer singleton in a MediaPlayer-style object for rtmp and rtsp addresses.
 * Callers go setDataSource, then prepare, then start. Until the native side reports readiness
 * through an event, start and pause only record pending flags. Native events arrive in
 * EventHandler, which moves the state field, replays a pending start, attaches the stored surface
 * and fires the listener callbacks. A watchdog runnable on the main looper compares the time since
 * the last progress event with the caching delay to report buffering start and end.
 */
package com.rd.car.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

final class RtmpPlayer implements SurfaceListener {

	protected SurfaceHolder surfaceHolder;

	/**
	 * Reset to 0 by each prepare call.
	 */
	protected int bufferProgress;
	/**
	 * Last size reported to setSurfaceSize, so a repeated identical size posts nothing; release
	 * zeroes it.
	 */
	private int surfaceWidth;
	private int surfaceHeight;
	private String mrl;
	/**
	 * One of the STATE_ constants. setDataSource and prepare reject anything above STATE_IDLE.
	 */
	private int state = 0;
	/**
	 * Bitmask of PFLAG_ bits recorded while not prepared; the readiness event (274) consumes the
	 * start pair.
	 */
	private int pendingFlags = 0;
	private boolean screenOnWhilePlaying;
	private boolean muted;
	/**
	 * Volume from before muting, restored on unmute.
	 */
	private int savedVolume;

	/**
	 * Uptime in milliseconds of the last progress event, stamped by startProgressCheck.
	 */
	private long lastPacketTime;
	/**
	 * True between a reported buffering start and its end, so each is reported once per stall.
	 */
	private boolean stalled = false;
	public interface OnPreparedListener {
		void onPrepared(RtmpPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(RtmpPlayer mp, int width, int height);
	}

	public interface OnCompletionListener {
		void onCompletion(RtmpPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(RtmpPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(RtmpPlayer mp, int what, int extra);
	}

	private OnPreparedListener preparedListener;
	private OnVideoSizeChangedListener sizeChangedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;

	private Context context;
	private LibRtmpPlayer libPlayer;
	private EventHandler eventHandler;
	private Handler uiHandler;
	
	/**
	 * Caching delay in milliseconds, as compared with uptime by the watchdog; rtsp sources raise
	 * it to at least 1100.
	 */
	private int networkCaching = 1200;
	private boolean isRtsp;
	private Object lock = new Object();
	
	// Reports buffering start/end when no progress event arrived for a while
	private Runnable progressChecker = new Runnable() {
		@Override
		public void run() {
			if (infoListener != null) {
				// The threshold is the larger of 1500 and the caching delay: the default 1200
				// gives 1500 ms, while caching 3000 gives 3000 ms.
				if (SystemClock.uptimeMillis() - lastPacketTime > Math.max(1500, networkCaching)) {
					if (!stalled) {
						infoListener.onInfo(RtmpPlayer.this, INFO_BUFFERING_START, 0);
						stalled = true;
					}
				} else if (stalled) {
					infoListener.onInfo(RtmpPlayer.this,	INFO_BUFFERING_END, 0);
					stalled = false;
				}
				// Removing before reposting keeps one pending copy. Rescheduling every 500 ms
				// happens only while playing; once stopped, an open stall is closed so listeners
				// never see a start without an end.
				uiHandler.removeCallbacks(this);
				if (libPlayer.isPlaying()) {
					uiHandler.postDelayed(this, 500);
				} else if (stalled) {
					infoListener.onInfo(RtmpPlayer.this,	INFO_BUFFERING_END, 0);
					stalled = false;
				}
			}
		}
	};

	/**
	 * The crash callback is reposted to the main looper and reported to the error listener as what
	 * 100, extra 0.
	 */
	private LibRtmpPlayer.OnNativeCrashListener crashListener = new LibRtmpPlayer.OnNativeCrashListener() {

		@Override
		public void onNativeCrash() {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (errorListener != null) {
						errorListener.onError(RtmpPlayer.this, 100, 0);
					}
				}
			});
		}
	};

	/**
	 * No native player exists yet; setDataSource creates it.
	 */
	public RtmpPlayer(Context context) {
		this.context = context;
		this.eventHandler = new EventHandler(this);
		this.uiHandler = new Handler(Looper.getMainLooper());
		
	}

	public void setDisplay(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
		// A surface is attached only once prepared (started, paused or completed included).
		// Earlier holders are just stored and applied by the setDisplay call in the prepared event.
		if (isPrepared()) {
			// A null holder tells the native side the video view is gone.
			if (this.surfaceHolder == null) {
				libPlayer.eventVideoPlayerActivityCreated(false);
			} else {
				libPlayer.attachSurface(this.surfaceHolder.getSurface(), this);
				libPlayer.eventVideoPlayerActivityCreated(true);
			}
		}
		updateKeepScreenOn();
	}

	/**
	 * Only paths starting with rtmp or rtsp pass. isRtsp is set first so that re-applying the
	 * current caching value clamps it for rtsp before initLibPlayer hands it to the native player.
	 * A native init failure surfaces as IllegalArgumentException.
	 */
	public void setDataSource(String path) throws IllegalArgumentException {
		if (state > STATE_IDLE) {
			throw new IllegalStateException("Player prepared!");
		}
		if (path == null || !(path.startsWith("rtmp") || path.startsWith("rtsp"))) {
			throw new IllegalArgumentException("非法地址!");
		}
		isRtsp = path.startsWith("rtsp");
		setNetworkCaching(this.networkCaching);
		mrl = path;
		try {
			libPlayer = initLibPlayer();
		} catch (LibRtmpPlayerException e) {
			throw new IllegalArgumentException(e.getMessage());
		}

	}

	/**
	 * Asynchronous: the state stays STATE_PREPARING until event 274 arrives with positive data.
	 */
	public void prepare() throws IOException {
		if (state > STATE_IDLE) {
			throw new IllegalStateException("Player prepared!");
		}
		Log.d(TAG, "prepare...");
		if (libPlayer == null || mrl == null) {
			throw new IOException();
		}

		bufferProgress = 0;
		libPlayer.addHandler(eventHandler);
		libPlayer.playMRL(mrl);
		state = STATE_PREPARING;
		Log.d(TAG, "prepare called!");
		
	}

	/**
	 * The flag is kept even before preparation, and EventHandler re-applies it on readiness and on
	 * each progress event.
	 */
	public void setMuted(boolean muted) {
		this.muted = muted;
		if (isPrepared()) {
			if (muted) {
				// Reapplied while already silent, the mute keeps the volume saved before it.
				if (libPlayer.getVolume() > 0) {
					savedVolume = libPlayer.getVolume();
				}
				libPlayer.setVolume(0);
			} else if (!muted) {
				// Unmuting with nothing saved restores volume 100.
				if (savedVolume <= 0) {
					savedVolume = 100;
				}
				libPlayer.setVolume(savedVolume);
			}
		}
	}

	/**
	 * After completion this replays the address and leaves the state unchanged; the flags make the
	 * readiness event call start again. Before preparation only the flags are recorded.
	 */
	public void start() {
		if (isPrepared()) {
			if (state != STATE_PLAYBACK_COMPLETED) {
				libPlayer.play();
				state = STATE_STARTED;
			} else {
				// play again
				libPlayer.playMRL(mrl);
				pendingFlags = pendingFlags
						| (PFLAG_TRY_TO_START | PFLAG_PREPARED);
			}
		} else {
			pendingFlags = pendingFlags | (PFLAG_TRY_TO_START | PFLAG_PREPARED);
		}
	}

	/**
	 * Has an effect only while actually playing. It also stops the stall watchdog.
	 */
	public void pause() {
		if (isPrepared()) {
			if (libPlayer.isPlaying()) {
				libPlayer.pause();
				state = STATE_PAUSED;
				uiHandler.removeCallbacks(progressChecker);
			}
		} else {
			pendingFlags = pendingFlags | PFLGA_TRY_TO_PAUASE;
		}
	}

	/**
	 * Keeps the native player and the listeners, so prepare can run again; release also destroys
	 * the native player.
	 */
	public void reset() {
		synchronized (lock) {
			uiHandler.removeCallbacks(progressChecker);
			if (libPlayer != null) {
				libPlayer.eventVideoPlayerActivityCreated(false);
			}
		}
		state = STATE_IDLE;
		pendingFlags = 0;
	}

	/**
	 * After this, libPlayer is null and the object needs setDataSource again before any other call
	 * has an effect.
	 */
	public void release() {
		reset();
		if (libPlayer != null) {
			libPlayer.removeHandler(eventHandler);
			libPlayer.eventVideoPlayerActivityCreated(false);
			libPlayer.setOnNativeCrashListener(null);
			libPlayer.destroy();
			libPlayer = null;
		}
		surfaceWidth = surfaceHeight = 0;
		preparedListener = null;
		sizeChangedListener = null;
		completionListener = null;
		errorListener = null;
		infoListener = null;
		surfaceHolder = null;
	}
	/**
	 * Returns -1 until prepared; the native time is narrowed to int.
	 */
	public int getCurrentPosition() {
		if (isPrepared()) {
			synchronized (lock) {
				return (int) libPlayer.getTime();
			}
		}
		return -1;
	}

	public boolean isPlaying() {
		if (isPrepared()) {
			return libPlayer.isPlaying();
		}
		return false;
	}

	/**
	 * Prepared means a native player is present and the state is PREPARED, STARTED, PAUSED or
	 * PLAYBACK_COMPLETED.
	 */
	private synchronized boolean isPrepared() {
		return (libPlayer != null && state != STATE_ERROR
				&& state != STATE_IDLE && state != STATE_PREPARING);
	}

	@Override
	public void setSurfaceSize(int i, int j, final int width, final int height, int sarNum, int sarDen) {
		if (surfaceWidth != width || surfaceHeight != height) {
			surfaceWidth = width;
			surfaceHeight = height;
			final int fixedWidth = i;
			final int fixedHeight = j;
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (RtmpPlayer.this.surfaceHolder != null) {
						RtmpPlayer.this.surfaceHolder.setFixedSize(fixedWidth, fixedHeight);
					}
					if (sizeChangedListener != null) {
						sizeChangedListener.onVideoSizeChanged(RtmpPlayer.this, width, height);
					}
				}
			});
		}
		
	}
	@Override
	public void eventHardwareAccelerationError() {
		Bundle bundle = new Bundle();
		// Routed through the native event handler, so it comes back to EventHandler as
		// HARDWARE_ACCELERATION_ERROR and becomes notifyError.
		libPlayer.getEventHandler().callback(HARDWARE_ACCELERATION_ERROR, bundle);
	}

	/**
	 * The flag is applied to the holder whether or not playback is running, and again whenever
	 * setDisplay installs a new holder.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (screenOnWhilePlaying != screenOn) {
			if (screenOn && surfaceHolder == null) {
				Log.w(TAG, "setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
			}
			screenOnWhilePlaying = screenOn;
			updateKeepScreenOn();
		}
	}
	
	private void updateKeepScreenOn() {
		if (surfaceHolder != null) {
			surfaceHolder.setKeepScreenOn(screenOnWhilePlaying);
		}
	}

	private static final String TAG = "RtmpPlayer";

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_STARTED = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	private static final int PFLAG_PREPARED = 0x1;
	private static final int PFLAG_TRY_TO_START = 0x2;

	private static final int PFLGA_TRY_TO_PAUASE = 0x4;

	/**
	 * Event code fed through the native handler and handled together with event 266.
	 */
	private static final int HARDWARE_ACCELERATION_ERROR = 0x3000;

	/**
	 * Info codes the watchdog passes to OnInfoListener.
	 */
	private static final int INFO_BUFFERING_START = 701;
	private static final int INFO_BUFFERING_END = 702;

	/**
	 * Missing or unparsable numeric preferences fall back to -1, and hardware acceleration is
	 * forced to 0 whatever is stored. Nothing is applied when no native instance exists yet.
	 */
	private void applyPreferences(SharedPreferences preferences) {

		LibRtmpPlayer inst = LibRtmpPlayer.getExistingInstance();
		if (inst == null) {
			return;
		}

		inst.setVerboseMode(false);
		if (preferences.getBoolean("equalizer_enabled", false)) {
			inst.setEqualizer(SharedPrefsFloatArrays.getFloatArray(preferences, "equalizer_values"));
		}

		int aout = -1;
		try {
			aout = Integer.parseInt(preferences.getString("aout", "-1"));
		} catch (NumberFormatException nfe) {
		}

		int vout = -1;
		try {
			vout = Integer.parseInt(preferences.getString("vout", "-1"));
		} catch (NumberFormatException nfe) {
		}

		int deblocking = -1;
		try {
			deblocking = Integer.parseInt(preferences.getString("deblocking", "-1"));
		} catch (NumberFormatException nfe) {
		}

		int devHardwareDecoder = -1;
		try {
			devHardwareDecoder = Integer.parseInt(preferences.getString("dev_hardware_decoder", "-1"));
		} catch (NumberFormatException nfe) {
			// Do nothing
		}

		inst.setAout(aout);
		inst.setVout(vout);
		inst.setDeblocking(deblocking);
		inst.setHardwareAcceleration(0);
		inst.setDevHardwareDecoder(devHardwareDecoder);
	}

	/**
	 * Creates the native player only once; later calls return the existing one. Preferences and
	 * caching are applied before init.
	 */
	private LibRtmpPlayer initLibPlayer() throws LibRtmpPlayerException {
		if (libPlayer == null) {
			libPlayer = LibRtmpPlayer.getInstance();
			applyPreferences(PreferenceManager.getDefaultSharedPreferences(context));
			if (libPlayer != null) {
				libPlayer.setNetworkCaching(networkCaching);
				libPlayer.init(context);
				libPlayer.setOnNativeCrashListener(crashListener);
			}
		}
		return libPlayer;
	}

	private class EventHandler extends WeakHandler<RtmpPlayer> {
		public EventHandler(RtmpPlayer owner) {
			super(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			RtmpPlayer player = getOwner();
			// A null owner drops the message.
			if (player == null) // WeakReference destroyed?
				return;

			// The event code travels in the message bundle under "event".
			switch (msg.getData().getInt("event")) {
			case 3:
				break;
			case 260:
				state = STATE_STARTED;
				break;
			case 261:
				state = STATE_PAUSED;
				break;
			case 265:
				Log.d(TAG, "MediaPlayerEndReached");
				notifyCompletion();
				break;
			case 266:
			case HARDWARE_ACCELERATION_ERROR:
				// The error listener gets what 2 while preparing and 1 otherwise, with the negated
				// code as extra: event 266 during preparation becomes onError(2, -266).
				notifyError(msg.getData().getInt("event"));
				break;
			case 267:
			case 268:
				// playback progresses: restart the stall watchdog
				startProgressCheck();
				if (muted) {
					setMuted(true);
				}
				notifyInfo(803, 0);
				break;
			case 274:
				// player becomes ready once "data" is positive
				if (msg.getData().getInt("data") > 0) {
					state = STATE_PREPARED;
					if (muted) {
						setMuted(true);
					}
					// Both bits must be set. They are cleared before start runs, so a later
					// readiness event does not start playback again.
					if ((pendingFlags & (PFLAG_PREPARED | PFLAG_TRY_TO_START)) == (PFLAG_PREPARED | PFLAG_TRY_TO_START)) {
						pendingFlags = pendingFlags & ~(PFLAG_PREPARED | PFLAG_TRY_TO_START);
						start();
					}
					// Re-applies the stored holder now that isPrepared is true, attaching the
					// surface.
					setDisplay(surfaceHolder);
					
					if (preparedListener != null) {
						preparedListener.onPrepared(player);
					}
				}
				break;
			default:
				Log.w(TAG,	String.format("Event not handled (0x%x)", msg.getData().getInt("event")));
				break;
			}
		}
	}

	/**
	 * Stamps the time and runs the watchdog at once, replacing any pending run.
	 */
	protected void startProgressCheck() {
		lastPacketTime = SystemClock.uptimeMillis();
		uiHandler.removeCallbacks(progressChecker);
		uiHandler.post(progressChecker);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		this.preparedListener = listener;
	}

	protected void notifyCompletion() {
		// The completed state makes the next start replay the address.
		state = STATE_PLAYBACK_COMPLETED;
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
		uiHandler.removeCallbacks(progressChecker);
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		this.completionListener = listener;
	}

	protected void notifyError(int what) {
		if (errorListener != null) {
			errorListener.onError(this, state == STATE_PREPARING ? 2 : 1, -what);
		}
	}

	public void setOnErrorListener(OnErrorListener listener) {
		this.errorListener = listener;;
	}

	protected void notifyInfo(int what, int extra) {
		if (infoListener != null) {
			// EventHandler forwards what 803 here on each progress event.
			infoListener.onInfo(this, what, extra);
		}
	}

	public void setOnInfoListener(OnInfoListener listener) {
		this.infoListener = listener;;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		this.sizeChangedListener = listener;;
	}
	/**
	 * For rtsp a value below 1100 is raised: 500 becomes 1100. isRtsp is known only after
	 * setDataSource, and the native player receives the value only when initLibPlayer creates it.
	 */
	public void setNetworkCaching(int caching) {
		if (isRtsp && caching < 1100) {
			caching = 1100;
		}
		this.networkCaching = caching;
	}
	public void setRtspOverTcp(boolean enabled) {
		// Ignored until setDataSource has created the native player.
		if (libPlayer != null) {
			libPlayer.enableRtspTcp(enabled);
		}
	}
}
