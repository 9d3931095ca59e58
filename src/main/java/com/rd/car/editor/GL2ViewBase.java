/*
 * GLSurfaceView that passes the three standard renderer callbacks on to its own Renderer. It adds
 * a fourth, onSurfaceDestroyed, which is queued onto the GL thread when the surface is torn down.
 */
package com.rd.car.editor;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView whose renderer is also told, on the GL thread, when the surface goes away.
 */
public class GL2ViewBase extends GLSurfaceView {

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);

        void onSurfaceDestroyed(GL10 gl);
    }

    private Renderer renderer;

    public GL2ViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wrapper calls the renderer parameter, while surfaceDestroyed reads the field, and both
     * refer to the same object after this call. As with GLSurfaceView.setRenderer, it can be
     * called only once per view.
     */
    public void setRenderer(final Renderer renderer) {
        this.renderer = renderer;
        super.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Local copy, so the queued Runnable uses the renderer seen at this moment even if the
        // field changes.
        final Renderer r = renderer;
        if (r != null) {
            // The event is queued before super.surfaceDestroyed runs. The renderer receives null
            // instead of a GL10.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    r.onSurfaceDestroyed(null);
                }
            });
        }
        super.surfaceDestroyed(holder);
    }
}
