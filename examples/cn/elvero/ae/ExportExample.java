/*
 * Exports a two-clip AfterEffect project under Robolectric. The clips are registered through
 * AfterEffectExample.clip and added, background music is registered as a raw stereo track, and an
 * end card is made from a solid-colour bitmap. The test then calls export and waits for the finish
 * callback. The two adds are awaited together through a semaphore that must collect two permits,
 * and the export through a one-shot latch. onExportFailed neither counts down nor throws, so a
 * failed export shows up as the 60-second "no finish" error.
 */
package cn.elvero.ae;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaFormat;
import android.media.ShadowMediaExtractorStandIn;
import android.opengl.GLSurfaceView;

import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Exports a two-clip project with background music and an end card to an MP4 file in the app's
 * cache; prints the progress as it comes and the size of the file written.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportExample {
    /**
     * onChunkAddedFinished releases one permit per added clip.
     */
    private final Semaphore added = new Semaphore(0);
    /**
     * This latch is counted down only by onExportFinished.
     */
    private final CountDownLatch finished = new CountDownLatch(1);

    @Test
    public void exportProject() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLSurfaceView view = new GLSurfaceView(activity);
        activity.setContentView(view);

        AfterEffect ae = new AfterEffect(activity, view, new Listener(), 1280, 720);
        ae.editAddChunk(AfterEffectExample.clip("/sdcard/DCIM/harbour.mp4", 4), -1);
        // Both adds are issued back to back without waiting between them. The single tryAcquire(2,
        // ...) then needs both callbacks within 10 s.
        ae.editAddChunk(AfterEffectExample.clip("/sdcard/DCIM/market.mp4", 3), -1);
        if (!added.tryAcquire(2, 10, TimeUnit.SECONDS)) throw new AssertionError("clips not added");
        // music registers the track for the path before returning it, so the data exists when
        // editBackgroundMusic reads it.
        ae.editBackgroundMusic(music("/sdcard/Music/theme.mp3", 5));
        Bitmap photo = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(20, 60, 120));
        ae.createTailer(photo, "00:07", "2026-12-17", Typeface.DEFAULT);

        File out = new File(activity.getCacheDir(), "trip.mp4");
        System.out.println("exporting " + ae.getMainChunks().size() + " clips, " + ae.getDuration()
                + " s and the end card, with music, at 848x480 25 fps to " + out);
        // The printed message above describes this call as 848x480 at 25 fps, writing to the
        // cache-dir path.
        ae.export(out.getPath(), 480, 848, 480, 25);
        // If no finish arrives within 60 s, the test fails instead of printing a size for a file
        // that may not exist.
        if (!finished.await(60, TimeUnit.SECONDS)) throw new AssertionError("no finish");
        System.out.println("output file: " + out.length() + " bytes");
        ae.release();
    }

    /** Registers 48 kHz stereo music (a quiet tone) for this run. */
    private static String music(String path, int seconds) {
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 48000, 2);
        audio.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        // At 48 kHz stereo with 2 bytes per sample, one frame is 4 bytes. For 5 s that is 960,000
        // bytes.
        byte[] pcm = new byte[seconds * 48000 * 4];
        // This steps over 2-byte samples and writes only the odd byte, the high byte in
        // little-endian 16-bit PCM, so each sample is +2048 or -2048. The sign flips every 400
        // bytes, which is 100 stereo frames, giving a period of 200 frames. At 48000 Hz that is a
        // 240 Hz square wave.
        for (int i = 0; i < pcm.length; i += 2) {
            pcm[i + 1] = (byte) ((i / 400) % 2 == 0 ? 8 : -8);
        }
        ShadowMediaExtractorStandIn.addTrack(DataSource.toDataSource(path), audio, pcm);
        return path;
    }

    private class Listener implements AfterEffectListener {
        public void onChunkAddedFinished(AfterEffect ae, Project project, Chunk chunk) {
            added.release();
        }
        public void onStartToExport(AfterEffect ae) {
            System.out.println("export started");
        }
        public void onExporting(AfterEffect ae, float progress) {
            // progress is scaled by 100 with no decimals. For example, 0.425 prints as "progress
            // 42%" or "progress 43%", depending on how format rounds.
            System.out.println(String.format("progress %.0f%%", progress * 100));
        }
        /**
         * The boolean parameter is named finished and hides the latch field. That is why the
         * next-but-one line reaches the field through ExportExample.this. The latch is counted
         * down whatever the flag says.
         */
        public void onExportFinished(AfterEffect ae, String out, boolean finished) {
            System.out.println("export finished: " + out + (finished ? "" : " (unfinished)"));
            ExportExample.this.finished.countDown();
        }
        public void onExportFailed(AfterEffect ae, EffectException e) {
            System.out.println("export failed: " + e);
        }
        public void onChunkAddedFailed(AfterEffect ae, Project project, String path) {
            System.out.println("can't add " + path);
        }
        public void onGeneratedThumbs(AfterEffect ae, Chunk chunk) {}
        public void onGeneratedThumbsFailed(AfterEffect ae, Chunk chunk) {}
        public void onReplayWithMusicStrarting(AfterEffect ae) {}
        public void onReplayWithMusicStrarted(AfterEffect ae) {}
        public void onReplayWithMusicFailed(AfterEffect ae) {}
        public void onPlaying(AfterEffect ae, float t, float total, int chunk, float chunkTime) {}
        public void onplayingChunkEnd(float end, float duration, int chunk, float chunkDuration) {}
        public void onPlayFinished(AfterEffect ae) {}
        public void onPlayPaused(AfterEffect ae) {}
        public void onPlayResume(AfterEffect ae) {}
        public void onStartToPlay(AfterEffect ae) {}
        public void onPlayingFailed(AfterEffect ae, EffectException e) {}
    }
}
