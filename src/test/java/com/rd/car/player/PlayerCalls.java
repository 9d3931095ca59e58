/*
 * Records each callback of the RTSP, HTTP and RTMP player views, and each RTSP video frame, as a
 * string in one list that tests search by prefix. waitFor steps Robolectric's main-looper clock
 * together with real sleeps, so delayed posts run while player threads get real time; await and
 * find read the list through it. Static helpers make loopback URLs, a port with no listener and a
 * listener with a full backlog, and deliver the surface callbacks a window would.
 */
package com.rd.car.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/** A listener of all three player views that writes down each call as "name[:args]", and the runs' helpers. */
class PlayerCalls implements RtspPlayerView.RtspPlayerLisener, HttpPlayerView.HttpPlayerListener,
        RtmpPlayerView.RtmpPlayerViewLisener, RtspPlayerView.VideoFrameListener {
    /**
     * Every server and URL in the tests uses this address, keeping all traffic on the machine.
     */
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * Written from whatever thread a player calls back on while the test thread reads it; the
     * copy-on-write list lets find iterate a snapshot without a ConcurrentModificationException.
     */
    final List<String> calls = new CopyOnWriteArrayList<String>();
    /**
     * Volatile since waitFor conditions read it on the test thread; it holds only the latest
     * position.
     */
    volatile int lastPosition;

    private void add(String s) { calls.add(s); }
    /**
     * Records e.g. "error:1:-1004:" for an empty message, and answers true to every view's
     * onPlayerError.
     */
    private boolean error(int type, int code, String msg) { add("error:" + type + ":" + code + ":" + msg); return true; }
    private void position(int p) { lastPosition = p; add("position:" + p); }

    @Override public void onPlayerCompletion(RtspPlayerView p) { add("completion"); }
    @Override public void onPlayerPrepared(RtspPlayerView p) { add("prepared"); }
    @Override public void onPlayerBegin(RtspPlayerView p) { add("begin"); }
    @Override public boolean onPlayerError(RtspPlayerView p, int t, int c, String m) { return error(t, c, m); }
    @Override public void onPlayBuffering(RtspPlayerView p, boolean b) { add("buffering:" + b); }
    @Override public void onGetCurrentPosition(RtspPlayerView p, int pos) { position(pos); }
    @Override public void onPlayerCompletion(HttpPlayerView p) { add("completion"); }
    @Override public void onPlayerPrepared(HttpPlayerView p) { add("prepared"); }
    @Override public void onPlayerBegin(HttpPlayerView p) { add("begin"); }
    @Override public boolean onPlayerError(HttpPlayerView p, int t, int c, String m) { return error(t, c, m); }
    @Override public void onPlayBuffering(HttpPlayerView p, boolean b) { add("buffering:" + b); }
    @Override public void onGetCurrentPosition(HttpPlayerView p, int pos) { position(pos); }
    @Override public void onPlayerCompletion(RtmpPlayerView p) { add("completion"); }
    @Override public void onPlayerPrepared(RtmpPlayerView p) { add("prepared"); }
    @Override public void onPlayerBegin(RtmpPlayerView p) { add("begin"); }
    @Override public boolean onPlayerError(RtmpPlayerView p, int t, int c, String m) { return error(t, c, m); }
    @Override public void onPlayBuffering(RtmpPlayerView p, boolean b) { add("buffering:" + b); }
    @Override public void onGetCurrentPosition(RtmpPlayerView p, int pos) { position(pos); }
    /**
     * A 64 by 36 frame of 3456 bytes, which is 64*36*3/2, records "frame:64x36:3456".
     */
    @Override public void onGetVideoFrame(VideoFrame f) { add("frame:" + f.width + "x" + f.height + ":" + f.data.length); }

    interface Condition { boolean met(); }

    /** Runs the main looper, its clock going with the real one, until the condition holds. */
    static void waitFor(String what, Condition c) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms sleep, so a condition gets about
        // five seconds on both clocks before the test fails.
        for (int i = 0; i < 500; i++) {
            if (c.met()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        fail("no " + what);
    }

    /** Waits for the first call starting with prefix and returns it. */
    String await(final String prefix) throws InterruptedException {
        waitFor(prefix + " in " + calls, () -> find(prefix) != null);
        return find(prefix);
    }

    /**
     * Returns the earliest match in recording order, or null when none matches.
     */
    String find(String prefix) {
        for (String s : calls) {
            if (s.startsWith(prefix)) {
                return s;
            }
        }
        return null;
    }

    /** What the OS does when a view's surface is made. */
    static void createSurface(SurfaceView view) {
        FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    /** What the OS does when a view's surface is taken away. */
    static void destroySurface(SurfaceView view) {
        FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceDestroyed(holder);
        }
    }

    static String url(String scheme, int port, String path) {
        return scheme + "://" + LOOPBACK.getHostAddress() + ":" + port + path;
    }

    static int closedPort() throws IOException {
        // The port is closed on leaving the block, so a connect to it is refused unless something
        // else binds it first.
        try (ServerSocket s = new ServerSocket(0, 1, LOOPBACK)) {
            return s.getLocalPort();
        }
    }

    /** A listener whose backlog is full, so a connect to it waits until its timeout. */
    static ServerSocket unanswered(List<Socket> fillers) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, LOOPBACK);
        // How many connects a backlog of 1 queues differs by platform, so it connects until one
        // times out at 200 ms; the queued sockets stay open in fillers, which the caller must
        // close.
        for (int i = 0; i < 16; i++) {
            Socket c = new Socket();
            try {
                c.connect(server.getLocalSocketAddress(), 200);
                fillers.add(c);
            } catch (SocketTimeoutException e) {
                c.close();
                return server;
            }
        }
        throw new IOException("backlog never filled");
    }

    static Activity activity() {
        // Drives the Activity through create, start and resume so views can be set as its content.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
