package android.media;

import android.graphics.ShadowSurfaceTextureStandIn;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Stand-in for the parts of a hardware codec that Robolectric's MediaCodec (a pass-through copy of
 * input to output buffers, used as it is) lacks:
 * - a decoder configured with an output Surface: releaseOutputBuffer(i, true) queues the frame into
 *   the Surface's SurfaceTexture, whose frame-available listener hears it (ShadowSurfaceTextureStandIn);
 * - an encoder's input Surface: createInputSurface() returns a Surface over a new SurfaceTexture,
 *   and each frame swapped onto it (ShadowEGL14StandIn) becomes one input buffer of 8 bytes holding
 *   the frame's time; signalEndOfInputStream() queues an empty end-of-stream input buffer;
 * - buffers as large as the configured KEY_MAX_INPUT_SIZE.
 */
@Implements(MediaCodec.class)
public class ShadowMediaCodecStandIn extends ShadowMediaCodec {
    /** How long a frame or the end of stream waits for a free input buffer. */
    private static final long INPUT_WAIT_US = 2000000;
    private static final Map<Surface, ShadowMediaCodecStandIn> inputSurfaces =
            Collections.synchronizedMap(new IdentityHashMap<Surface, ShadowMediaCodecStandIn>());

    @RealObject
    private MediaCodec codec;
    private volatile Surface outputSurface;
    private long lastFrameUs;

    @Override
    @Implementation
    protected void native_configure(String[] keys, Object[] values, Surface surface, MediaCrypto crypto,
            Object descramblerBinder, int flags) {
        super.native_configure(keys, values, surface, crypto, descramblerBinder, flags);
        outputSurface = surface;
        for (int i = 0; keys != null && i < keys.length; i++) {
            if (MediaFormat.KEY_MAX_INPUT_SIZE.equals(keys[i]) && values[i] instanceof Integer) {
                grow(getBuffers(true), (Integer) values[i]);
                grow(getBuffers(false), (Integer) values[i]);
            }
        }
    }

    private static void grow(ByteBuffer[] buffers, int size) {
        for (int i = 0; i < buffers.length; i++) {
            if (buffers[i].capacity() < size) {
                buffers[i] = ByteBuffer.allocateDirect(size).order(ByteOrder.LITTLE_ENDIAN);
            }
        }
    }

    @Override
    @Implementation
    protected void releaseOutputBuffer(int index, boolean render) {
        super.releaseOutputBuffer(index, render);
        Surface surface = outputSurface;
        if (render && surface != null) {
            SurfaceTexture texture = ((ShadowSurface) Shadow.extract(surface)).getSurfaceTexture();
            if (texture != null) {
                ((ShadowSurfaceTextureStandIn) Shadow.extract(texture)).frameAvailable();
            }
        }
    }

    @Implementation
    protected Surface createInputSurface() {
        Surface surface = new Surface(new SurfaceTexture(0));
        inputSurfaces.put(surface, this);
        return surface;
    }

    @Implementation
    protected void native_release() {
        inputSurfaces.values().remove(this);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queueInput(0, lastFrameUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /**
     * A frame was drawn onto an encoder's input Surface; false when the Surface is no encoder's.
     */
    public static boolean queueFrame(Surface surface, long ptsUs) {
        ShadowMediaCodecStandIn encoder = inputSurfaces.get(surface);
        if (encoder == null) {
            return false;
        }
        encoder.lastFrameUs = ptsUs;
        encoder.queueInput(8, ptsUs, 0);
        return true;
    }

    private void queueInput(int size, long ptsUs, int flags) {
        int index = codec.dequeueInputBuffer(INPUT_WAIT_US);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = getBuffers(true)[index];
        buffer.clear();
        if (size > 0) {
            buffer.putLong(ptsUs);
        }
        codec.queueInputBuffer(index, 0, size, ptsUs, flags);
    }
}
