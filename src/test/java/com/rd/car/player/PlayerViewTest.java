/*
 * Drives the RTSP and HTTP player views on Robolectric against loopback streams that StreamPeer
 * registers by URL, checking callback order, sizes, positions, errors and state through the shared
 * PlayerCalls recorder. Each test builds a view, makes it the Activity's content and fakes its
 * surface, then calls setDataSource and start and waits on recorded callbacks; tearDown cleans up
 * the last view. Closing the accepted connection with or without linger separates completion from
 * a playing error, while refused or unanswered ports give preparing errors. Looper clock advances
 * exercise seeks and other work posted to the main thread.
 */
package com.rd.car.player;

import static com.rd.car.player.PlayerCalls.LOOPBACK;
import static com.rd.car.player.PlayerCalls.url;
import static com.rd.car.player.PlayerCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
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
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The RTSP and HTTP player views over KXMediaPlayer, and their state rules. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private final PlayerCalls calls = new PlayerCalls();
    private final Activity activity = PlayerCalls.activity();
    /**
     * The last view shown, so tearDown can clean it up even after a failed assertion.
     */
    private BasePlayerView view;

    @After
    public void tearDown() {
        if (view != null) {
            view.cleanUp();
        }
    }

    private RtspPlayerView rtspView() {
        RtspPlayerView v = new RtspPlayerView(activity, null);
        v.setPlayerListener(calls);
        // Frames also land in calls, which is what the frame assertion reads.
        v.setVideoFrameListener(calls);
        return show(v);
    }

    private HttpPlayerView httpView() {
        HttpPlayerView v = new HttpPlayerView(activity, null);
        v.setPlayerListener(calls);
        return show(v);
    }

    private <V extends BasePlayerView> V show(V v) {
        activity.setContentView(v);
        // Expects the view's first child to be a ViewGroup whose first child is the SurfaceView;
        // the surface is reported only after the view is the content, as a window would.
        PlayerCalls.createSurface((SurfaceView) ((ViewGroup) v.getChildAt(0)).getChildAt(0));
        view = v;
        return v;
    }

    /** Plays a registered stream from server until the peer closes. */
    private void playToEnd(BasePlayerView v, ServerSocket server, String url) throws Exception {
        // The test reads 64 and 36 back as the video size once prepared.
        StreamPeer.register(url, 64, 36, 25, 0);
        assertTrue(v.setDataSource(url));
        v.start();
        calls.await("prepared");
        assertEquals(64, v.getVideoWidth());
        assertEquals(36, v.getVideoHeight());
        calls.await("begin");
        // Position callbacks come through the looper; a positive one shows playback is advancing
        // before the stream is ended.
        waitFor("position", () -> calls.lastPosition > 0);
        // Takes the player's queued connection from the loopback server; an ordinary close of it
        // is expected to end in completion with no error.
        Socket peer = server.accept();
        peer.close();
        calls.await("completion");
        assertNull(calls.find("error"));
    }

    @Test
    public void rtspViewPlaysLocalStreamWithFrames() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            RtspPlayerView v = rtspView();
            playToEnd(v, server, url("rtsp", server.getLocalPort(), "/cam"));
            assertEquals("frame:64x36:3456", calls.find("frame"));
        }
    }

    @Test
    public void httpViewPlaysLocalStream() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            playToEnd(httpView(), server, url("http", server.getLocalPort(), "/live.flv"));
        }
    }

    @Test
    public void refusedConnectionIsAPreparingError() throws Exception {
        RtspPlayerView v = rtspView();
        v.setDataSource(url("rtsp", PlayerCalls.closedPort(), "/cam"));
        v.start();
        // A refused connect is reported before prepared with code -1004 and an empty message.
        assertEquals("error:" + BasePlayerView.PLAYER_ERROR_PREPARING + ":-1004:", calls.await("error"));
        assertNull(calls.find("prepared"));
    }

    @Test
    public void pauseSeekAndStop() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            // The last argument comes back from getDuration below as 60000.
            StreamPeer.register(url, 64, 36, 25, 60000);
            RtspPlayerView v = rtspView();
            v.setDataSource(url);
            v.start();
            calls.await("begin");
            assertEquals(60000, v.getDuration());
            v.pause();
            assertFalse(v.isPlaying());
            // While paused the position must not move over 200 ms of real time.
            int paused = v.getCurrentPosition();
            Thread.sleep(200);
            assertEquals(paused, v.getCurrentPosition());

            // Neither seek takes effect at once; after 200 ms of looper time the position is 5000,
            // so seeks apply from the main looper and the later request wins here, unlike pending
            // seeks before prepared.
            v.seekTo(1000);
            v.seekTo(5000);
            assertEquals(paused, v.getCurrentPosition());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(5000, v.getCurrentPosition());
            v.start();
            assertTrue(v.isPlaying());
            // Resumed playback continues from the seek target.
            waitFor("position past the seek", () -> calls.lastPosition > 5000);

            // Stopping releases the player, after which the position reads 0.
            v.stopPlayback();
            assertFalse(v.isPlaying());
            assertFalse(v.existsMediaPlayer());
            assertEquals(0, v.getCurrentPosition());
        }
    }

    /** Bound to Wi-Fi, the view opens nothing until that network is available, then plays. */
    @Test
    public void boundToWifiPlaysOnceTheNetworkIsAvailable() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            StreamPeer.register(url, 64, 36, 25, 0);
            RtspPlayerView v = rtspView();
            v.setBindNetType(true);
            v.setDataSource(url);
            v.start();
            // Real time for background work, then the looper, and still not one callback: nothing
            // opens while the bound network is missing.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new ArrayList<String>(), calls.calls);

            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Adds a connected Wi-Fi network to the shadow, then hands it to every registered
            // network callback by hand as the system would.
            Network wifi = ShadowNetwork.newInstance(7);
            shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
                cb.onAvailable(wifi);
            }
            calls.await("prepared");
            calls.await("begin");
            calls.await("frame");
            assertNull(calls.find("error"));
        }
    }

    /** A view bound to Wi-Fi and cleaned up before the network came leaves no network request behind. */
    @Test
    public void cleanUpDropsTheNetworkRequest() throws Exception {
        RtspPlayerView v = rtspView();
        v.setBindNetType(true);
        v.setDataSource(url("rtsp", PlayerCalls.closedPort(), "/cam"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Binding plus setDataSource registers exactly one network callback; cleanUp must leave
        // none.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        v.cleanUp();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    /** A seek still waiting when playback stops is dropped; seeks after the next start apply. */
    @Test
    public void seekAfterAStopThatDroppedASeek() throws Exception {
        // Backlog 4 leaves room for the second connection made after the restart, as this server
        // never accepts.
        try (ServerSocket server = new ServerSocket(0, 4, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            StreamPeer.register(url, 64, 36, 25, 60000);
            RtspPlayerView v = rtspView();
            v.setDataSource(url);
            v.start();
            calls.await("begin");
            // Stopping with the seek still waiting, then idling 200 ms, lets any stale posted seek
            // run before the restart.
            v.seekTo(5000);
            v.stopPlayback();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

            // Cleared so the next await finds the second begin, not the first.
            calls.calls.clear();
            v.start();
            calls.await("begin");
            v.pause();
            v.seekTo(3000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The seek made after the restart applies, landing on 3000 rather than the dropped
            // 5000.
            assertEquals(3000, v.getCurrentPosition());
        }
    }

    /** Once the surface is gone (not hidden), the view reports no more positions and lets the screen sleep. */
    @Test
    public void surfaceDestroyedWhilePlaying() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            StreamPeer.register(url, 64, 36, 25, 0);
            RtspPlayerView v = rtspView();
            v.setDataSource(url);
            v.start();
            waitFor("position", () -> calls.lastPosition > 0);
            // Same child path as show, now destroying the surface; calls is cleared afterwards so
            // only later positions count.
            PlayerCalls.destroySurface((SurfaceView) ((ViewGroup) v.getChildAt(0)).getChildAt(0));
            calls.calls.clear();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Half a second of looper time with no position shows the updates stopped.
            assertNull(calls.find("position"));
            assertFalse(v.getKeepScreenOn());
        }
    }

    /** Each view takes only its own scheme. */
    @Test
    public void viewsRefuseOtherSchemes() {
        // Each pair names the view kind and a URL with the other view's scheme.
        String[][] refused = {{"rtsp", "http://h:1/a"}, {"http", "rtsp://h:1/a"}};
        for (String[] r : refused) {
            BasePlayerView v = r[0].equals("rtsp") ? rtspView() : httpView();
            try {
                v.setDataSource(r[1]);
                fail(r[0] + " view took " + r[1]);
            } catch (IllegalArgumentException expected) {
            }
            // Rejection leaves no media player behind.
            assertFalse(v.existsMediaPlayer());
        }
    }

    /** Start and seek asked before prepared wait for it; only the first pending seek counts. */
    @Test
    public void pendingStartAndSeekApplyOncePrepared() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            StreamPeer.register(url, 64, 36, 25, 0);
            RtspPlayerView v = rtspView();
            v.setDataSource(url);
            // Both seeks and the start come before prepared; start alone doesn't make isPlaying
            // true yet.
            v.seekTo(3000);
            v.seekTo(8000);
            v.start();
            assertFalse(v.isPlaying());
            calls.await("begin");
            int p = v.getCurrentPosition();
            // At least 3000 shows the first pending seek applied, and below 8000 that the second
            // was not; e.g. 3200 passes.
            assertTrue("position " + p, p >= 3000 && p < 8000);
        }
    }

    /** An audio-only stream reports no video size; the view still prepares and plays it. */
    @Test
    public void audioOnlyStreamPlays() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("http", server.getLocalPort(), "/radio");
            // Zero width and height give an audio-only stream; prepared, begin and a positive
            // position must still come.
            StreamPeer.register(url, 0, 0, 25, 0);
            HttpPlayerView v = httpView();
            v.setDataSource(url);
            v.start();
            calls.await("prepared");
            calls.await("begin");
            waitFor("position", () -> calls.lastPosition > 0);
        }
    }

    /** An error while opening is PREPARING (refused, timed out), one after prepared is PLAYING. */
    @Test
    public void errorPhases() throws Exception {
        List<Socket> fillers = new ArrayList<Socket>();
        try (ServerSocket server = PlayerCalls.unanswered(fillers)) {
            RtspPlayerView v = rtspView();
            // With the backlog full the connect hangs until the 300 ms timeout ends it; no start
            // is called, setDataSource alone opens the connection.
            v.setConnectionTimeout(300);
            v.setDataSource(url("rtsp", server.getLocalPort(), "/cam"));
            // The timeout is expected as type 1, code -110, with an empty message.
            assertEquals("error:1:-110:", calls.await("error"));
        } finally {
            for (Socket s : fillers) {
                s.close();
            }
        }
        calls.calls.clear();
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            String url = url("rtsp", server.getLocalPort(), "/cam");
            StreamPeer.register(url, 64, 36, 25, 0);
            RtspPlayerView v = rtspView();
            v.setDataSource(url);
            v.start();
            calls.await("begin");
            Socket peer = server.accept();
            // Linger 0 makes close reset the connection instead of ending it normally, which the
            // view must report as a playing error with code -1004 and no completion.
            peer.setSoLinger(true, 0);
            peer.close();
            assertEquals("error:" + BasePlayerView.PLAYER_ERROR_PLAYING + ":-1004:", calls.await("error"));
            assertNull(calls.find("completion"));
        }
    }
}
