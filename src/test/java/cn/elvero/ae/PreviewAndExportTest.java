package cn.elvero.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.media.MediaMuxer;
import android.opengl.GLSurfaceView;

import cn.elvero.ae.exceptions.EffectException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Preview, export of a project and export of one file, on tracks made for the run. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PreviewAndExportTest.Muxed.class, PreviewAndExportTest.Played.class})
public class PreviewAndExportTest {
    private final AeMedia.Recorder listener = new AeMedia.Recorder();
    private AfterEffect ae;

    @After
    public void release() {
        if (ae != null) ae.release();
        Constants.TAILER_LENGTH = 2;
        Muxed.tracks.clear();
        Muxed.videoFormat.clear();
        Played.samples = 0;
    }

    /** Play, pause, resume, stop, seek and replay with music; PCM reaches the AudioTrack. */
    @Test
    public void previewPlaysPausesSeeksAndReplaysWithMusic() throws Exception {
        Constants.TAILER_LENGTH = 0.4f;
        effectWith(AeMedia.clip("/clips/p.mp4", 3));
        ae.play();
        listener.await("startToPlay");
        assertEquals("playing 0.0 of 3.4", listener.await("playing"));
        ae.playPause();
        listener.await("paused");
        ae.playResume();
        listener.await("resumed");
        ae.playStop();

        // 2.5 s lands on the sync frame at 2 s; playing goes on from there to the end
        ae.seekTo(2.5f);
        listener.calls.clear();
        ae.playResume();
        listener.await("startToPlay");
        assertEquals("playing 2.0 of 3.4", listener.await("playing"));
        listener.await("finished");
        // at least the second from 2 s to the end, as 48 kHz mono
        assertTrue(Played.samples + " samples", Played.samples >= 48000);

        listener.calls.clear();
        ae.replayWithMusic(AeMedia.music("/music/p.mp3", 48000, 1, 1));
        listener.await("replayStarting");
        listener.await("startToPlay");
        assertEquals("playing 0.0 of 3.4", listener.await("playing"));
        listener.await("replayStarted");
        assertEquals(1f, ae.getProject().getBgMusicChannel().getDuration(), 0);
        ae.playStop();
    }

    /** The 8 kHz sound of a long clip runs far ahead of 48 kHz music; both are mixed to the end. */
    @Test
    public void previewMixesALongClipWithMusicToTheEnd() throws Exception {
        Constants.TAILER_LENGTH = 0.4f;
        effectWith(AeMedia.clip("/clips/long.mp4", 16));
        ae.editBackgroundMusic(AeMedia.music("/music/long.mp3", 48000, 1, 1));
        ae.play();
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (Played.samples < 16 * 48000 && System.nanoTime() < until) Thread.sleep(10);
        // a sound thread stuck in the mixer would also hold up the release after the test
        if (Played.samples < 16 * 48000) ae = null;
        assertTrue(Played.samples + " samples", Played.samples >= 16 * 48000);
    }

    /** Two clips, music and an end card become one file of video frames and mixed sound. */
    @Test
    public void exportsAProject() throws Exception {
        effectWith(AeMedia.clip("/clips/x.mp4", 2), AeMedia.clip("/clips/y.mp4", 1));
        ae.editBackgroundMusic(AeMedia.music("/music/m.mp3", 48000, 2, 2));
        ae.createTailer(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888), "00:03", "2026-12-17", Typeface.DEFAULT);
        File out = new File(AeMedia.view().getContext().getCacheDir(), "project.mp4");
        ae.export(out.getPath(), 480, 848, 480, 25);
        listener.await("startToExport");
        assertEquals("exported " + out.getPath(), listener.await("exported", 60));
        assertProgress();
        // the 480-line capability's size and bit rate, at the asked frame rate
        assertEquals(848, Muxed.videoFormat.get("width"));
        assertEquals(480, Muxed.videoFormat.get("height"));
        assertEquals(2097152, Muxed.videoFormat.get("bitrate"));
        assertEquals(25, Muxed.videoFormat.get("frame-rate"));
        // 90 decoded frames and 2 s of end card at 25 fps; the mixed sound covers both
        assertEquals(141, Muxed.tracks.get(0)[0]);
        assertEquals(5006666, Muxed.tracks.get(0)[2]);
        assertTrue(Muxed.tracks.get(1)[2] > 4500000);
        assertEquals(out.length(), Muxed.tracks.get(0)[1] + Muxed.tracks.get(1)[1]);
    }

    /** With music, a clip without sound exports with the music as its sound. */
    @Test
    public void exportsAClipWithoutSoundWithMusic() throws Exception {
        effectWith(AeMedia.clip("/clips/mute.mp4", 2, true, false));
        ae.editBackgroundMusic(AeMedia.music("/music/mute.mp3", 48000, 1, 1));
        File out = new File(AeMedia.view().getContext().getCacheDir(), "mute.mp4");
        ae.export(out.getPath(), 480, 848, 480, 25);
        assertEquals("exported " + out.getPath(), listener.await("exported", 60));
        // the music up to the end of its fade, 2 s after the clip
        long[] sound = Muxed.tracks.get(1);
        assertTrue(Muxed.tracks.keySet() + " tracks", sound != null && sound[2] > 3500000);
    }

    /** exportStop stops an export halfway: no more samples are written, and it never finishes. */
    @Test
    public void exportStopStopsAnExport() throws Exception {
        effectWith(AeMedia.clip("/clips/s.mp4", 2));
        File out = new File(AeMedia.view().getContext().getCacheDir(), "stopped.mp4");
        ae.export(out.getPath(), 480, 848, 480, 25);
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (Muxed.frames(0) == 0 && System.nanoTime() < until) Thread.sleep(1);
        ae.exportStop();
        long written = Muxed.frames(0);
        Thread.sleep(300);
        assertEquals(written, Muxed.frames(0));
        assertTrue(written + " frames", written > 0 && written < 60 + 51);
        assertFalse(listener.calls.toString(), listener.calls.contains("exported " + out.getPath()));
    }

    /** SimpleExporter exports one file with its progress and finish. */
    @Test
    public void simpleExporterExportsOneFile() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<String>();
        SimpleExporter exporter = new SimpleExporter(AeMedia.view().getContext(), new AfterEffectListener.SimpleExporterListener() {
            public void onStartToExport(SimpleExporter e) { calls.add("start"); }
            public void onExporting(SimpleExporter e, float p) { calls.add("exporting " + p); }
            public void onExportFinished(SimpleExporter e, String out) { calls.add("exported " + out); }
            public void onExportFailed(SimpleExporter e, EffectException ex) { calls.add("failed " + ex); }
        });
        exporter.setSourceVideoPath(AeMedia.clip("/clips/one.mp4", 1));
        assertEquals(360, exporter.getVideoFileInfo().getHeight());
        File out = new File(AeMedia.view().getContext().getCacheDir(), "one.mp4");
        exporter.export(out.getPath(), 640, 360, 25, 1000000);
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(60);
        while (!calls.contains("exported " + out.getPath()) && System.nanoTime() < until) Thread.sleep(20);
        exporter.release();
        assertEquals(calls.toString(), "start", calls.get(0));
        assertEquals("exported " + out.getPath(), calls.get(calls.size() - 1));
        assertEquals("exporting 1.0", calls.get(calls.size() - 2));
        assertEquals(30 + 51, Muxed.tracks.get(0)[0]);
        assertTrue(out.length() > 0);
    }

    private void effectWith(String... clips) throws InterruptedException {
        GLSurfaceView view = AeMedia.view();
        ae = new AfterEffect(view.getContext(), view, listener, 640, 360);
        for (String clip : clips) {
            ae.editAddChunk(clip, -1);
            listener.await("added");
        }
    }

    /** Progress only rises, to 1 just before the finish. */
    private void assertProgress() {
        float last = -1;
        for (String c : listener.calls) {
            if (!c.startsWith("exporting ")) continue;
            float p = Float.parseFloat(c.substring(10));
            assertTrue(c, p > last && p <= 1);
            last = p;
        }
        assertEquals(1f, last, 0);
    }

    /** Counts the samples, bytes and last time that reach each track of the output file. */
    @Implements(MediaMuxer.class)
    public static class Muxed extends ShadowMediaMuxer {
        static final Map<Integer, long[]> tracks = new ConcurrentHashMap<Integer, long[]>();
        static final Map<String, Object> videoFormat = new ConcurrentHashMap<String, Object>();

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            int track = ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
            for (int i = 0; track == 0 && i < keys.length; i++) videoFormat.put(keys[i], values[i]);
            return track;
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long ptsUs, int flags) {
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, ptsUs, flags);
            long[] t = tracks.get(track);
            if (t == null) tracks.put(track, t = new long[3]);
            t[0]++;
            t[1] += size;
            t[2] = ptsUs;
        }

        static long frames(int track) {
            long[] t = tracks.get(track);
            return t == null ? 0 : t[0];
        }
    }

    /** Counts the PCM samples written to AudioTracks. */
    @Implements(AudioTrack.class)
    public static class Played extends ShadowAudioTrack {
        static volatile long samples;

        @Implementation
        protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
            samples += size;
            return size;
        }
    }
}
