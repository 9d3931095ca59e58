/*
 * Runs an AfterEffect editing session under Robolectric. It builds an activity holding a GL
 * surface view and registers media for two clips through the extractor and metadata-retriever
 * shadows. It then adds the clips to the timeline, makes thumbnails of the first chunk, splits
 * that chunk, and prints the chunks and the export capabilities. Each asynchronous call is
 * followed by await, which takes one permit that only a success callback releases, so the steps
 * run strictly one after another. The failure callbacks release nothing, so a failed add or
 * thumbnail run shows up as the 10-second "no callback" error rather than a hang.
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
import cn.elvero.ae.model.VideoEncoderCapability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * An AfterEffect on a GLSurfaceView in an Activity: two clips added, thumbnails of the first,
 * the first split near 3.3 s; prints the timeline and the export sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterEffectExample {
    /**
     * Starts with zero permits. onChunkAddedFinished and onGeneratedThumbs each release one, and
     * await consumes one, so each asynchronous call is matched to exactly one success callback.
     */
    private final Semaphore done = new Semaphore(0);

    @Test
    public void editTimeline() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLSurfaceView view = new GLSurfaceView(activity);
        activity.setContentView(view);

        // The last two arguments are 1280 and 720, the same size that clip gives the video tracks
        // it registers.
        AfterEffect ae = new AfterEffect(activity, view, new Listener(), 1280, 720);
        // clip registers the tracks, metadata and frames for the path before returning it, so the
        // data is in place before editAddChunk opens the file. Waiting here keeps the second add
        // from starting before the first chunk is in the project.
        ae.editAddChunk(clip("/sdcard/DCIM/trip.mp4", 6), -1);
        await();
        ae.editAddChunk(clip("/sdcard/DCIM/beach.mp4", 4), -1);
        await();

        // Asks for thumbnails of the first timeline chunk, the 6-second trip clip. The await that
        // follows returns only after onGeneratedThumbs.
        ae.generateThumbAsyn(ae.getMainChunks().get(0), 2, 90);
        await();
        // Splits chunk 0, the 6 s trip clip, at 3.3 s. The float returned is printed as the length
        // of the first part.
        float first = ae.editSplitChunk(0, 3.3f);
        System.out.println("split chunk 0 at 3.3 s -> first part " + first + " s");

        System.out.println("timeline: " + ae.getMainChunks().size() + " chunks, " + ae.getDuration() + " s");
        // For each chunk this prints the source range as timeSrcBegin to timeSrcBegin plus
        // duration, then the timeline range and the frame count. The thumbnail count is printed
        // only when getChunkThumbs is non-null, so chunks without thumbnails don't throw.
        for (Chunk c : ae.getMainChunks()) {
            System.out.println("  " + c.getVideoFile().getFilePath() + " " + c.getTimeSrcBegin() + "-"
                    + (c.getTimeSrcBegin() + c.getDuration()) + " s of the file, at " + c.getTimeBegin() + "-"
                    + c.getTimeEnd() + " s, " + c.getLength() + " frames"
                    + (c.getChunkThumbs() != null ? ", " + c.getChunkThumbs().getThumbs().size() + " thumbs" : ""));
        }
        for (VideoEncoderCapability cap : ae.getSuportedCapability()) {
            System.out.println("export capability: " + cap);
        }
        ae.release();
    }

    private void await() throws InterruptedException {
        // tryAcquire gives up after 10 s and returns false. That turns a missing callback into an
        // assertion failure.
        if (!done.tryAcquire(10, TimeUnit.SECONDS)) throw new AssertionError("no callback");
    }

    /** Registers a clip (30 fps 1280x720 video, 8 kHz sound, a frame a second) for this run. */
    static String clip(String path, int seconds) {
        // The same DataSource key is used for every track and every metadata entry below, so the
        // extractor and the retriever both answer for this path.
        DataSource source = DataSource.toDataSource(path);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720);
        // KEY_DURATION is in microseconds, so 6 s becomes 6,000,000.
        video.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 64);
        // There is one 64-byte sample per video frame, matching KEY_MAX_INPUT_SIZE. For 6 s at 30
        // fps that is 180 frames and 11,520 bytes.
        ShadowMediaExtractorStandIn.addTrack(source, video, new byte[seconds * 30 * 64]);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1);
        audio.setLong(MediaFormat.KEY_DURATION, seconds * 1000000L);
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2048);
        // Raw mono audio at 8000 Hz uses 2 bytes per sample. For 6 s that is 96,000 bytes of
        // silence.
        ShadowMediaExtractorStandIn.addTrack(source, audio, new byte[seconds * 8000 * 2]);
        // METADATA_KEY_DURATION is a string in milliseconds, for example "6000" for 6 s.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        for (int s = 0; s < seconds; s++) {
            Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40 * s % 256, 120, 200));
            // Adds one 160x90 frame at each whole second, in microseconds. The red channel is 40*s
            // mod 256, so the frames differ: 0, 40, 80 and so on, and at s=7 it wraps to 24.
            ShadowMediaMetadataRetriever.addFrame(source, s * 1000000L, frame);
        }
        return path;
    }

    private class Listener implements AfterEffectListener {
        public void onChunkAddedFinished(AfterEffect ae, Project project, Chunk chunk) {
            System.out.println("added " + chunk.getVideoFile().prettyString());
            done.release();
        }
        public void onChunkAddedFailed(AfterEffect ae, Project project, String path) {
            System.out.println("can't add " + path);
        }
        public void onGeneratedThumbs(AfterEffect ae, Chunk chunk) {
            System.out.println("thumbnails: " + chunk.getChunkThumbs());
            done.release();
        }
        public void onGeneratedThumbsFailed(AfterEffect ae, Chunk chunk) {
            System.out.println("no thumbnails");
        }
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
        public void onStartToExport(AfterEffect ae) {}
        public void onExporting(AfterEffect ae, float progress) {}
        public void onExportFinished(AfterEffect ae, String out, boolean hadAudio) {}
        public void onExportFailed(AfterEffect ae, EffectException e) {}
    }
}
