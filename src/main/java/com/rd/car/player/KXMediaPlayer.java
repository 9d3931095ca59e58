/*
 * Wraps two playback back ends behind one player API: Android's MediaPlayer for ordinary sources,
 * and a JNI native player for .m3u8 playlists or when frame dropping is requested. setDataSource
 * picks the back end, and each later control call routes on m_nNativeContext, going native when it
 * is nonzero and otherwise to mediaPlayer if one exists. setBindNetType can request a Wi-Fi or
 * cellular network. Until that network is available, native setup is deferred, then replayed on
 * the main thread with the saved source, display and prepare options. Native code reports back
 * through postEventFromNative, which binds sockets to the requested network at once and queues
 * other events to EventHandler for the listeners.
 */
package com.rd.car.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rd.car.utils.Utils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

class KXMediaPlayer {
	private Context context;
	private String dataSource;
	/**
	 * The last prepare arguments are kept so prepareAgain can reissue the same prepare after a
	 * deferred network bind.
	 */
	private int prepareWidth;
	private int prepareHeight;
	private boolean prepareFlag;
	private SurfaceHolder surfaceHolder;
	private Surface surface;

	/**
	 * Read only when the native data source is set, so it must be set before setDataSource to take
	 * effect.
	 */
	private boolean dropFrame;
	/**
	 * 1 asks for Wi-Fi, 2 for cellular; any other value means no binding is requested.
	 */
	private int bindNetType;
	/**
	 * Gate for the native path: setDataSource defers while this is false, and it starts false
	 * until setBindNetType sets it.
	 */
	private boolean netBound;
	private Network boundNetwork;
	/**
	 * Set when a native setDataSource was deferred, so onAvailable knows to replay the setup.
	 */
	private boolean pendingPrepare;
	private ConnectivityManager.NetworkCallback netCallback;

	private OnInfoListener onInfoListener;
	private OnErrorListener onErrorListener;
	private OnCompletionListener onCompletionListener;
	private OnPreparedListener onPreparedListener;
	private OnVideoSizeChangedListener onVideoSizeChangedListener;

	private RtspPlayerView.VideoFrameListener videoFrameListener;
	private MediaPlayer mediaPlayer;

	/**
	 * Used to run the deferred replay on the main thread rather than on the thread that delivers
	 * the network callback.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private EventHandler eventHandler;
	/**
	 * The Java side only ever holds 0 here; every routing check treats a nonzero value as a live
	 * native player.
	 */
	private long m_nNativeContext = 0;

	public KXMediaPlayer(Context ctx) {
		this.context = ctx;
	}

	protected Context getContext() {
		return context;
	}

	public interface OnPreparedListener {
		void onPrepared(KXMediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(KXMediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(KXMediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(KXMediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(KXMediaPlayer mp, int what, int extra);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(KXMediaPlayer mp, int width, int height);
	}

	public void setAudioMute(boolean b) {
		native_setAudioMute(b);
	}

	public void setDropFrame(boolean value) {
		dropFrame = value;
	}

	/**
	 * Marks the network as ready at once when no request is needed: before Lollipop, for type 0 or
	 * below, or for a type other than 1 or 2. For type 1 or 2, readiness waits for onAvailable.
	 * This needs to run before a native setDataSource, or that call is deferred.
	 */
	public void setBindNetType(int type) {
		bindNetType = type;
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			netBound = true;
			Log.d("RDMediaPlayer", "public setBindNetType  SDK_INT " + android.os.Build.VERSION.SDK_INT  + "not support");
			return;
		}

		Log.d("RDMediaPlayer", "setBindNetType in m_bBindNetType:" + bindNetType);
		if(bindNetType <= 0) {
			netBound = true;
			return;
		}

		ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService (  Context.CONNECTIVITY_SERVICE);
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

		if(1 == bindNetType)
		{
			builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		}
		else if(2 == bindNetType)
		{
			builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
		}
		else {
			netBound = true;
			return;
		}
		// Records the granted network for bindNetwork, opens the gate, and replays any deferred
		// native setup.
		netCallback = new ConnectivityManager.NetworkCallback()
		{
			@Override
			public void onAvailable(Network network) {
				//requestNetwork成功时调用这个方法
				ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				//绑定到此网络
				boundNetwork = network;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					NetworkInfo info  = connMgr.getNetworkInfo(network);
					Log.d("RDMediaPlayer", "setBindNetType type:" + info.getType());
				}
				boolean replay;
				// netBound and pendingPrepare change together under the player's lock, so a racing
				// setDataSource either sees the gate open or leaves a pending flag this block then
				// consumes.
				synchronized (KXMediaPlayer.this) {
					netBound = true;
					replay = pendingPrepare;
					pendingPrepare = false;
				}
				if(replay) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// Passing true forces the native path again regardless of the
								// source's extension, matching the branch that set the pending
								// flag.
								setDataSource(dataSource, true);
								setDisplay(surfaceHolder);
								prepareAgain();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
				}
				Log.d("RDMediaPlayer", "setBindNetType out");
			}
		};
		// The callback stays registered until release unregisters it.
		connMgr.requestNetwork(builder.build(), netCallback);
	}

	public void setDataSource(String dataSource, boolean enableDropFrame) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
		this.dataSource = dataSource.trim();
		if (this.dataSource.endsWith(".m3u8") || enableDropFrame) {
			setupNativeContext();
			synchronized (this) {
				// Returns early without touching the native player. The stored dataSource and the
				// pending flag let onAvailable redo this call later.
				if(!netBound) {
					pendingPrepare = true;
					return;
				}
			}
			native_enableDropFrame(dropFrame);
			native_setDataSource(this.dataSource);
		} else {
			// Releases the previous instance so repeated calls keep only one MediaPlayer.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// Reports the event as unhandled when no listener is set.
					return KXMediaPlayer.this.onInfoListener != null && KXMediaPlayer.this.onInfoListener.onInfo(KXMediaPlayer.this, what, extra);
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return KXMediaPlayer.this.onErrorListener != null && KXMediaPlayer.this.onErrorListener.onError(KXMediaPlayer.this, what, extra);
				}
			});

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (KXMediaPlayer.this.onPreparedListener != null) {
						KXMediaPlayer.this.onPreparedListener.onPrepared(KXMediaPlayer.this);
					}
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (KXMediaPlayer.this.onCompletionListener != null) {
						KXMediaPlayer.this.onCompletionListener.onCompletion(KXMediaPlayer.this);
					}
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
					if (KXMediaPlayer.this.onVideoSizeChangedListener != null) {
						KXMediaPlayer.this.onVideoSizeChangedListener.onVideoSizeChanged(KXMediaPlayer.this, width, height);
					}
				}
			});

			mediaPlayer.setDataSource(this.dataSource);
		}
	}

	/**
	 * Creates the event handler and native player only once; later calls do nothing while
	 * m_nNativeContext is nonzero.
	 */
	private void setupNativeContext() {
		if (m_nNativeContext == 0) {
			/*
			 * Native events are delivered on the current thread's looper,
			 * or on the main looper if the current thread has none.
			 */
			Looper looper = Looper.myLooper();
			if (looper != null) {
				eventHandler = new EventHandler(this, looper);
			} else {
				Looper mainLooper = Looper.getMainLooper();
				if (mainLooper != null) {
					eventHandler = new EventHandler(this, mainLooper);
				} else {
					eventHandler = null;
				}
			}

			// A weak reference is handed over so postEventFromNative can tell when this player has
			// been collected and drop its events.
			native_setup(new WeakReference<Object>(this), context.getFilesDir().getAbsolutePath(), Utils.getDebuggable());
		}
	}

	/**
	 * The holder is stored even when no back end exists yet, so the deferred replay can attach it.
	 */
	public void setDisplay(SurfaceHolder sh) {
		surfaceHolder = sh;
		if (m_nNativeContext != 0) {
			if (sh == null) {
				native_setVideoSurface((Surface) null);
			} else {
				native_setVideoSurface(sh.getSurface());
			}
		} else if (mediaPlayer != null) {
			mediaPlayer.setDisplay(sh);
		}
	}

	public void seekTo(int p) throws IllegalStateException {
		logMessage("seekTo:" + p);
		if (m_nNativeContext != 0) {
			native_seekTo(p);
		} else if (mediaPlayer != null) {
			mediaPlayer.seekTo(p);
		}
	}

	public void setAudioStreamType(int streamType) {
		if (mediaPlayer != null) {
			mediaPlayer.setAudioStreamType(streamType);
		}
	}

	/**
	 * Replays the prepare with the arguments saved by the last prepareWithOptions call.
	 */
	private void prepareAgain() {
		prepareWithOptions(prepareWidth, prepareHeight, prepareFlag);
	}

	/**
	 * Stores the arguments before dispatching so a deferred setup can reuse them; the native call
	 * receives flag as 1 or 0.
	 */
	public void prepareWithOptions(int width, int height, boolean flag) throws IllegalStateException {
		prepareWidth = width;
		prepareHeight = height;
		prepareFlag = flag;

		if (m_nNativeContext != 0) {
			native_prepareAsync(width, height, flag ? 1 : 0);
		} else if (mediaPlayer != null) {
			mediaPlayer.prepareAsync();
		}
	}

	public void reset() {
		logMessage("reset");
		if (m_nNativeContext != 0) {
			native_reset();
		} else if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * Listeners are cleared first, so events arriving during or after teardown reach nobody. Then
	 * the network request is dropped and the back end released.
	 */
	public void release() {
		logMessage("release");

		onCompletionListener = null;
		onErrorListener = null;
		onInfoListener = null;
		onPreparedListener = null;
		onVideoSizeChangedListener = null;
		videoFrameListener = null;

		if (netCallback != null) {
			ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			connMgr.unregisterNetworkCallback(netCallback);
			netCallback = null;
		}

		if (m_nNativeContext != 0) {
			native_release();
		} else if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		surface = null;
		surfaceHolder = null;
		System.gc();
	}

	public boolean isPlaying() {
		if (m_nNativeContext != 0) {
			return native_isPlaying();
		} else if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	public void start() throws IllegalStateException {
		logMessage("start");
		if (m_nNativeContext != 0) {
			native_start();
		} else if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() throws IllegalStateException {
		logMessage("pause");
		if (m_nNativeContext != 0) {
			native_pause();
		} else if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public void stop() throws IllegalStateException {
		logMessage("stop");
		if (m_nNativeContext != 0) {
			native_stop();
		} else if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Returns -1 when neither back end exists.
	 */
	public int getCurrentPosition() {
		if (m_nNativeContext != 0) {
			return native_getCurrentPosition();
		} else if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return -1;
	}

	public int getDuration() {
		if (m_nNativeContext != 0) {
			return native_getDuration();
		} else if (mediaPlayer != null) {
			return mediaPlayer.getDuration();
		}
		// Returns 0 when neither back end exists.
		return 0;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnInfoListener(OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		onVideoSizeChangedListener = l;
	}

	private native void native_enableDropFrame(boolean value);

	private native boolean native_isPlaying();

	private native void native_start();

	private native void native_pause();

	private native void native_stop();

	private native void native_release();

	private native void native_reset();

	private native void native_seekTo(int msec);

	private native void native_setAudioMute(boolean value);

	private native void native_setVideoSurface(Surface surface);

	private native void native_setDataSource(String sourceURL);

	private native void native_prepareAsync(int width, int height, int type);

	private native void native_setRateRange(long positionMs, long durationMs, float rate);

	private native int native_getCurrentPosition();

	private native int native_getDuration();

	public final static native void native_init();

	private final native void native_setup(Object mediaplayer_this, String cacheDir, boolean debuggable);

	private final native void native_finalize();

	/**
	 * Frees the native player only if one was set up.
	 */
	@Override
	protected void finalize() {
		if (m_nNativeContext != 0) {
			native_finalize();
		}
	}

	private static synchronized native boolean native_getSnapshot(long nativeContext, Bitmap bitmap, boolean netStream);

	public KXMediaPlayer setVideoFrameListener(RtspPlayerView.VideoFrameListener listener) {
		videoFrameListener = listener;
		return this;
	}

	static {
		// Runs once when the class loads, before any instance can call native_setup.
		native_init();
	}

	// 将给定描述符的套接字绑定到所请求的网络
	private void bindNetwork(int socketFd) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (boundNetwork != null) {
				FileDescriptor fd = new FileDescriptor();
				try {
					// Network.bindSocket takes a FileDescriptor, so the raw descriptor number from
					// native code is written into its private field by reflection.
					Field field = FileDescriptor.class.getDeclaredField("descriptor");
					field.setAccessible(true);
					field.setInt(fd, socketFd);
					boundNetwork.bindSocket(fd);
				} catch (Exception e) {
					logException("bindNetwork Exception", e);
				}
				logMessage("bindNetwork suc");

			} else {
				logMessage("bindNetwork not set network");
			}
		} else {
			logMessage("bindNetwork not support, api " + android.os.Build.VERSION.SDK_INT);
		}
	}

	// Native side asks to bind a socket (arg1) to the requested network
	private static final int MEDIA_INFO_NET_SETUP_DONE = 0x12c;
	private static final int MEDIA_ERROR = 100;

	private static final int MEDIA_INFO = 200;

	// video frame
	private static final int MEDIA_VIDEO_FRAME = 201;

	/**
	 * Entry point for native events. The first argument is the weak reference given to
	 * native_setup, and a collected player means the event is ignored.
	 */
	private static void postEventFromNative(Object mediaPlayerRef, int what, int arg1, int arg2, Object obj) {
		KXMediaPlayer mediaPlayer = (KXMediaPlayer) ((WeakReference) mediaPlayerRef).get();
		if (mediaPlayer == null) {
			return;
		}
		switch(what) {
			// Handled right away on the calling thread instead of queued, so the socket is bound
			// before this call returns.
			case MEDIA_INFO_NET_SETUP_DONE:
				mediaPlayer.bindNetwork(arg1);
				break;
			default:
				// Events are dropped when no looper was available at setup.
				if (mediaPlayer.eventHandler != null) {
					Message m = mediaPlayer.eventHandler.obtainMessage(what, arg1, arg2, obj);
					mediaPlayer.eventHandler.sendMessage(m);
				}
				break;
		}
		return;
	}

	/**
	 * Turns queued native events into listener calls on the looper chosen in setupNativeContext.
	 */
	private class EventHandler extends Handler {
		private KXMediaPlayer player;

		public EventHandler(KXMediaPlayer player, Looper looper) {
			super(looper);
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			// Events still queued once the native context is gone are logged and discarded.
			if (player.m_nNativeContext == 0) {
				Log.w("RDMediaPlayer", "mediaplayer went away with unhandled events");
				return;
			}
			switch (msg.what) {
				case MEDIA_NOP:
					return;

				case MEDIA_PREPARED:
					if (KXMediaPlayer.this.onPreparedListener != null) {
						KXMediaPlayer.this.onPreparedListener.onPrepared(player);
					}
					return;

				case MEDIA_PLAYBACK_COMPLETE:
					if (KXMediaPlayer.this.onCompletionListener != null) {
						KXMediaPlayer.this.onCompletionListener.onCompletion(player);
					}
					return;

				case MEDIA_SET_VIDEO_SIZE:
					if (KXMediaPlayer.this.onVideoSizeChangedListener != null) {
						KXMediaPlayer.this.onVideoSizeChangedListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
					}
					return;

				case MEDIA_ERROR:
					Log.e("RDMediaPlayer", "Error (" + msg.arg1 + "," + msg.arg2 + ")");
					if (KXMediaPlayer.this.onErrorListener != null) {
						KXMediaPlayer.this.onErrorListener.onError(player, msg.arg1, msg.arg2);
					}
					return;

				case MEDIA_INFO:
					if (onInfoListener != null) {
						onInfoListener.onInfo(player, msg.arg1, msg.arg2);
					}

					return;

				case MEDIA_VIDEO_FRAME:
					// The frame is forwarded only when the payload really is a VideoFrame.
					if (videoFrameListener != null && msg.obj != null && msg.obj instanceof VideoFrame) {
						videoFrameListener.onGetVideoFrame((VideoFrame) msg.obj);
					}
					return;

				default:
					Log.e("RDMediaPlayer", "Unknown message type " + msg.what);
			}
		}
	}

	// For debug
	private void logMessage(String message) {
		logException(message, null);
	}

	/**
	 * Writes only when Utils.getDebuggable() is true; logMessage passes a null throwable.
	 */
	private void logException(String message, Throwable e) {
		if (Utils.getDebuggable()) {
			Log.d("RDMediaPlayer", message, e);
		}
	}

	/**
	 * Event codes shared with the native side, handled in EventHandler alongside MEDIA_ERROR,
	 * MEDIA_INFO and MEDIA_VIDEO_FRAME.
	 */
	private final static int MEDIA_NOP = 0;
	private final static int MEDIA_PREPARED = 1;
	private final static int MEDIA_PLAYBACK_COMPLETE = 2;
	private final static int MEDIA_SET_VIDEO_SIZE = 5;
}
