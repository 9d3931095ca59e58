package android.opengl;

import android.media.ShadowMediaCodecStandIn;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for EGL's window surfaces under Robolectric, where a swap shows nothing and so never
 * reaches an encoder: eglCreateWindowSurface remembers each EGLSurface's Surface (until eglDestroySurface), the nested
 * EGLExt stand-in keeps the time that eglPresentationTimeANDROID sets on it, and eglSwapBuffers
 * hands the frame with that time to the video encoder whose input Surface it is
 * (ShadowMediaCodecStandIn). No pixels are drawn: GLES20 calls are Robolectric's no-ops.
 */
@Implements(EGL14.class)
public class ShadowEGL14StandIn extends ShadowEGL14 {
    private static final Map<EGLSurface, Window> windows =
            Collections.synchronizedMap(new IdentityHashMap<EGLSurface, Window>());

    private static class Window {
        final Surface surface;
        volatile long presentationNs;

        Window(Surface surface) {
            this.surface = surface;
        }
    }

    @Implementation
    protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        windows.remove(surface);
        return true;
    }

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win,
            int[] attribs, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, win, attribs, offset);
        if (win instanceof Surface) {
            windows.put(surface, new Window((Surface) win));
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Window window = windows.get(surface);
        if (window != null) {
            ShadowMediaCodecStandIn.queueFrame(window.surface, window.presentationNs / 1000);
        }
        return true;
    }

    /** EGLExt's presentation time, kept on the window surface for the next swap. */
    @Implements(EGLExt.class)
    public static class ShadowEGLExtStandIn {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long ns) {
            Window window = windows.get(surface);
            if (window != null) {
                window.presentationNs = ns;
            }
            return true;
        }
    }
}
