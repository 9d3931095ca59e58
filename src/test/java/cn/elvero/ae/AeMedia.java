/*
 * Builds fake media for Robolectric tests. clip and music register tracks with
 * ShadowMediaExtractorStandIn under a path, and clip also gives the shadow metadata retriever a
 * duration and one frame per second; both return the path for the code under test to open. view
 * makes a GLSurfaceView inside a set-up Activity. Recorder is the AfterEffect listener the tests
 * wait on: each callback appends a short string, and await takes the oldest string that matches a
 * prefix off the list.
 */
package cn.elvero.ae;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.ShadowMediaExtractorStandIn;
import android.opengl.GLSurfaceView;

import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Media files made for a test run, and a listener that records the AfterEffect callbacks.
 */
public final class AeMedia {
    /**
     * Holds only static helpers and the nested Recorder, so it is never instantiated.
     */
    private AeMedia() {
    }

    /**
     * A clip of seconds at 30 fps, 640x360, a sync frame every 2 s, 16-byte samples, with 8 kHz
     * mono PCM sound; frames every second for the retriever (a grey level per second).
     */
    public static String clip(String path, int seconds) {
        return clip(path, seconds, true);
    }

    static String clip(String path, int seconds, boolean frames) {
        return clip(path, seconds, frames, true);
    }

    /** As above; without sound the clip has its video track alone. */
    static String clip(String path, int seconds, boolean frames, boolean sound) {
        // Track duration in microseconds; a 5 s clip gives 5,000,000.
        long us = seconds * 1000000L;
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        video.setLong(MediaFormat.KEY_DURATION, us);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        // With the byte array below, this gives 30 samples a second of 16 bytes each: a 5 s clip
        // holds 2,400 bytes, or 150 samples.
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16);
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaExtractorStandIn.addTrack(source, video, new byte[seconds * 30 * 16]);
        // Two bytes per 16-bit mono sample at 8 kHz, so 3 s of sound is 48,000 bytes.
        if (sound) ShadowMediaExtractorStandIn.addTrack(source, pcm(8000, 1, seconds), new byte[seconds * 8000 * 2]);
        // The retriever reports duration as a string of milliseconds, so 5 s becomes "5000".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // With frames false the retriever gets no frames for this path, which the thumbnail test
        // uses to make a file that fails.
        for (int s = 0; frames && s < seconds; s++) {
            // 64x36 keeps the 16:9 shape of the 640x360 track; the tests scale thumbnail heights
            // from this size.
            Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            // The grey rises 20 levels each second: second 0 is black and second 3 is (60, 60,
            // 60).
            frame.eraseColor(Color.rgb(s * 20, s * 20, s * 20));
            // Each frame sits at a whole second, given in microseconds.
            ShadowMediaMetadataRetriever.addFrame(source, s * 1000000L, frame);
        }
        return path;
    }

    /** A music file: PCM only. */
    public static String music(String path, int rate, int channels, int seconds) {
        // 16-bit PCM takes rate × channels × 2 bytes a second, so 48 kHz stereo for 3 s is 576,000
        // bytes.
        ShadowMediaExtractorStandIn.addTrack(DataSource.toDataSource(path), pcm(rate, channels, seconds),
                new byte[seconds * rate * channels * 2]);
        return path;
    }

    static MediaFormat pcm(int rate, int channels, int seconds) {
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
        audio.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        // Every PCM track, whether music or a clip's sound, declares this 2048-byte input size.
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2048);
        return audio;
    }

    public static GLSurfaceView view() {
        // setup takes the Activity through create, start and resume, so the view set below is
        // attached to a live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLSurfaceView view = new GLSurfaceView(activity);
        activity.setContentView(view);
        return view;
    }

    /** Records each callback by name, with its chunk where it has one. */
    static class Recorder implements AfterEffectListener {
        /**
         * Callbacks arrive on worker threads while await iterates on the test thread; a
         * copy-on-write list lets both go on without locks or ConcurrentModificationException.
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();
        /**
         * volatile, so a chunk written from a worker thread is visible to other threads.
         */
        volatile Chunk chunk;

        /** Waits for a callback whose name starts with prefix and returns it. */
        String await(String prefix) throws InterruptedException {
            // Waits ten seconds by default; export tests pass 60.
            return await(prefix, 10);
        }

        String await(String prefix, int seconds) throws InterruptedException {
            long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
            // Polls every 10 ms until the deadline; nanoTime is used because wall-clock changes do
            // not shift it.
            while (System.nanoTime() < until) {
                for (String c : calls) {
                    // Matching is by prefix, so "thumbs" also takes "thumbsFailed" and "add" takes
                    // "addFailed"; the oldest match in arrival order wins.
                    if (c.startsWith(prefix)) {
                        // Removing the match means a second await with the same prefix waits for a
                        // new callback rather than returning this one again.
                        calls.remove(c);
                        return c;
                    }
                }
                Thread.sleep(10);
            }
            // Fails the test and lists the calls still recorded, showing which callbacks did
            // arrive.
            throw new AssertionError("no " + prefix + " in " + calls);
        }

        public void onReplayWithMusicStrarting(AfterEffect ae) { calls.add("replayStarting"); }
        public void onReplayWithMusicStrarted(AfterEffect ae) { calls.add("replayStarted"); }
        public void onReplayWithMusicFailed(AfterEffect ae) { calls.add("replayFailed"); }
        /**
         * Records the added file's path, which the tests compare with the path they passed in.
         */
        public void onChunkAddedFinished(AfterEffect ae, Project project, Chunk c) { chunk = c; calls.add("added " + c.getVideoFile().getFilePath()); }
        public void onChunkAddedFailed(AfterEffect ae, Project project, String path) { calls.add("addFailed " + path); }
        public void onGeneratedThumbs(AfterEffect ae, Chunk c) { calls.add("thumbs " + c.getChunkThumbs().getThumbs().size()); }
        public void onGeneratedThumbsFailed(AfterEffect ae, Chunk c) { calls.add("thumbsFailed"); }
        public void onPlaying(AfterEffect ae, float t, float total, int idx, float pos) { calls.add("playing " + t + " of " + total); }
        public void onplayingChunkEnd(float end, float duration, int idx, float chunkDuration) { calls.add("chunkEnd"); }
        public void onPlayFinished(AfterEffect ae) { calls.add("finished"); }
        public void onPlayPaused(AfterEffect ae) { calls.add("paused"); }
        public void onPlayResume(AfterEffect ae) { calls.add("resumed"); }
        public void onStartToPlay(AfterEffect ae) { calls.add("startToPlay"); }
        public void onPlayingFailed(AfterEffect ae, EffectException e) { calls.add("playFailed " + e); }
        public void onStartToExport(AfterEffect ae) { calls.add("startToExport"); }
        public void onExporting(AfterEffect ae, float p) { calls.add("exporting " + p); }
        /**
         * A false audio flag appends " unfinished", so awaiting the exact string tells the two
         * outcomes apart.
         */
        public void onExportFinished(AfterEffect ae, String out, boolean audio) { calls.add("exported " + out + (audio ? "" : " unfinished")); }
        public void onExportFailed(AfterEffect ae, EffectException e) { calls.add("exportFailed " + e); }
    }
}
