/*
 * Engine state is static and guarded by the engine lock, so every FilterVideoEditor shares one
 * source, playback clock and save, while each view keeps its own renderer and surface state.
 */
package com.rd.car.editor;

import android.opengl.GLSurfaceView;
import android.opengl.ShadowGLSurfaceViewStandIn;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the filter editor's native engine (RecorderKernel behind FilterVideoEditor's static
 * natives) and for its GL thread, as a Robolectric shadow of com.rd.car.editor.FilterVideoEditor.
 * <p>
 * GL: extends the GLSurfaceView stand-in but runs the renderer on the main looper instead of a
 * thread: the window's surface is created and sized when the view is laid out with a nonzero size
 * (onSurfaceCreated, onSurfaceChanged), requestRender posts one onDrawFrame, continuous mode draws
 * once per 16 ms of looper time and queueEvent posts. Nothing is drawn (no GL context), and the
 * surface is never taken away (no job destroys it).
 * <p>
 * Engine: no decoder or encoder. Media facts of a clip (duration, size, fps, audio rate and
 * channels) come from a table that a run fills with {@link #putMediaFacts}, which also tells
 * Robolectric's MediaPlayer the clip's duration. A source is accepted when its file exists and has
 * facts; filters load from non-empty bytes; mix audio must be an existing file. The playback clock
 * runs on the main looper at the source's fps and calls the view back by name, as the engine does
 * (onDrawFrameDataReady per frame, onDrawMainVideo per render, onPlaybackCompletion at the end).
 * A save copies the source file to the output, one fps-sized share per frame time, with the
 * percent done as progress; it returns 1, -0x10000 after stopMediaEdit, or -1 on an I/O failure.
 */
@DoNotInstrument
@Implements(className = "com.rd.car.editor.FilterVideoEditor", isInAndroidSdk = false)
public class ShadowFilterVideoEditor extends ShadowGLSurfaceViewStandIn {
    /** path -> {durationMs, width, height, fps, sampleRate, channels} */
    private static final Map<String, int[]> facts = new HashMap<String, int[]>();
    private static final Object engine = new Object();
    private static final Set<Integer> filters = new HashSet<Integer>();
    private static Object playbackView;
    private static String source;
    private static int[] sourceFacts;
    private static boolean playbackPrepared, playing, paused;
    private static int viewWidth, viewHeight, frame, position;
    private static Handler clock;
    private static volatile int editProgress;
    private static volatile boolean editing, editStopped;

    @RealObject
    private GLSurfaceView glView;
    private Handler gl;
    private GLSurfaceView.Renderer renderer;
    private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean hasSurface, drawScheduled;
    private int surfaceWidth, surfaceHeight;

    /** Registers the media facts of a clip file for this run. */
    public static void putMediaFacts(String path, int durationMs, int width, int height, int fps,
                                     int sampleRate, int channels) {
        synchronized (engine) {
            facts.put(path, new int[]{durationMs, width, height, fps, sampleRate, channels});
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    @Resetter
    public static void resetEngine() {
        synchronized (engine) {
            facts.clear();
            filters.clear();
            playbackView = null;
            stopClock();
            source = null;
            sourceFacts = null;
            playbackPrepared = false;
        }
        editStopped = true;
    }

    // GL, on the main looper

    private final Runnable draw = new Runnable() {
        @Override
        public void run() {
            synchronized (ShadowFilterVideoEditor.this) {
                drawScheduled = false;
            }
            // A draw that finds no surface is dropped, not kept; GLSurfaceView holds a render
            // request until its surface exists and draws then.
            if (!hasSurface) {
                return;
            }
            // onDrawFrame gets null here, where GLSurfaceView passes a GL10 on its GL thread.
            renderer.onDrawFrame(null);
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                scheduleDraw(16);
            }
        }
    };

    private synchronized void scheduleDraw(long delayMs) {
        if (gl != null && !drawScheduled) {
            drawScheduled = true;
            gl.postDelayed(draw, delayMs);
        }
    }

    /**
     * No second-call check: another call swaps the renderer and adds another layout listener,
     * where GLSurfaceView throws IllegalStateException.
     */
    @Override
    @Implementation
    protected void setRenderer(final GLSurfaceView.Renderer r) {
        renderer = r;
        gl = new Handler(Looper.getMainLooper());
        glView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final int w = right - left, h = bottom - top;
                if (w <= 0 || h <= 0 || (w == surfaceWidth && h == surfaceHeight)) {
                    return;
                }
                if (surfaceWidth == 0) {
                    gl.post(new Runnable() {
                        @Override
                        public void run() {
                            hasSurface = true;
                            renderer.onSurfaceCreated(null, null);
                        }
                    });
                }
                surfaceWidth = w;
                surfaceHeight = h;
                gl.post(new Runnable() {
                    @Override
                    public void run() {
                        renderer.onSurfaceChanged(null, w, h);
                    }
                });
            }
        });
    }

    @Override
    @Implementation
    protected void setRenderMode(int mode) {
        renderMode = mode;
        // Only this and requestRender schedule drawing, so the default continuous mode draws
        // nothing until one of them runs after the surface exists; GLSurfaceView begins drawing
        // once its surface exists.
        if (mode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            scheduleDraw(0);
        }
    }

    @Override
    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Override
    @Implementation
    protected void requestRender() {
        scheduleDraw(0);
    }

    @Override
    @Implementation
    protected void queueEvent(Runnable r) {
        // Before setRenderer the event is dropped, and after it the event runs on the main looper,
        // not on a GL thread as in GLSurfaceView.
        if (gl != null) {
            gl.post(r);
        }
    }

    // Engine natives

    @Implementation
    protected static void nativeInitPlayback(Object listener) {
        synchronized (engine) {
            stopClock();
            playbackPrepared = false;
            playbackView = listener;
        }
    }

    @Implementation
    protected static boolean initilizeFilter(int index, byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        synchronized (engine) {
            filters.add(index);
        }
        return true;
    }

    @Implementation
    protected static boolean setFilterIndex(int index) {
        synchronized (engine) {
            return index == 0 || filters.contains(index);
        }
    }

    @Implementation
    protected static boolean resetMediaObjects() {
        synchronized (engine) {
            stopClock();
            source = null;
            sourceFacts = null;
            playbackPrepared = false;
        }
        return true;
    }

    @Implementation
    protected static int nativeSetVideoPath(String videoPath, boolean saving, int[] video, int[] audio) {
        int[] f;
        synchronized (engine) {
            f = videoPath != null ? facts.get(videoPath) : null;
        }
        File file = videoPath != null ? new File(videoPath) : null;
        if (f == null || !file.isFile() || f[0] <= 0) {
            return -1;
        }
        video[0] = f[1];
        video[1] = f[2];
        video[2] = f[3];
        video[3] = (int) (file.length() * 8000 / f[0]);
        audio[0] = f[4];
        audio[1] = f[5];
        synchronized (engine) {
            source = videoPath;
            sourceFacts = f;
        }
        return f[0];
    }

    @Implementation
    protected static int addMixAudio(String path, int cropStart, int cropEnd, int startTime,
                                     int endTime, float gain) {
        return path != null && new File(path).isFile() ? 1 : -1;
    }

    @Implementation
    protected static void setPlaybackViewRange(int width, int height) {
        synchronized (engine) {
            viewWidth = width;
            viewHeight = height;
        }
    }

    @Implementation
    protected static int preparePlayback(int width, int height) {
        synchronized (engine) {
            playbackPrepared = source != null && width > 0 && height > 0;
            return playbackPrepared ? 1 : -1;
        }
    }

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Object view;
            int pos;
            boolean end;
            synchronized (engine) {
                if (!playing || paused) {
                    return;
                }
                view = playbackView;
                pos = frame * 1000 / sourceFacts[3];
                end = pos >= sourceFacts[0];
                if (end) {
                    playing = false;
                } else {
                    position = pos;
                    frame++;
                    clock.postDelayed(this, 1000 / sourceFacts[3]);
                }
            }
            if (end) {
                ReflectionHelpers.callInstanceMethod(view, "onPlaybackCompletion");
            } else {
                ReflectionHelpers.callInstanceMethod(view, "onDrawFrameDataReady",
                        ClassParameter.from(int.class, pos));
            }
        }
    };

    @Implementation
    protected static void nativeStartPlayback() {
        synchronized (engine) {
            if (!playbackPrepared || playing) {
                return;
            }
            playing = true;
            paused = false;
            frame = 0;
            clock = new Handler(Looper.getMainLooper());
            clock.post(tick);
        }
    }

    /** Pauses a running clock, or resumes a paused one. */
    @Implementation
    protected static void pausePlayback() {
        synchronized (engine) {
            if (playing) {
                paused = !paused;
                clock.removeCallbacks(tick);
                if (!paused) {
                    clock.post(tick);
                }
            }
        }
    }

    @Implementation
    protected static void stopPlayback() {
        synchronized (engine) {
            stopClock();
        }
    }

    @Implementation
    protected static void nativeReleasePlayback() {
        synchronized (engine) {
            stopClock();
            playbackPrepared = false;
        }
    }

    private static void stopClock() {
        playing = paused = false;
        frame = position = 0;
        if (clock != null) {
            clock.removeCallbacks(tick);
        }
    }

    @Implementation
    protected static int getPlaybackCurrentPosition() {
        synchronized (engine) {
            return position;
        }
    }

    @Implementation
    protected static void renderPlaybackVideoFrame(boolean saving) {
        Object view;
        int w, h, pos;
        synchronized (engine) {
            if (!playbackPrepared) {
                return;
            }
            view = playbackView;
            w = viewWidth;
            h = viewHeight;
            pos = position;
        }
        ReflectionHelpers.callInstanceMethod(view, "onDrawMainVideo", ClassParameter.from(int.class, w),
                ClassParameter.from(int.class, h), ClassParameter.from(int.class, pos));
    }

    @Implementation
    protected static int setMediaEditAndSaveParams(int width, int height, int bitrate, int fps) {
        editProgress = 0;
        editStopped = false;
        return 1;
    }

    @Implementation
    protected static int nativeMediaEditAndSave(String outputPath) {
        String src;
        int[] f;
        synchronized (engine) {
            src = source;
            f = sourceFacts;
        }
        if (src == null || outputPath == null) {
            return -1;
        }
        File out = new File(outputPath);
        int frames = Math.max(1, f[0] * f[3] / 1000);
        long total = new File(src).length();
        long done = 0;
        byte[] buffer = new byte[8192];
        editing = true;
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            for (int i = 1; i <= frames; i++) {
                if (editStopped) {
                    os.close();
                    out.delete();
                    return -0x10000;
                }
                long upTo = total * i / frames;
                while (done < upTo) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, upTo - done));
                    if (n < 0) {
                        throw new IOException("source shorter than " + total);
                    }
                    os.write(buffer, 0, n);
                    done += n;
                }
                editProgress = i * 100 / frames;
                Thread.sleep(1000 / f[3]);
            }
            return 1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -0x10000;
        } finally {
            editing = false;
        }
    }

    @Implementation
    protected static int getMediaEditProgress() {
        return editProgress;
    }

    @Implementation
    protected static int stopMediaEdit() {
        editStopped = true;
        return editing ? 1 : 0;
    }
}
