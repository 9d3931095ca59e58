/*
 * Turns decoded frames into encoded video through a job queue run by one GL thread that owns the
 * EGL context. startExport starts the thread and waitGLCreate blocks until set-up ends; the
 * decoder then calls frameArrived before each frame, which queues a draw and blocks while the
 * previous draw is pending, so at most one frame is in flight. Draws, end-of-stream steps and
 * videoChannelEos run in queue order on the GL thread; terminateExport sets quit, and tearDown
 * frees the EGL and surface objects on that thread. Every flag and the queue are guarded by lock,
 * which also carries the wait/notify signalling.
 */
package cn.elvero.ae.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import cn.elvero.ae.Constants;
import cn.elvero.ae.core.ExportEncoder;

import java.util.LinkedList;

/**
 * Draws the decoded export frames onto the video encoder's input surface, on a GL thread of its
 * own: the decoder renders into getMainSurface(), each frameArrived draws that frame (a tail frame
 * redraws the last one with the end card), stamps it with its time and lets the encoder drain.
 */
public class ExportGLRender implements Runnable, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Attribute of the EGL_ANDROID_recordable extension, asked for in setUp so that the config can
     * render into an encoder's input surface.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    /** How long a draw waits for the decoder's frame to reach the texture. */
    private static final long FRAME_WAIT_MS = 2000;

    private final int width;
    private final int height;
    /**
     * Only bit 0 is tested: when it is clear, no SurfaceTexture is made, getMainSurface returns
     * null and each non-tail draw waits out FRAME_WAIT_MS.
     */
    private final int surfaceName;
    private final ExportEncoder exportEncoder;

    private Thread glThread;
    private final Object lock = new Object();
    /**
     * Runnables drained first in, first out by the GL thread.
     */
    private final LinkedList<Runnable> jobs = new LinkedList<Runnable>();
    /**
     * Set once set-up ends, whether or not it succeeded, so waitGLCreate cannot block forever
     * after the thread has started.
     */
    private boolean created = false;
    private boolean quit = false;
    /**
     * Raised by onFrameAvailable and taken back by draw.
     */
    private boolean frameAvailable = false;
    /**
     * True from the queuing of a draw until it finishes; frameArrived blocks on it.
     */
    private boolean drawPending = false;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    private int mainTextureId;
    private int pictureTextureId;
    private SurfaceTexture mainSurfaceTexture;
    private Surface mainSurface;
    private GLRender render;
    private int drawIndex = 0;

    public ExportGLRender(int width, int height, int surfaceName, ExportEncoder exportEncoder) {
        this.width = width;
        this.height = height;
        this.surfaceName = surfaceName;
        this.exportEncoder = exportEncoder;
    }

    /**
     * Must be called before waitGLCreate, because only this thread ever sets created.
     */
    public void startExport() {
        glThread = new Thread(this, "ExportGLRender");
        glThread.start();
    }

    /**
     * Returns once the GL thread has set up, or failed to.
     */
    public void waitGLCreate() {
        synchronized (lock) {
            // The loop absorbs spurious wakeups; an interrupt returns with created still unset.
            while (!created) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Log.w("AE_EXPORT_MANAGER", "ExportGLRender.waitGLCreate interrupted");
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            // Made first, so that the manager finds a renderer for the end card even when the
            // encoder fails.
            render = RenderFactory.createRender(RenderFactory.RenderType.renderTypeNone);
            // Reports its own failure to the export listener.
            exportEncoder.createMediaCodec();
            setUp();
        } catch (Exception e) {
            Log.e("AE_EXPORT_MANAGER", "ExportGLRender set up failed", e);
            synchronized (lock) {
                // Makes the job loop exit at once, so tearDown releases whatever was made before
                // the failure.
                quit = true;
            }
        } finally {
            synchronized (lock) {
                // Signalled in finally so that waiters are released on failure as well.
                created = true;
                lock.notifyAll();
            }
        }
        try {
            while (true) {
                Runnable job;
                synchronized (lock) {
                    while (!quit && jobs.isEmpty()) {
                        lock.wait();
                    }
                    // quit is checked before a job is taken, so jobs still queued are dropped once
                    // it is set.
                    if (quit) {
                        break;
                    }
                    job = jobs.removeFirst();
                }
                // Run outside the lock so that other threads can queue jobs and signal frames
                // during a draw.
                job.run();
            }
        } catch (Exception e) {
            Log.e("AE_EXPORT_MANAGER", "ExportGLRender failed", e);
        } finally {
            // Kept on this thread because the EGL context is current here.
            tearDown();
        }
    }

    private void setUp() throws Exception {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        // RGBA 8888, OpenGL ES 2 and recordable.
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] < 1) {
            throw new RuntimeException("no recordable EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], exportEncoder.getInputSurface(),
                new int[]{EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }

        // Texture 0 receives decoded frames as an external OES texture; texture 1 goes to the
        // renderer for pictures without any set-up here.
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        mainTextureId = textures[0];
        pictureTextureId = textures[1];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mainTextureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        if ((surfaceName & 1) == 1) {
            mainSurfaceTexture = new SurfaceTexture(mainTextureId);
            // The callback comes from outside the GL thread and only raises frameAvailable under
            // the lock.
            mainSurfaceTexture.setOnFrameAvailableListener(this);
            mainSurface = new Surface(mainSurfaceTexture);
        }

        // Called after eglMakeCurrent so that the renderer's GL calls reach this context.
        render.initRender();
        render.setSize(width, height);
        render.setMainTextureId(mainTextureId);
        render.setPictureTextureId(pictureTextureId);
        if (Constants.VERBOSE_CODEC_V) Log.d("AE_EXPORT_MANAGER", "ExportGLRender created " + width + "x" + height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (lock) {
            frameAvailable = true;
            lock.notifyAll();
        }
    }

    /**
     * Called by the decoder before it renders the frame into the surface; waits for the draw of
     * the frame before.
     */
    public void frameArrived(long index, final long ptsUs, final boolean isTail) {
        synchronized (lock) {
            while (drawPending && !quit) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (quit) {
                return;
            }
            // Raised before the job is queued so that the next frameArrived waits even if the GL
            // thread has not picked up this one.
            drawPending = true;
            jobs.add(new Runnable() {
                public void run() {
                    draw(ptsUs, isTail);
                }
            });
            lock.notifyAll();
        }
    }

    private void draw(long ptsUs, boolean isTail) {
        try {
            if (!isTail) {
                boolean arrived;
                synchronized (lock) {
                    // The wait counts down to a fixed deadline: a wakeup at 1500 ms with no frame
                    // waits only the remaining 500 ms.
                    long until = System.currentTimeMillis() + FRAME_WAIT_MS;
                    while (!frameAvailable && !quit && System.currentTimeMillis() < until) {
                        lock.wait(until - System.currentTimeMillis());
                    }
                    arrived = frameAvailable;
                    frameAvailable = false;
                }
                if (arrived) {
                    // Latches the newest decoded frame into mainTextureId; a timeout skips it and
                    // draws the old texture content again.
                    mainSurfaceTexture.updateTexImage();
                } else {
                    Log.w("AE_EXPORT_MANAGER", "ExportGLRender no frame for pts " + ptsUs);
                }
            }
            render.drawFrame(drawIndex, 0);
            drawIndex++;
            // Takes nanoseconds, so 40000 µs becomes 40,000,000 ns.
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, ptsUs * 1000L);
            EGL14.eglSwapBuffers(eglDisplay, eglSurface);
            // Pulls out whatever the encoder has ready, without signalling end of stream.
            exportEncoder.drainEncoder(false);
        } catch (InterruptedException e) {
            Log.w("AE_EXPORT_MANAGER", "ExportGLRender draw interrupted");
        } finally {
            synchronized (lock) {
                // Cleared in finally so that a failed draw does not leave frameArrived blocked.
                drawPending = false;
                lock.notifyAll();
            }
        }
    }

    /**
     * false: the main video ended, the tail frames follow; true: the tail is drawn, the encoder
     * gets its end of stream after the last draw.
     */
    public void videoChannelEos(final boolean isTail) {
        synchronized (lock) {
            // Queued as a job so that it runs after every draw already queued.
            jobs.add(new Runnable() {
                public void run() {
                    if (isTail) {
                        exportEncoder.drainEncoder(true);
                    } else {
                        render.setMainVideoEos(true);
                    }
                }
            });
            lock.notifyAll();
        }
    }

    /**
     * Stops the encoder, ends the GL thread and waits for it; GL objects are released there.
     */
    public void terminateExport() {
        // The encoder is stopped first, before the GL thread has ended.
        exportEncoder.stopEncode();
        synchronized (lock) {
            quit = true;
            lock.notifyAll();
        }
        // Joining its own thread would never return, so a call on the GL thread skips the join;
        // other callers wait at most 3 s.
        if (glThread != null && glThread != Thread.currentThread()) {
            try {
                glThread.join(3000);
            } catch (InterruptedException e) {
                Log.w("AE_EXPORT_MANAGER", "ExportGLRender.terminateExport interrupted");
            }
        }
    }

    private void tearDown() {
        // The Surface is released before the SurfaceTexture it wraps.
        if (mainSurface != null) {
            mainSurface.release();
            mainSurface = null;
        }
        if (mainSurfaceTexture != null) {
            mainSurfaceTexture.release();
            mainSurfaceTexture = null;
        }
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            // Unbinds the context before its surface and context are destroyed.
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) EGL14.eglDestroySurface(eglDisplay, eglSurface);
            if (eglContext != EGL14.EGL_NO_CONTEXT) EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        synchronized (lock) {
            // quit and drawPending are reset so that a decoder blocked in frameArrived returns.
            quit = true;
            drawPending = false;
            lock.notifyAll();
        }
    }

    /**
     * Null until set-up has made it, so it should be read after waitGLCreate.
     */
    public Surface getMainSurface() {
        return mainSurface;
    }

    public GLRender getRender() {
        return render;
    }
}
