/*
 * Checks the binder's Stub and Proxy against each other without a second process. RecordingStub
 * logs every call with its arguments and returns values derived from them. remote() wraps the stub
 * in a plain Binder, so asInterface finds no local interface and builds a proxy, whose calls are
 * packed into Parcels and sent back into the stub through transact. One string compare of the log,
 * plus the asserted return values, shows whether every argument and result survived the trip.
 */
package com.rd.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The binder's Stub and Proxy: each call's arguments and results cross a Parcel intact. */
@RunWith(RobolectricTestRunner.class)
public class IServiceBundlerTest {

    /**
     * Return values depend on the arguments, so a dropped or swapped value changes the result.
     * checkInitialized is true only for type 1, setLiveMute echoes its argument and setLocalMute
     * inverts it.
     */
    private static class RecordingStub extends IServiceBundler.Stub {
        final List<String> calls = new ArrayList<String>();

        @Override public boolean checkInitialized(int liveType, boolean send) { calls.add("check:" + liveType + ":" + send); return liveType == 1; }
        @Override public void liveStart(int liveType) { calls.add("liveStart:" + liveType); }
        @Override public void liveStop(int liveType) { calls.add("liveStop:" + liveType); }
        @Override public boolean setLiveMute(boolean mute) { calls.add("liveMute:" + mute); return mute; }
        @Override public void localStart(int recordType, int liveType, String path) { calls.add("localStart:" + recordType + ":" + liveType + ":" + path); }
        @Override public void localStop() { calls.add("localStop"); }
        @Override public boolean setLocalMute(boolean mute) { calls.add("localMute:" + mute); return !mute; }
        @Override public void recycle() { calls.add("recycle"); }
        @Override public void gotoBack() { calls.add("back"); }
        @Override public void gotoFore() { calls.add("fore"); }
        @Override public void onConfigChanged() { calls.add("config"); }
        @Override public void cameraAutoFocus() { calls.add("focus"); }
        @Override public void screenshot(boolean r, String p, int h, int w, int q, boolean s) { calls.add("shot:" + r + ":" + p + ":" + h + ":" + w + ":" + q + ":" + s); }
        @Override public boolean isRTSPLiving() { calls.add("living"); return true; }
    }

    /** A binder of another process: no local interface, calls go through transact. */
    private static Binder remote(final IServiceBundler.Stub stub) {
        // A Binder with no attachInterface call returns null from queryLocalInterface, and that is
        // what forces asInterface to use a proxy.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes the transaction code and both parcels unchanged to the stub, whose
                // onTransact unpacks them and calls the matching method.
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void proxyMarshalsEveryCall() throws Exception {
        RecordingStub stub = new RecordingStub();
        IServiceBundler proxy = IServiceBundler.Stub.asInterface(remote(stub));
        // A different object proves that the calls below go through the proxy and its parcels.
        assertNotSame(stub, proxy);

        assertTrue(proxy.checkInitialized(1, true));
        assertFalse(proxy.checkInitialized(2, false));
        proxy.liveStart(1);
        proxy.liveStop(1);
        assertTrue(proxy.setLiveMute(true));
        // A null path must also cross the parcel; the log records it as "null".
        proxy.localStart(2, 1, null);
        proxy.localStart(10, 2, "/sd/a.mp4");
        proxy.localStop();
        // Passes false and expects true back, because the stub inverts the flag; this checks both
        // directions of the parcel.
        assertTrue(proxy.setLocalMute(false));
        proxy.recycle();
        proxy.gotoBack();
        proxy.gotoFore();
        proxy.onConfigChanged();
        proxy.cameraAutoFocus();
        proxy.screenshot(true, "/sd/s.jpg", 720, 1280, 85, false);
        assertTrue(proxy.isRTSPLiving());

        // The whole log is compared as one string, so the order of the calls and every argument
        // are checked together.
        assertEquals("[check:1:true, check:2:false, liveStart:1, liveStop:1, liveMute:true, "
                + "localStart:2:1:null, localStart:10:2:/sd/a.mp4, localStop, localMute:false, recycle, back, fore, "
                + "config, focus, shot:true:/sd/s.jpg:720:1280:85:false, living]", stub.calls.toString());
    }

    @Test
    public void asInterfaceKeepsLocalStubAndNull() {
        RecordingStub stub = new RecordingStub();
        // A stub in the same process is returned as it is, and null gives null, so neither needs a
        // proxy.
        assertSame(stub, IServiceBundler.Stub.asInterface(stub));
        assertNull(IServiceBundler.Stub.asInterface(null));
    }
}
