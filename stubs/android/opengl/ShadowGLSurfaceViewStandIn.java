/*
 * Unlike GLSurfaceView, the renderer here gets null for its GL and config arguments, and no EGL
 * state is made.
 */
package android.opengl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for GLSurfaceView's GL thread under Robolectric, where the platform thread never gets
 * a window and so never calls the renderer. setRenderer starts a render thread of this view's own
 * that calls onSurfaceCreated and onSurfaceChanged (view size), then onDrawFrame on every
 * requestRender (RENDERMODE_WHEN_DIRTY) or about 60 times a second (RENDERMODE_CONTINUOUSLY);
 * queueEvent runs there too. No GL context exists: GLES20 calls are Robolectric's no-ops.
 */
@Implements(value = GLSurfaceView.class)
public class ShadowGLSurfaceViewStandIn extends ShadowGLSurfaceView {
    private static final CopyOnWriteArrayList<RenderThread> threads = new CopyOnWriteArrayList<RenderThread>();

    @RealObject
    private GLSurfaceView view;
    private RenderThread renderThread;
    private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    /**
     * Ignored here; GLSurfaceView keeps the version and throws IllegalStateException if
     * setRenderer already ran.
     */
    @Implementation
    protected void setEGLContextClientVersion(int version) {
    }

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        if (renderThread != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        renderThread = new RenderThread(renderer);
        threads.add(renderThread);
        renderThread.start();
    }

    @Implementation
    protected void setRenderMode(int mode) {
        renderMode = mode;
        if (renderThread != null) {
            renderThread.wake(false);
        }
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        if (renderThread != null) {
            renderThread.wake(true);
        }
    }

    /**
     * A null Runnable is queued and later taken as a draw; GLSurfaceView throws
     * IllegalArgumentException.
     */
    @Implementation
    protected void queueEvent(Runnable r) {
        if (renderThread != null) {
            renderThread.queue(r);
        }
    }

    /** The renderer that setRenderer was given, for tests that look at what it draws. */
    public GLSurfaceView.Renderer getRenderer() {
        return renderThread != null ? renderThread.renderer : null;
    }

    /**
     * Empty, so drawing goes on; GLSurfaceView stops rendering until onResume.
     */
    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    /** Ends the render threads of the test that ran. */
    @Resetter
    public static void reset() {
        for (RenderThread t : threads) {
            t.quit();
        }
        threads.clear();
    }

    private class RenderThread extends Thread {
        private final GLSurfaceView.Renderer renderer;
        private final LinkedList<Runnable> events = new LinkedList<Runnable>();
        private boolean requested;
        private boolean quitting;

        RenderThread(GLSurfaceView.Renderer renderer) {
            super("GLSurfaceViewStandIn");
            this.renderer = renderer;
            setDaemon(true);
        }

        synchronized void wake(boolean request) {
            requested |= request;
            notifyAll();
        }

        synchronized void queue(Runnable r) {
            events.add(r);
            notifyAll();
        }

        synchronized void quit() {
            quitting = true;
            notifyAll();
        }

        @Override
        public void run() {
            try {
                renderer.onSurfaceCreated(null, null);
                // Uses the view's size at thread start, 0 by 0 before layout, not a surface's
                // size.
                renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
                while (true) {
                    Runnable event = null;
                    boolean draw;
                    synchronized (this) {
                        while (!quitting && events.isEmpty() && !requested
                                && renderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                            wait();
                        }
                        if (quitting) {
                            return;
                        }
                        if (!events.isEmpty()) {
                            event = events.removeFirst();
                        }
                        draw = event == null;
                        if (draw) {
                            requested = false;
                        }
                    }
                    if (event != null) {
                        event.run();
                    } else if (draw) {
                        renderer.onDrawFrame(null);
                        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                            Thread.sleep(16);
                        }
                    }
                }
            } catch (InterruptedException e) {
                // ends the thread
            }
        }
    }
}
