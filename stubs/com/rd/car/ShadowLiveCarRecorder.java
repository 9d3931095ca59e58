package com.rd.car;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the LiveCarRecorder native library (the car recorder's live relay engine), as a
 * Robolectric shadow of com.rd.car.LiveCarRecorder's natives. It speaks no streaming protocol: a
 * stream "connects" by a plain TCP connect to its URL's host and port, and a relay copies the
 * source socket's bytes to the live socket while both stay open. Errors come back in the engine's
 * own form, -((line << 16) | errorNo), and the end of a relay is reported through the recorder's
 * onGetNotifyStatus, called by name as the engine does. Natives no job calls keep Robolectric's
 * default answers.
 */
@DoNotInstrument
@Implements(className = "com.rd.car.LiveCarRecorder", isInAndroidSdk = false)
public class ShadowLiveCarRecorder {
    private static final int ERR_CONNECT_SERVER = 2;
    private static final int ERR_PUSH = 3;
    private static final int ERR_CONNECT_SOURCE = 17;
    private static final int ERR_READ_SOURCE = 18;

    @RealObject
    private Object recorder;

    private Socket source;
    private Socket target;
    private volatile boolean running;
    private long startedAt;
    private long relayedMs;

    @Implementation
    protected int initialize(int cmd, int[] params) {
        if (cmd == 2 || cmd == 3) {
            if (params == null) {
                return -1;
            }
            for (int v : params) {
                if (v <= 0) {
                    return -1;
                }
            }
        } else if (cmd == 8) {
            close();
        }
        return 0;
    }

    /**
     * strParam is "source|rtspUrl|liveUrl|bufferMs|timeoutMs".
     */
    @Implementation
    protected synchronized int startStreamTransmission(String strParam, int pixelFormat, long eglContext, long frameRateInterval) {
        String[] p = strParam.split("\\|");
        if (p.length < 3) {
            return error(14);
        }
        int timeout = p.length > 4 ? parseInt(p[4]) : 0;
        close();
        try {
            source = connect(p[1], timeout);
        } catch (IOException e) {
            return error(ERR_CONNECT_SOURCE);
        }
        try {
            target = connect(p[2], timeout);
        } catch (IOException e) {
            close();
            return error(ERR_CONNECT_SERVER);
        }
        running = true;
        startedAt = SystemClock.elapsedRealtime();
        relayedMs = 0;
        final Socket in = source, out = target;
        new Thread(new Runnable() {
            @Override
            public void run() {
                relay(in, out);
            }
        }, "LiveCarRecorderStub-relay").start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                watchTarget(out);
            }
        }, "LiveCarRecorderStub-target").start();
        return 0;
    }

    @Implementation
    protected synchronized int stopStreamTransmission(boolean isForce) {
        close();
        return 0;
    }

    @Implementation
    protected synchronized int getLiveUploadedTime() {
        return (int) (running ? SystemClock.elapsedRealtime() - startedAt : relayedMs);
    }

    private void relay(Socket in, Socket out) {
        byte[] buf = new byte[8192];
        try {
            InputStream is = in.getInputStream();
            OutputStream os = out.getOutputStream();
            int n;
            while ((n = is.read(buf)) > 0) {
                try {
                    os.write(buf, 0, n);
                    os.flush();
                } catch (IOException e) {
                    ended(in, ERR_PUSH);
                    return;
                }
            }
        } catch (IOException e) {
            // read failed: the source is gone
        }
        ended(in, ERR_READ_SOURCE);
    }

    /** The live server sends nothing; end of its stream means it closed. */
    private void watchTarget(Socket out) {
        try {
            InputStream is = out.getInputStream();
            while (is.read() >= 0) {
                // drain
            }
        } catch (IOException e) {
            // closed
        }
        ended(out, ERR_PUSH);
    }

    /** Reports the end of the relay that owns sock, unless it was stopped or already ended. */
    private void ended(Socket sock, int errorNo) {
        synchronized (this) {
            if (!running || (sock != source && sock != target)) {
                return;
            }
            close();
        }
        ReflectionHelpers.callInstanceMethod(recorder, "onGetNotifyStatus",
                ClassParameter.from(int.class, 0), ClassParameter.from(long.class, (long) error(errorNo)));
    }

    private synchronized void close() {
        if (running) {
            relayedMs = SystemClock.elapsedRealtime() - startedAt;
            running = false;
        }
        closeQuietly(source);
        closeQuietly(target);
    }

    private static Socket connect(String url, int timeoutMs) throws IOException {
        URI uri;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        if (uri.getHost() == null || uri.getPort() <= 0) {
            throw new IOException("no host:port in " + url);
        }
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), Math.max(timeoutMs, 0));
        } catch (IOException e) {
            s.close();
            throw e;
        }
        return s;
    }

    /** The engine's error form: the reporting source line in the high word, the number below. */
    private static int error(int errorNo) {
        int line = new Throwable().getStackTrace()[1].getLineNumber();
        return -((line << 16) | errorNo);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
