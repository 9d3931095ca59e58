/*
 * Plays a URL pointing at a loopback listening socket in RtspPlayerView under Robolectric.
 * StreamPeer is told the stream's facts for that URL. PrintingListener receives both the player
 * callbacks and the frame callbacks. playerIn builds each view and fires its surface callbacks by
 * hand. The first run waits for begin and a position of at least 1 s, then accepts and closes the
 * connection and waits for completion or error. The second run uses a fresh view and listener on
 * the same URL after the socket is closed.
 */
package com.rd.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.rd.car.player.RtspPlayerView;
import com.rd.car.player.StreamPeer;
import com.rd.car.player.VideoFrame;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Plays a local stream (a plain listening socket standing in for a camera's RTSP server) in an
 * RtspPlayerView inside an Activity and prints the view's callbacks until the camera hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerExample {

    static class PrintingListener implements RtspPlayerView.RtspPlayerLisener, RtspPlayerView.VideoFrameListener {
        /**
         * done is set by either completion or error, so a single wait ends the run on either
         * outcome.
         */
        volatile boolean begun, positioned, done;
        volatile int frames;

        @Override public void onPlayerPrepared(RtspPlayerView p) { System.out.println("prepared: " + p.getVideoWidth() + "x" + p.getVideoHeight()); }
        @Override public void onPlayerBegin(RtspPlayerView p) { begun = true; System.out.println("begin"); }
        @Override public void onGetCurrentPosition(RtspPlayerView p, int ms) {
            // Only the first position at or past 1000 ms sets the flag and prints. Earlier and
            // later positions are ignored.
            if (ms >= 1000 && !positioned) { positioned = true; System.out.println("position: " + ms + " ms"); }
        }
        @Override public void onPlayerCompletion(RtspPlayerView p) { done = true; System.out.println("completion after " + frames + " frames"); }
        @Override public boolean onPlayerError(RtspPlayerView p, int type, int code, String msg) {
            done = true; System.out.println("error: type=" + type + " code=" + code); return true;
        }
        @Override public void onPlayBuffering(RtspPlayerView p, boolean start) { }
        @Override public void onGetVideoFrame(VideoFrame f) { frames++; }
    }

    interface Condition { boolean met(); }

    /** Runs the app's main looper, its clock going with the real one, until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // The looper clock and the sleep both advance 10 ms per round, so posted timers keep pace
        // with real time. After 500 rounds, about 5 s, the loop returns without failing.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Makes a player view in the activity and does the OS's part: its surface is created. */
    private static RtspPlayerView playerIn(Activity activity, PrintingListener listener) {
        RtspPlayerView view = new RtspPlayerView(activity, null);
        view.setPlayerListener(listener);
        view.setVideoFrameListener(listener);
        activity.setContentView(view);
        // Assumes the view's first child is a ViewGroup whose first child is the SurfaceView. A
        // different layout would make these casts fail.
        SurfaceView surface = (SurfaceView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The surface is not created on its own here, so surfaceCreated is called on every
        // callback the view registered with the holder.
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        return view;
    }

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        // Port 0 gives a free ephemeral port with a backlog of 1. try-with-resources closes the
        // socket at the end of the block.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "rtsp://" + host + ":" + camera.getLocalPort() + "/live";
            StreamPeer.register(url, 1280, 720, 25, 0);
            final PrintingListener listener = new PrintingListener();
            RtspPlayerView view = playerIn(activity, listener);
            view.setDataSource(url);
            view.start();
            // The wait comes before accept, so the player's connection sits in the backlog until
            // accept takes it.
            waitFor(() -> listener.begun && listener.positioned);
            Socket client = camera.accept();
            // Closing the accepted socket ends the stream. The player should then report
            // completion or an error, either of which sets done.
            client.close();
            waitFor(() -> listener.done);
            // The first view is cleaned up before the second one replaces it as the content view.
            view.cleanUp();

            // The same port once nothing listens there: the player's error.
            camera.close();
            // A fresh listener, so the done flag from the first run doesn't end this wait at once.
            final PrintingListener refused = new PrintingListener();
            RtspPlayerView other = playerIn(activity, refused);
            other.setDataSource(url);
            other.start();
            waitFor(() -> refused.done);
            other.cleanUp();
        }
    }
}
