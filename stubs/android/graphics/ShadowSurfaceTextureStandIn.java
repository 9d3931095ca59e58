package android.graphics;

import android.os.Handler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceTexture;

/**
 * Stand-in for SurfaceTexture's frame-available event under Robolectric, where no producer ever
 * queues a frame and the platform would post the event through a Looper that does not run. The
 * listener is kept; the producer stand-in (ShadowMediaCodecStandIn, when a decoder renders an
 * output buffer into a Surface over this texture) calls frameAvailable(), which tells the listener
 * on the producer's thread.
 */
@Implements(SurfaceTexture.class)
public class ShadowSurfaceTextureStandIn extends ShadowSurfaceTexture {
    @RealObject
    private SurfaceTexture texture;
    private volatile SurfaceTexture.OnFrameAvailableListener listener;

    @Implementation
    protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
        this.listener = listener;
    }

    /** A frame was queued into this texture. */
    public void frameAvailable() {
        SurfaceTexture.OnFrameAvailableListener l = listener;
        if (l != null) {
            l.onFrameAvailable(texture);
        }
    }
}
