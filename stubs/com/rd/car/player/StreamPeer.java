package com.rd.car.player;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in part shared by the car recorder's player engines (the KXMediaPlayer library and the
 * LibRtmpPlayer engine), which can't be had. It holds the table of stream facts (size, fps,
 * duration) that a run registers for each URL it plays, as Robolectric's own media shadows do, and
 * plays one stream: no streaming protocol, the URL's host:port is connected over plain TCP (refused
 * or timed out is the engine's error), a play clock ticks at the stream's fps while playing, and
 * the peer closing is the end of the stream (a reset is a broken stream).
 */
@DoNotInstrument
public final class StreamPeer {

    /** What a player engine learns of a stream once it is connected. */
    public static final class Facts {
        public final int width, height, fps, durationMs;

        Facts(int width, int height, int fps, int durationMs) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.durationMs = durationMs;
        }
    }

    /** What the stream reports to its engine, on the stream's own threads. */
    interface Listener {
        void onTick(StreamPeer stream, long positionMs);

        void onEnd(StreamPeer stream, boolean broken);
    }

    private static final Map<String, Facts> FACTS = new ConcurrentHashMap<String, Facts>();
    private static final Facts UNKNOWN = new Facts(0, 0, 25, 0);

    /** Registers the facts of the stream at url; durationMs 0 is a live stream. */
    public static void register(String url, int width, int height, int fps, int durationMs) {
        FACTS.put(url.trim(), new Facts(width, height, fps, durationMs));
    }

    final String url;
    final Facts facts;
    private final Listener listener;
    private final Socket socket = new Socket();
    private volatile boolean closed;
    private volatile boolean playing;
    private long positionMs;
    private Thread ticker;

    StreamPeer(String url, Listener listener) {
        this.url = url == null ? "" : url.trim();
        Facts f = FACTS.get(this.url);
        this.facts = f != null ? f : UNKNOWN;
        this.listener = listener;
    }

    /**
     * Connects to the URL's host and port within timeoutMs (0 waits as long as the system does),
     * then watches the peer. Throws SocketTimeoutException on a timeout and another IOException on
     * a refusal, a URL without host:port, or a close meanwhile.
     */
    void connect(int timeoutMs) throws IOException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (uri.getHost() == null || uri.getPort() <= 0) {
            throw new IOException("no host:port in " + url);
        }
        socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), Math.max(timeoutMs, 0));
        if (closed) {
            throw new IOException("closed");
        }
        start("watch", new Runnable() {
            @Override
            public void run() {
                watch();
            }
        });
    }

    synchronized void play() {
        if (closed || playing) {
            return;
        }
        playing = true;
        if (ticker == null) {
            ticker = start("clock", new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            });
        }
    }

    void pause() {
        playing = false;
    }

    boolean isPlaying() {
        return playing;
    }

    synchronized void seekTo(long ms) {
        positionMs = Math.max(ms, 0);
    }

    /** Milliseconds of the stream played, moved by seeks. */
    synchronized long position() {
        return positionMs;
    }

    void close() {
        closed = true;
        playing = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void watch() {
        boolean broken = false;
        try {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) >= 0) {
                // the stream's bytes: nothing decodes them
            }
        } catch (IOException e) {
            broken = true;
        }
        boolean report = !closed;
        close();
        if (report) {
            listener.onEnd(this, broken);
        }
    }

    private void tick() {
        long frameMs = 1000 / Math.max(facts.fps, 1);
        while (!closed) {
            try {
                Thread.sleep(frameMs);
            } catch (InterruptedException e) {
                return;
            }
            long pos;
            synchronized (this) {
                if (!playing) {
                    continue;
                }
                pos = positionMs += frameMs;
            }
            listener.onTick(this, pos);
        }
    }

    private Thread start(String name, Runnable r) {
        Thread t = new Thread(r, "StreamPeer-" + name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
