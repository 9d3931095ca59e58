package com.rd.car.player;

import android.os.Bundle;
import android.view.Surface;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the LibRtmpPlayer native engine (the RTMP/RTSP player under RtmpPlayerView), as a
 * Robolectric shadow of com.rd.car.player.LibRtmpPlayer's natives. It speaks no streaming
 * protocol: playMRL connects to the URL's host:port (StreamPeer) on a thread and reports through
 * the player's own getEventHandler().callback, as the engine does: 274 with "data" 1 when
 * connected, 266 when refused or timed out. attachSurface hands the size registered for the URL to
 * the SurfaceListener; play posts 260 and then 267 per tick at the stream's fps, pause 261, the
 * peer closing 265 (a reset 266). Natives no job calls keep Robolectric's default answers.
 */
@DoNotInstrument
@Implements(className = "com.rd.car.player.LibRtmpPlayer", isInAndroidSdk = false)
public class ShadowLibRtmpPlayer {
    private static final int EVENT_PLAYING = 260;
    private static final int EVENT_PAUSED = 261;
    private static final int EVENT_END_REACHED = 265;
    private static final int EVENT_ENCOUNTERED_ERROR = 266;
    private static final int EVENT_TIME_CHANGED = 267;
    private static final int EVENT_OPENED = 274;
    /** How long the engine waits for a server to answer a connect. */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    @RealObject
    private LibRtmpPlayer engine;

    private StreamPeer stream;
    private boolean connected;
    private int volume = 100;

    private final StreamPeer.Listener events = new StreamPeer.Listener() {
        @Override
        public void onTick(StreamPeer s, long positionMs) {
            event(s, EVENT_TIME_CHANGED, false);
        }

        @Override
        public void onEnd(StreamPeer s, boolean broken) {
            event(s, broken ? EVENT_ENCOUNTERED_ERROR : EVENT_END_REACHED, false);
        }
    };

    @Implementation
    protected int nativeInit(String dataDir) {
        return 0;
    }

    @Implementation
    protected synchronized void nativeDestroy() {
        close();
    }

    @Implementation
    protected void playMRL(String mrl) {
        final StreamPeer s;
        synchronized (this) {
            close();
            s = stream = new StreamPeer(mrl, events);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(CONNECT_TIMEOUT_MS);
                } catch (IOException e) {
                    event(s, EVENT_ENCOUNTERED_ERROR, false);
                    return;
                }
                synchronized (ShadowLibRtmpPlayer.this) {
                    connected = s == stream;
                }
                event(s, EVENT_OPENED, true);
            }
        }, "LibRtmpPlayerStub-open").start();
    }

    @Implementation
    protected synchronized void play() {
        if (connected) {
            stream.play();
            event(stream, EVENT_PLAYING, false);
        }
    }

    @Implementation
    protected synchronized void pause() {
        if (connected) {
            stream.pause();
            event(stream, EVENT_PAUSED, false);
        }
    }

    @Implementation
    protected synchronized boolean isPlaying() {
        return stream != null && stream.isPlaying();
    }

    @Implementation
    protected synchronized long getTime() {
        return stream != null ? stream.position() : 0;
    }

    @Implementation
    protected int getVolume() {
        return volume;
    }

    @Implementation
    protected int setVolume(int volume) {
        this.volume = volume;
        return 0;
    }

    /** Gives the listener the stream's size in the order RtmpPlayer reads it. */
    @Implementation
    protected void attachSurface(Surface surface, SurfaceListener listener) {
        StreamPeer s;
        synchronized (this) {
            s = stream;
        }
        if (s != null && listener != null && s.facts.width > 0 && s.facts.height > 0) {
            listener.setSurfaceSize(s.facts.width, s.facts.height, s.facts.width, s.facts.height, 1, 1);
        }
    }

    private synchronized void close() {
        if (stream != null) {
            stream.close();
        }
        stream = null;
        connected = false;
    }

    /** Sends an event of stream s to the player's handlers, unless the engine has moved on. */
    private void event(StreamPeer s, int event, boolean opened) {
        synchronized (this) {
            if (s != stream) {
                return;
            }
        }
        Bundle b = new Bundle();
        if (opened) {
            b.putInt("data", 1);
        }
        engine.getEventHandler().callback(event, b);
    }
}
