/*
 * Exercises the RTMP player view, the RtmpPlayer it wraps and the LibRtmpPlayer engine instance
 * over loopback streams registered with StreamPeer, recording callbacks through PlayerCalls. open
 * builds a view, makes it the Activity's content, fakes its surface, then sets the URL and starts
 * it; tearDown cleans up the last view. Tests cover playing rtmp and rtsp URLs to the end, start
 * before prepare, mute and volume, refused and timed-out connects, stopping during the begin
 * delay, losing the surface, and a reset connection that stays unreported.
 */
package com.rd.car.player;

import static com.rd.car.player.PlayerCalls.LOOPBACK;
import static com.rd.car.player.PlayerCalls.url;
import static com.rd.car.player.PlayerCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The RTMP/RTSP player view over RtmpPlayer and LibRtmpPlayer. */
@RunWith(RobolectricTestRunner.class)
public class RtmpPlayerViewTest {
    private final PlayerCalls calls = new PlayerCalls();
    private final Activity activity = PlayerCalls.activity();
    /**
     * Reassigned by open and by connectionTimeout; tearDown cleans up only the latest.
     */
    private RtmpPlayerView view;

    @After
    public void tearDown() {
        if (view != null) {
            view.cleanUp();
        }
    }

    private RtmpPlayerView open(String url) {
        view = new RtmpPlayerView(activity, null);
        view.setPlayerListener(calls);
        activity.setContentView(view);
        // The view itself is the SurfaceView, unlike the RTSP and HTTP views whose surface is a
        // grandchild.
        PlayerCalls.createSurface(view);
        view.setDataSource(url);
        view.start();
        return view;
    }

    @Test
    public void playsRtmpAndRtspToTheEnd() throws Exception {
        // Both schemes run through one view class in one test; each round cleans up its view and
        // resets calls and lastPosition so the next round's waits start empty.
        for (String scheme : new String[] {"rtmp", "rtsp"}) {
            try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
                String url = url(scheme, server.getLocalPort(), "/live/car");
                StreamPeer.register(url, 64, 36, 25, 0);
                RtmpPlayerView v = open(url);
                calls.await("prepared");
                assertEquals(64, v.getVideoWidth());
                // After prepared the view's layout width is expected to be MATCH_PARENT.
                assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
                calls.await("begin");
                waitFor("position", () -> calls.lastPosition > 0);
                // An ordinary close of the accepted connection ends the stream with completion and
                // no error.
                server.accept().close();
                calls.await("completion");
                assertNull(scheme, calls.find("error"));
                v.cleanUp();
                calls.calls.clear();
                calls.lastPosition = 0;
            }
        }
    }

    /** A start asked before the player is prepared still gets the surface attached, so the video size comes. */
    @Test
    public void startBeforePreparedAttachesTheSurface() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtmp", server.getLocalPort(), "/live/car");
            StreamPeer.register(url, 64, 36, 25, 0);
            // Uses the player directly with start called before prepare; the size listener writes
            // straight into calls.
            RtmpPlayer player = new RtmpPlayer(activity);
            try {
                player.setOnVideoSizeChangedListener((mp, w, h) -> calls.calls.add("size:" + w + "x" + h));
                player.setDataSource(url);
                player.setDisplay(new SurfaceView(activity).getHolder());
                player.start();
                player.prepare();
                assertEquals("size:64x36", calls.await("size:"));
            } finally {
                // Released in finally since no view owns this player and tearDown won't reach it.
                player.release();
            }
        }
    }

    /** Muted while playing, with progress reapplying the mute, the view unmutes to the volume it had. */
    @Test
    public void unmuteRestoresTheVolumeAfterProgress() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtmp", server.getLocalPort(), "/live/car");
            StreamPeer.register(url, 64, 36, 25, 0);
            open(url);
            calls.await("begin");
            // Sets the engine volume directly so the unmute can be checked against a known 60.
            LibRtmpPlayer.getExistingInstance().setVolume(60);
            view.setAudioMute(true);
            int from = calls.lastPosition;
            // A newer position proves at least one progress callback ran while muted, and the
            // volume must still read 0 after it.
            waitFor("progress while muted", () -> calls.lastPosition > from);
            assertEquals(0, LibRtmpPlayer.getExistingInstance().getVolume());
            view.setAudioMute(false);
            assertEquals(60, LibRtmpPlayer.getExistingInstance().getVolume());
        }
    }

    @Test
    public void refusedConnectionCantConnect() throws Exception {
        open(url("rtmp", PlayerCalls.closedPort(), "/live/car"));
        // A refused connect gives code -266 with the engine's message text, before any prepared.
        assertEquals("error:" + RtmpPlayerView.PLAYER_ERROR_PREPARING + ":-266:无法连接服务器.", calls.await("error"));
        assertFalse(view.isPlaying());
    }

    /** No answer within the connection timeout: the timeout error, then playback stops. */
    @Test
    public void connectionTimeout() throws Exception {
        List<Socket> fillers = new ArrayList<Socket>();
        try (ServerSocket server = PlayerCalls.unanswered(fillers)) {
            view = new RtmpPlayerView(activity, null);
            view.setConnectionTimeout(500);
            view.setPlayerListener(calls);
            activity.setContentView(view);
            PlayerCalls.createSurface(view);
            view.setDataSource(url("rtmp", server.getLocalPort(), "/live/car"));
            // The timeout runs on the looper clock: 499 ms gives no error, the 500th millisecond
            // does, and afterwards the engine instance is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
            assertNull(calls.find("error"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            assertEquals("error:1:-2:连接超时.", calls.find("error"));
            assertNull(LibRtmpPlayer.getExistingInstance());
        } finally {
            for (Socket s : fillers) {
                s.close();
            }
        }
    }

    /**
     * A view stopped in the short wait before begin, or whose surface is taken away while playing,
     * reports nothing more and lets the screen sleep.
     */
    @Test
    public void stoppedViewReportsNothingMore() throws Exception {
        // Backlog 4 because the view connects again after the restart and the server never
        // accepts.
        try (ServerSocket server = new ServerSocket(0, 4, LOOPBACK)) {
            String url = url("rtmp", server.getLocalPort(), "/live/car");
            StreamPeer.register(url, 64, 36, 25, 0);
            open(url);
            // Reads the private beginNotified flag to stop exactly in the wait before begin is
            // reported.
            waitFor("begin delay", () -> (Boolean) ReflectionHelpers.getField(view, "beginNotified"));
            view.stopPlayback();
            calls.calls.clear();
            // A full second of looper time with neither begin nor position shows the delayed begin
            // was dropped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertNull(calls.find("begin"));
            assertNull(calls.find("position"));

            // Restarts the same view, then takes its surface away while positions are flowing.
            view.start();
            waitFor("position", () -> calls.lastPosition > 0);
            PlayerCalls.destroySurface(view);
            calls.calls.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertNull(calls.find("position"));
            assertFalse(view.getKeepScreenOn());
        }
    }

    /** An engine error once playing is not a preparing error: nothing reaches the listener. */
    @Test
    public void errorWhilePlayingIsNotReported() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtmp", server.getLocalPort(), "/live/car");
            StreamPeer.register(url, 64, 36, 25, 0);
            open(url);
            calls.await("begin");
            Socket peer = server.accept();
            // Linger 0 resets the connection, the same cut PlayerViewTest expects as a playing
            // error; here the view only stops.
            peer.setSoLinger(true, 0);
            peer.close();
            waitFor("stop", () -> !view.isPlaying());
            // Extra looper time lets any posted callback arrive before checking that none came.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(calls.find("error"));
            assertNull(calls.find("completion"));
        }
    }
}
