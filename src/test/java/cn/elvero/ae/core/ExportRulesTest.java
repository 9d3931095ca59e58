package cn.elvero.ae.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import cn.elvero.ae.AeMedia;
import cn.elvero.ae.AfterEffectListener;
import cn.elvero.ae.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** ExportEncoder's progress, time stamps and end: frames swapped onto its input surface as ExportGLRender does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExportRulesTest.Muxed.class)
public class ExportRulesTest {
    private final List<String> calls = new CopyOnWriteArrayList<String>();
    private ExportEncoder encoder;
    private EGLDisplay display;
    private EGLSurface surface;

    /** Progress is the muxed video time over the project's length and its tail, rising by 0.01 at least. */
    @Test
    public void progressFollowsMuxedVideoTimeAndEndsAtOne() throws Exception {
        start("progress", 2);
        frame(0);
        frame(1000000);
        await("exporting 0.25");
        frame(2000000);
        await("exporting 0.5");
        // a time that does not rise is muxed one frame (1/25 s) after the last
        frame(2000000);
        frame(2010000);
        encoder.writeAudioSample(new short[2048]);
        encoder.writeAudioSample(new short[2048]);
        encoder.audioChannelSawEos();
        encoder.drainEncoder(true);
        await("finished true");
        assertEquals("exporting 1.0", calls.get(calls.size() - 2));
        assertEquals(5, Muxed.video.size());
        assertEquals(Long.valueOf(2040000), Muxed.video.get(3));
        assertEquals(Long.valueOf(2080000), Muxed.video.get(4));
        assertEquals(Long.valueOf(42667), Muxed.audio.get(1));
    }

    /** Sound that never ends is closed once the video has ended and no sound is queued. */
    @Test
    public void soundWithoutEndIsClosedAfterTheVideo() throws Exception {
        start("sound", 1);
        frame(0);
        encoder.writeAudioSample(new short[1024]);
        encoder.drainEncoder(true);
        await("finished true");
        assertEquals(1, Muxed.audio.size());
    }

    /** After stopEncode nothing more is muxed; the next wake-up ends the export unfinished. */
    @Test
    public void stoppedExportEndsUnfinished() throws Exception {
        start("stop", 1);
        frame(0);
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (Muxed.video.isEmpty() && System.nanoTime() < until) Thread.sleep(1);
        encoder.stopEncode();
        frame(40000);
        await("finished false");
        assertEquals(1, Muxed.video.size());
        assertTrue(calls.toString(), !calls.contains("finished true"));
    }

    /** stopEncode alone ends an export that waits for frames: it closes unfinished without another wake-up. */
    @Test
    public void stopEndsAWaitingExport() throws Exception {
        start("waiting", 1);
        frame(0);
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (Muxed.video.isEmpty() && System.nanoTime() < until) Thread.sleep(1);
        encoder.stopEncode();
        await("finished false");
        assertEquals(1, Muxed.video.size());
    }

    /** A sound decoder that reports a codec error fails the export. */
    @Test
    public void soundDecoderErrorFailsTheExport() throws Exception {
        Project project = start("sound-error", 1);
        AudioExporterTrackManager sound = new AudioExporterTrackManager(RuntimeEnvironment.getApplication());
        sound.doExport(project, encoder);
        sound.onDecocdErroe(new IllegalStateException("codec"));
        await("failed cn.elvero.ae.exceptions.EffectException: AudioPlayer codec error");
        sound.release();
    }

    /** Media registered for a run stay registered: each test has its own file. */
    private Project start(String name, int seconds) throws Exception {
        Muxed.video.clear();
        Muxed.audio.clear();
        Project project = new Project();
        project.addChunk(AeMedia.clip("/rules/" + name + ".mp4", seconds), -1);
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rules.mp4");
        encoder = new ExportEncoder(640, 360, 1000000, 25, project, out.getPath(), new AfterEffectListener.ExportListener() {
            public void onExportStarted() { calls.add("started"); }
            public void onExporting(float rate) { calls.add("exporting " + rate); }
            public void onExportFailed(Exception e) { calls.add("failed " + e); }
            public void onExportFinished(String file, boolean done) { calls.add("finished " + done); }
        }, 10);
        encoder.createMediaCodec();
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        surface = EGL14.eglCreateWindowSurface(display, null, encoder.getInputSurface(), new int[]{EGL14.EGL_NONE}, 0);
        await("started");
        return project;
    }

    /** One frame drawn, stamped and swapped onto the encoder's surface, then drained. */
    private void frame(long ptsUs) {
        EGLExt.eglPresentationTimeANDROID(display, surface, ptsUs * 1000);
        EGL14.eglSwapBuffers(display, surface);
        encoder.drainEncoder(false);
    }

    private void await(String call) throws InterruptedException {
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!calls.contains(call)) {
            assertTrue("no " + call + " in " + calls, System.nanoTime() < until);
            Thread.sleep(5);
        }
    }

    /** Keeps the time of each sample muxed, per track (video is added first). */
    @Implements(MediaMuxer.class)
    public static class Muxed extends ShadowMediaMuxer {
        static final List<Long> video = new CopyOnWriteArrayList<Long>();
        static final List<Long> audio = new CopyOnWriteArrayList<Long>();

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long ptsUs, int flags) {
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, ptsUs, flags);
            (track == 0 ? video : audio).add(ptsUs);
        }
    }
}
