package com.rd.car.player;

import android.view.Surface;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the KXMediaPlayer native library (the RTSP/HTTP player engine under RtspPlayerView
 * and HttpPlayerView), as a Robolectric shadow of com.rd.car.player.KXMediaPlayer's natives. It
 * speaks no streaming protocol: preparing connects to the URL's host:port (StreamPeer), then posts
 * the size registered for the URL and "prepared" through KXMediaPlayer.postEventFromNative, called
 * by name as the library does; refused is error (100,1,-1004), a timeout (100,1,-110). Starting
 * posts info 2 (begin), then a VideoFrame per tick at the stream's fps; the peer closing posts
 * completion, a reset the I/O error. Natives no job calls keep Robolectric's default answers.
 */
@DoNotInstrument
@Implements(className = "com.rd.car.player.KXMediaPlayer", isInAndroidSdk = false)
public class ShadowKXMediaPlayer {
    private static final int MEDIA_PREPARED = 1;
    private static final int MEDIA_PLAYBACK_COMPLETE = 2;
    private static final int MEDIA_SET_VIDEO_SIZE = 5;
    private static final int MEDIA_ERROR = 100;
    private static final int MEDIA_INFO = 200;
    private static final int MEDIA_VIDEO_FRAME = 201;
    private static final int MEDIA_INFO_BEGIN = 2;
    private static final int MEDIA_ERROR_IO = -1004;
    private static final int MEDIA_ERROR_TIMED_OUT = -110;

    private static final AtomicLong contexts = new AtomicLong();

    @RealObject
    private Object player;

    private Object weakThis;
    private String url;
    private StreamPeer stream;
    private boolean connected;
    private boolean begun;

    private final StreamPeer.Listener events = new StreamPeer.Listener() {
        @Override
        public void onTick(StreamPeer s, long positionMs) {
            VideoFrame frame = new VideoFrame();
            frame.width = s.facts.width;
            frame.height = s.facts.height;
            frame.timestampMs = positionMs;
            // The frame has the byte size of a YUV 4:2:0 picture (width × height × 3 / 2, e.g.
            // 1280×720 gives 1,382,400 bytes). Unlike a real decoder's output, every byte holds
            // the same value, the position in ms divided by 10 and truncated to a byte, and no
            // decoded picture.
            frame.data = new byte[frame.width * frame.height * 3 / 2];
            Arrays.fill(frame.data, (byte) (positionMs / 10));
            post(s, MEDIA_VIDEO_FRAME, 0, 0, frame);
        }

        @Override
        public void onEnd(StreamPeer s, boolean broken) {
            if (broken) {
                post(s, MEDIA_ERROR, 1, MEDIA_ERROR_IO, null);
            } else {
                post(s, MEDIA_PLAYBACK_COMPLETE, 0, 0, null);
            }
        }
    };

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_setup(Object mediaplayerThis, String cacheDir, boolean debuggable) {
        weakThis = mediaplayerThis;
        ReflectionHelpers.setField(player, "m_nNativeContext", contexts.incrementAndGet());
    }

    @Implementation
    protected void native_setDataSource(String sourceURL) {
        url = sourceURL;
    }

    /** BasePlayerView sends (connection timeout ms, buffer ms, hardware decoding 1/0). */
    @Implementation
    protected void native_prepareAsync(final int timeoutMs, int bufferMs, int type) {
        if (url == null) {
            return; // no source yet (setDataSource waits for the bound network): nothing to prepare
        }
        final StreamPeer s;
        synchronized (this) {
            close();
            s = stream = new StreamPeer(url, events);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(timeoutMs);
                } catch (SocketTimeoutException e) {
                    post(s, MEDIA_ERROR, 1, MEDIA_ERROR_TIMED_OUT, null);
                    return;
                } catch (IOException e) {
                    post(s, MEDIA_ERROR, 1, MEDIA_ERROR_IO, null);
                    return;
                }
                synchronized (ShadowKXMediaPlayer.this) {
                    connected = s == stream;
                }
                if (s.facts.width > 0 && s.facts.height > 0) {
                    post(s, MEDIA_SET_VIDEO_SIZE, s.facts.width, s.facts.height, null);
                }
                post(s, MEDIA_PREPARED, 0, 0, null);
            }
        }, "KXMediaPlayerStub-prepare").start();
    }

    @Implementation
    protected synchronized void native_start() {
        if (!connected) {
            return;
        }
        stream.play();
        if (!begun) {
            begun = true;
            post(stream, MEDIA_INFO, MEDIA_INFO_BEGIN, 0, null);
        }
    }

    @Implementation
    protected synchronized void native_pause() {
        if (stream != null) {
            stream.pause();
        }
    }

    @Implementation
    protected synchronized void native_stop() {
        close();
    }

    @Implementation
    protected synchronized boolean native_isPlaying() {
        return stream != null && stream.isPlaying();
    }

    @Implementation
    protected synchronized void native_seekTo(int msec) {
        if (stream != null) {
            stream.seekTo(msec);
        }
    }

    @Implementation
    protected synchronized int native_getCurrentPosition() {
        return stream != null ? (int) stream.position() : 0;
    }

    @Implementation
    protected synchronized int native_getDuration() {
        return stream != null ? stream.facts.durationMs : 0;
    }

    /**
     * In this stub the surface is ignored, so nothing is ever drawn on it, unlike a real player
     * engine, which renders the decoded video onto the surface it is given; the only picture data
     * the app gets is the synthetic VideoFrame events.
     */
    @Implementation
    protected void native_setVideoSurface(Surface surface) {
    }

    @Implementation
    protected synchronized void native_reset() {
        close();
    }

    @Implementation
    protected synchronized void native_release() {
        close();
        ReflectionHelpers.setField(player, "m_nNativeContext", 0L);
    }

    @Implementation
    protected synchronized void native_finalize() {
        close();
    }

    private synchronized void close() {
        if (stream != null) {
            stream.close();
        }
        stream = null;
        connected = false;
        begun = false;
    }

    /** Posts an event of stream s, unless the player has moved on from it. */
    private void post(StreamPeer s, int what, int arg1, int arg2, Object obj) {
        synchronized (this) {
            if (s != stream) {
                return;
            }
        }
        ReflectionHelpers.callStaticMethod(player.getClass(), "postEventFromNative",
                ClassParameter.from(Object.class, weakThis), ClassParameter.from(int.class, what),
                ClassParameter.from(int.class, arg1), ClassParameter.from(int.class, arg2),
                ClassParameter.from(Object.class, obj));
    }
}
