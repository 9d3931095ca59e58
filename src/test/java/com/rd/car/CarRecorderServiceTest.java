/*
 * Drives CarRecorderService under Robolectric the way an app would, through CarRecorderManager,
 * and checks each outcome through the messages that RecordingReceiver collects. setUp registers
 * the receiver for the recorder action and resets the manager's configuration. bind() builds the
 * service, makes the shadow application hand out the service's own binder, and then delivers the
 * start intent that the manager sent. The live tests point the source RTSP URL and the live RTMP
 * URL at two loopback ServerSockets, so the test plays both the camera server and the streaming
 * server. await() and the position loop move the main looper forward while background threads post
 * their results.
 */
package com.rd.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Start and bind, and live relay through the binder. */
@RunWith(RobolectricTestRunner.class)
public class CarRecorderServiceTest {
    /**
     * Host text used in both URLs, so the relay dials the ServerSockets that the tests open on the
     * same loopback address.
     */
    private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();

    private Application app;
    private RecordingReceiver receiver;
    /**
     * Set only by bind(); it stays null in tests that never bind, which is why tearDown checks it.
     */
    private ServiceController<CarRecorderService> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        receiver = new RecordingReceiver();
        // Registered before anything binds, so the earliest messages, such as "bind:", are
        // recorded too.
        app.registerReceiver(receiver, new IntentFilter(CarRecorderService.ACTION_RECORDER_MESSAGE));
        // The manager's configuration is static, so it is set to null before each test;
        // configure() then edits whatever getConfiguration returns.
        CarRecorderManager.setConfiguration(null);
    }

    @After
    public void tearDown() {
        // Runs after every test, including tests that never bound, and it unbinds before the
        // controller destroys the service.
        CarRecorderManager.unbind(app);
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Plays the OS: the service is made for the start intent that bind sends, and bound. */
    private IServiceBundler bind() throws Exception {
        controller = Robolectric.buildService(CarRecorderService.class);
        CarRecorderService service = controller.create().get();
        // Robolectric's bindService looks up this intent, so the manager's connection receives the
        // binder that the created service returns from onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CarRecorderService.class),
                new ComponentName(app, CarRecorderService.class), service.onBind(null));
        CarRecorderManager.bind(app);
        // Robolectric records started services instead of running them, so the intent that bind
        // sent is taken here and run as onStartCommand with flags 0 and startId 1.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // The bundler is read only after the bind message has arrived.
        await("bind:");
        return CarRecorderManager.getServiceBundler();
    }

    /**
     * Polls up to 500 rounds. Each round idles the main looper so that queued broadcasts reach the
     * receiver, then sleeps 10 ms so worker threads can post. It returns the first message that
     * starts with the prefix.
     */
    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = receiver.find(prefix);
            if (s != null) {
                return s;
            }
            Thread.sleep(10);
        }
        // fail throws AssertionError, so the return below it is only there to satisfy the
        // compiler.
        fail("no " + prefix + " in " + receiver.calls);
        return null;
    }

    private void configure(int sourcePort, int livePort) {
        CarRecorderManager.getConfiguration()
                .setSourceRTSPUrl("rtsp://" + HOST + ":" + sourcePort + "/live")
                .setLiveUrl("rtmp://" + HOST + ":" + livePort + "/app/stream")
                .setLiveConnectionTimeout(2000);
    }

    /**
     * Port 0 asks the OS for a free port. Once the socket is closed nothing listens there, so a
     * connect to that port is expected to be refused.
     */
    private static int closedPort() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    public void bindStartsServiceAndReportsToReceiver() throws Exception {
        IServiceBundler bundler = bind();
        // Result 1 with a null info, because string concatenation writes a null info as "null".
        assertEquals("bind:1:null", receiver.find("bind:"));
        assertNotNull(bundler);
        assertTrue(bundler.checkInitialized(CarRecorderService.TYPE_LIVE_REMOTE, false));
    }

    @Test
    public void bindIsRefusedWithoutDeclaredService() throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        // Installs the package again with no services listed, so the manager finds no declared
        // CarRecorderService.
        info.services = null;
        shadowOf(pm).installPackage(info);
        try {
            CarRecorderManager.bind(app);
            fail("bound without a declared service");
        } catch (RecorderStateException e) {
            // The refusal happens inside bind itself, with result -1, and the check below shows
            // that no start intent went out.
            assertEquals(-1, e.getResult());
        }
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void liveRelayBeginsReportsPositionsAndEnds() throws Exception {
        IServiceBundler bundler = bind();
        try (ServerSocket source = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            configure(source.getLocalPort(), live.getLocalPort());
            bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
            // The begin message arrives before the test accepts either connection; the sockets'
            // backlog of 1 holds each pending connect.
            assertEquals("liveBegin:1:", await("liveBegin:"));
            Socket sourcePeer = source.accept();
            Socket livePeer = live.accept();
            sourcePeer.getOutputStream().write("frame".getBytes());
            byte[] got = new byte[5];
            InputStream in = livePeer.getInputStream();
            // A single read may return fewer than 5 bytes, so the loop keeps reading until all
            // five have come through.
            for (int n = 0; n < 5; ) {
                n += in.read(got, n, 5 - n);
            }
            assertEquals("frame", new String(got));
            assertTrue(bundler.isRTSPLiving());
            assertTrue(bundler.setLiveMute(true));

            // The relay clock runs on the looper clock, which goes on until a position of at least
            // 800 ms comes (the 800 ms tick may be queued after a clock step).
            int last = 0;
            for (int i = 0; i < 500 && last < 800; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (String s : receiver.calls) {
                    if (s.startsWith("position:")) {
                        // substring(9) drops the 9 characters of "position:", so "position:800"
                        // gives 800.
                        last = Math.max(last, Integer.parseInt(s.substring(9)));
                    }
                }
                Thread.sleep(10);
            }
            assertTrue("position " + last, last >= 800);

            // Going to the back puts the service in the foreground with a notification, and going
            // to the fore stops that foreground state again.
            bundler.gotoBack();
            CarRecorderService service = controller.get();
            assertNotNull(shadowOf(service).getLastForegroundNotification());
            bundler.gotoFore();
            assertTrue(shadowOf(service).isForegroundStopped());

            bundler.liveStop(CarRecorderService.TYPE_LIVE_REMOTE);
            assertEquals("liveEnd:1:", await("liveEnd:"));
            assertFalse(bundler.isRTSPLiving());
            sourcePeer.close();
            livePeer.close();
        }
    }

    /** A camera start on the shared-EGL texture format, whose EGL context never comes, still ends on stop. */
    @Test
    public void stopEndsACameraStartWaitingForItsEglContext() throws Exception {
        // Built directly, without the service or the binder; its messages still reach the receiver
        // registered on the application.
        LiveCarRecorder recorder = new LiveCarRecorder(app, 0, 1, null);
        try {
            recorder.setPixelFormat(-1);
            recorder.startRecord();
            // The stop comes at once, while the start still waits; it must produce an end message
            // with result 1 and no begin message.
            recorder.stopRecord();
            assertEquals("liveEnd:1:", await("liveEnd:"));
            assertNull(receiver.find("liveBegin:"));
        } finally {
            recorder.release();
        }
    }

    @Test
    public void refusedSourceBeginsWithMappedError() throws Exception {
        IServiceBundler bundler = bind();
        try (ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the source port refuses connections; the live socket is open, so the failure
            // comes from the source side alone.
            configure(closedPort(), live.getLocalPort());
            bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
            // The result -27 and this message are the pair that LiveCarRecorder.getNativeErrorInfo
            // returns for error number 17.
            assertEquals("liveBegin:-27:连接RTSP源服务器失败", await("liveBegin:"));
            assertFalse(bundler.isRTSPLiving());
        }
    }

    @Test
    public void sourceClosingMidRelayFailsAndLeavesForeground() throws Exception {
        IServiceBundler bundler = bind();
        try (ServerSocket source = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            configure(source.getLocalPort(), live.getLocalPort());
            bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
            await("liveBegin:1");
            live.accept();
            // The source connection is accepted and closed at once, so the relay's read of the
            // RTSP stream fails after the begin message.
            source.accept().close();
            assertEquals("liveFailed:-28:读取RTSP流数据出现错误", await("liveFailed:"));
            assertFalse(bundler.isRTSPLiving());
            boolean goForce = false;
            // The service leaves the foreground by starting itself with the GO.FORCE action,
            // possibly from another thread, so the test polls every started intent for up to about
            // 5 s.
            for (int i = 0; i < 500 && !goForce; i++) {
                Thread.sleep(10);
                for (Intent started : shadowOf(app).getAllStartedServices()) {
                    // getAllStartedServices keeps the earlier intents as well, and the |= operator
                    // keeps goForce true once it has been seen.
                    goForce |= "COM.RD.CAR.RECORDER.GO.FORCE".equals(started.getAction());
                }
            }
            assertTrue(goForce);
        }
    }

    @Test
    public void secondStartWhileLivingIsRefused() throws Exception {
        IServiceBundler bundler = bind();
        try (ServerSocket source = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket live = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            configure(source.getLocalPort(), live.getLocalPort());
            bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
            await("liveBegin:1");
            try {
                // The refusal is thrown straight back to the caller as an exception rather than
                // sent as a message.
                bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
                fail("second start accepted");
            } catch (RecorderStateException e) {
                assertEquals("正在转播RTSP流!", e.getMessage());
            }
            // The relay is stopped and its end message awaited, so no relay is still running when
            // tearDown unbinds.
            bundler.liveStop(CarRecorderService.TYPE_LIVE_REMOTE);
            await("liveEnd:");
        }
    }
}
