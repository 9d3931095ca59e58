/*
 * Process-wide singleton wrapping a native player library. getInstance loads the library and
 * creates the instance, and init starts the engine once with the app's files directory. destroy
 * frees the engine and clears the singleton, so the next getInstance builds a new one. Events
 * reach every registered Handler through EventHandler.callback, and a crash reaches the listener
 * through onNativeCrash.
 */
package com.rd.car.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import java.util.ArrayList;

/**
 * Java side of the native RTMP/RTSP player engine, a single instance. The engine reads the
 * settings below from this object at init, reports events through getEventHandler().callback and
 * a crash through onNativeCrash.
 */
public class LibRtmpPlayer {

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    /**
     * Puts the event id into the bundle as "event" and sends a copy to every added handler.
     */
    public class EventHandler {
        /**
         * The caller's bundle is changed by the added event key. Each handler then gets its own
         * copy, so one handler changing its data does not affect the others.
         */
        public void callback(int event, Bundle b) {
            b.putInt("event", event);
            // Locked on the list, so addHandler or removeHandler on other threads cannot change it
            // in mid-iteration.
            synchronized (handlers) {
                for (Handler h : handlers) {
                    Message msg = h.obtainMessage();
                    msg.setData(new Bundle(b));
                    h.sendMessage(msg);
                }
            }
        }
    }

    private static LibRtmpPlayer sInstance;

    /** Native player handle, written by the engine. */
    private long mLibRtmpPlayerInstance = 0;
    /**
     * Makes init and destroy act at most once per start/free cycle. A second init is skipped, and
     * destroy skips nativeDestroy unless init succeeded.
     */
    private boolean initialized;

    private boolean verboseMode;
    private float[] equalizer;
    private boolean rtspTcp;
    private int aout = -1;
    private int vout = -1;
    private int deblocking = -1;
    private int hardwareAcceleration = -1;
    private int devHardwareDecoder = -1;
    private int networkCaching;

    /**
     * Registered handlers, with no duplicates. All access is synchronized on the list itself.
     */
    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final EventHandler eventHandler = new EventHandler();
    private OnNativeCrashListener crashListener;

    private LibRtmpPlayer() {
    }

    public static synchronized LibRtmpPlayer getInstance() throws LibRtmpPlayerException {
        if (sInstance == null) {
            // Any Throwable, including UnsatisfiedLinkError, becomes a checked exception.
            // sInstance stays null, so a later call tries the load again.
            try {
                System.loadLibrary("LibRtmpPlayer");
            } catch (Throwable t) {
                throw new LibRtmpPlayerException("Can't load player library: " + t.getMessage());
            }
            sInstance = new LibRtmpPlayer();
        }
        return sInstance;
    }

    /**
     * Returns null if getInstance never succeeded or destroy has run. It never loads the library.
     */
    public static synchronized LibRtmpPlayer getExistingInstance() {
        return sInstance;
    }

    public void init(Context context) throws LibRtmpPlayerException {
        if (!initialized) {
            // Any non-zero return counts as failure. initialized stays false, so init can be
            // called again.
            if (nativeInit(context.getFilesDir().getAbsolutePath()) != 0) {
                throw new LibRtmpPlayerException("Player engine init failed");
            }
            initialized = true;
        }
    }

    /**
     * Frees the engine; getInstance makes a new one afterwards.
     */
    public void destroy() {
        // Takes the class lock, the same one getInstance holds, so clearing the singleton cannot
        // interleave with creating it.
        synchronized (LibRtmpPlayer.class) {
            if (initialized) {
                nativeDestroy();
                initialized = false;
            }
            // Clears the singleton only when it is still this object, so destroying an older
            // instance cannot drop a newer one.
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public void setVerboseMode(boolean verboseMode) {
        this.verboseMode = verboseMode;
    }

    public void setEqualizer(float[] equalizer) {
        this.equalizer = equalizer;
    }

    public void enableRtspTcp(boolean enabled) {
        this.rtspTcp = enabled;
    }

    public void setAout(int aout) {
        this.aout = aout;
    }

    public void setVout(int vout) {
        this.vout = vout;
    }

    public void setDeblocking(int deblocking) {
        this.deblocking = deblocking;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void setDevHardwareDecoder(int devHardwareDecoder) {
        this.devHardwareDecoder = devHardwareDecoder;
    }

    public void setNetworkCaching(int networkCaching) {
        this.networkCaching = networkCaching;
    }

    public void setOnNativeCrashListener(OnNativeCrashListener l) {
        this.crashListener = l;
    }

    /** Called by the engine when it crashes. */
    void onNativeCrash() {
        // Read once into a local, so a concurrent setOnNativeCrashListener(null) cannot lead to a
        // call on null.
        OnNativeCrashListener l = crashListener;
        if (l != null) {
            l.onNativeCrash();
        }
    }

    public void addHandler(Handler handler) {
        synchronized (handlers) {
            // Adding the same handler twice has no effect, so it receives each event only once.
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void removeHandler(Handler handler) {
        synchronized (handlers) {
            // Removing a handler that was never added does nothing.
            handlers.remove(handler);
        }
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    private native int nativeInit(String dataDir);

    private native void nativeDestroy();

    public native void playMRL(String mrl);

    public native void play();

    public native void pause();

    public native boolean isPlaying();

    public native long getTime();

    public native int getVolume();

    public native int setVolume(int volume);

    public native void attachSurface(Surface surface, SurfaceListener listener);

    public native void eventVideoPlayerActivityCreated(boolean created);
}
