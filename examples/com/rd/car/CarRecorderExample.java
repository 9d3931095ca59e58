/*
 * Drives the car recorder service through CarRecorderManager under Robolectric, doing by hand what
 * the OS would do. It creates the service, makes bindService return the service's binder, and
 * delivers the start intent the manager queued. A receiver registered for the recorder's broadcast
 * action sets a flag for each event of interest. waitFor pumps the main looper until a flag is
 * set, which is how each step waits for the one before it. Two loopback server sockets take the
 * source and live connections. The test writes 1 KB from the source side, reads it on the live
 * side, then stops the live stream and unbinds before destroying the service.
 */
package com.rd.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts and binds the car recorder service in an app context, relays a live stream between two
 * local sockets through the binder, prints the receiver's messages and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class CarRecorderExample {

    /**
     * Each flag is set by one callback and polled by a waitFor condition. The callbacks left empty
     * are events this run doesn't wait for.
     */
    static class PrintingReceiver extends CarRecorderMessageReceiver {
        volatile boolean bound, begun, positioned, ended;

        @Override public void onManagerBind(Context c, int result, String info) { bound = true; System.out.println("bind: result=" + result); }
        @Override public void onLiveRecordBegin(Context c, int result, String info) { begun = true; System.out.println("begin: result=" + result + " " + info); }
        @Override public void onGetLiveRecordPosition(Context c, int ms) { positioned = true; System.out.println("position: " + ms + " ms"); }
        @Override public void onLiveRecordEnd(Context c, int result, String info) { ended = true; System.out.println("end: result=" + result + " " + info); }
        @Override public void onLiveRecordFailed(Context c, int result, String info) { System.out.println("failed: result=" + result + " " + info); }
        @Override public void onRecordingNotifacationClick(Context c) { }
        @Override public void onLocalRecordFailed(Context c, int result, String info) { }
        @Override public void onLocalRecordBegin(Context c, int result, String info) { }
        @Override public void onLocalRecordEnd(Context c, int result, String info) { }
        @Override public void onScreenShot(Context c, int result, String msg) { }
        @Override public void onNewSplitVideo(Context c, String path, String absoluteTime) { }
        @Override public void onTimeRangeRecordBegin(Context c, int result, String path, String absoluteTime) { }
        @Override public void onTimeRangeRecordFinish(Context c, int result, String path, String absoluteTime) { }
        @Override public void onTimeRangeRecordProgress(Context c, int progress, int total, String path) { }
    }

    interface Condition { boolean met(); }

    /** Runs the app's main looper until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // There are at most 500 rounds of idle and a 10 ms sleep, about 5 s. The loop then returns
        // without failing, and the caller carries on whether or not the condition holds.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            // Runs the tasks queued on the main looper, which is where the registered receiver
            // gets its broadcasts.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void relay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final PrintingReceiver receiver = new PrintingReceiver();
        // The receiver is registered before binding, so the bind result broadcast has a listener
        // when it is sent.
        app.registerReceiver(receiver, new IntentFilter(CarRecorderService.ACTION_RECORDER_MESSAGE));

        // The OS's part: the service is made for the start intent and bound to its binder.
        ServiceController<CarRecorderService> service = Robolectric.buildService(CarRecorderService.class).create();
        // Makes bindService for this intent connect to the created service's binder. It must be in
        // place before CarRecorderManager.bind below.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, CarRecorderService.class),
                new ComponentName(app, CarRecorderService.class), service.get().onBind(null));
        CarRecorderManager.bind(app);
        // Takes the intent that bind passed to startService and delivers it to onStartCommand with
        // flags 0 and start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        waitFor(() -> receiver.bound);

        InetAddress local = InetAddress.getLoopbackAddress();
        // Port 0 gives each socket a free ephemeral port with a backlog of 1. try-with-resources
        // closes both even if a wait or read throws.
        try (ServerSocket source = new ServerSocket(0, 1, local); ServerSocket live = new ServerSocket(0, 1, local)) {
            // The URLs are built from the sockets' real ports, so the service connects back to
            // these two listeners on loopback.
            CarRecorderManager.getConfiguration()
                    .setSourceRTSPUrl("rtsp://" + local.getHostAddress() + ":" + source.getLocalPort() + "/cam")
                    .setLiveUrl("rtmp://" + local.getHostAddress() + ":" + live.getLocalPort() + "/live/car")
                    .setLiveConnectionTimeout(3000);
            IServiceBundler bundler = CarRecorderManager.getServiceBundler();
            bundler.liveStart(CarRecorderService.TYPE_LIVE_REMOTE);
            // The begin message comes first. Each accept below then blocks until the service has
            // opened that connection.
            waitFor(() -> receiver.begun);
            Socket camera = source.accept();
            Socket server = live.accept();
            camera.getOutputStream().write(new byte[1024]);
            // A single read returns up to 1024 bytes, so the count printed can be less than the
            // 1024 written if the data arrives in pieces.
            System.out.println("relayed " + server.getInputStream().read(new byte[1024]) + " bytes, living=" + bundler.isRTSPLiving());

            // Moves the main looper's clock on by 1.6 s and runs the tasks due in that span before
            // waiting for a position message.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            waitFor(() -> receiver.positioned);
            // The stream is stopped and the end message awaited before the sockets are closed.
            bundler.liveStop(CarRecorderService.TYPE_LIVE_REMOTE);
            waitFor(() -> receiver.ended);
            camera.close();
            server.close();
        }
        // The manager is unbound before the service is destroyed.
        CarRecorderManager.unbind(app);
        service.destroy();
    }
}
