/*
 * Tests AfterEffect's background jobs on a GLSurfaceView built by Robolectric: thumbnails, the end
 * card, encoder capability lists, release and logging. Each test builds its AfterEffect through
 * effectWith, which adds clips one at a time and waits for each add callback. The test then waits
 * on the shared Recorder for the callbacks of the job it starts. Private fields are read by
 * reflection, so renaming them breaks these tests. The @After hook releases the effect and clears
 * the static log flag so that neither carries into later tests.
 */
package cn.elvero.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.opengl.ShadowGLSurfaceViewStandIn;
import android.util.Log;

import cn.elvero.ae.core.MediaUtils;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.gl.GLRender;
import cn.elvero.ae.gl.PlayerGLRender;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.ChunkThumbs;
import cn.elvero.ae.model.VideoEncoderCapability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterEffectJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh Recorder and
     * recorded calls never carry over.
     */
    private final AeMedia.Recorder listener = new AeMedia.Recorder();
    private GLSurfaceView view;
    private AfterEffect ae;

    @After
    public void release() {
        // ae is null when a test has already released and cleared it itself, as releaseAndLogging
        // does.
        if (ae != null) ae.release();
        // enableLog sets this static flag; resetting it makes later tests start with logging off.
        Constants.VERBOSE = false;
    }

    private AfterEffect effectWith(String... clips) throws InterruptedException {
        view = AeMedia.view();
        ae = new AfterEffect(view.getContext(), view, listener, 640, 360);
        for (String clip : clips) {
            // Waiting for each add before starting the next means no two adds run at once.
            ae.editAddChunk(clip, -1);
            listener.await("added");
        }
        return ae;
    }

    /** One thumb per 2 s of the 5 s clip, scaled to 18 px high; the end card's width from them. */
    @Test
    public void thumbnailsOfAClip() throws Exception {
        effectWith(AeMedia.clip("/clips/t.mp4", 5));
        Chunk chunk = ae.getMainChunks().get(0);
        ae.generateThumbAsyn(chunk, 2, 18);
        // Thumbs at 0, 2 and 4 s of the 5 s clip make three.
        assertEquals("thumbs 3", listener.await("thumbs"));
        ChunkThumbs thumbs = chunk.getChunkThumbs();
        assertEquals(2, thumbs.getInterval());
        assertEquals(4f, thumbs.getThumbs().get(2).getVideoPosition(), 0);
        assertEquals(18, thumbs.getThumbs().get(0).getBitmap().getHeight());
        // The 64x36 source frames scaled to 18 px high are 64 × 18 / 36 = 32 px wide.
        assertEquals(32, thumbs.getThumbWidth());
        assertEquals(32, ae.getTailerThumbWidth());
        assertFalse(chunk.getVideoFile().isDefective());

        // a file whose frames can't be read: no thumbs, the file is marked defective
        ae.editAddChunk(AeMedia.clip("/clips/dark.mp4", 3, false), -1);
        listener.await("added");
        Chunk dark = ae.getMainChunks().get(1);
        ae.generateThumbAsyn(dark, 2, 18);
        listener.await("thumbsFailed");
        assertTrue(dark.getVideoFile().isDefective());
        assertTrue(ae.getProject().has1080POrDefectiveVideo());
    }

    /** The end card reaches the preview's renderer; SimpleExporter makes one alone. */
    @Test
    public void endCardOnAfterEffectAndSimpleExporter() throws Exception {
        effectWith();
        // the renderer is made on the GL thread; a card set before that reaches it at play
        PlayerGLRender renderer = (PlayerGLRender) ((ShadowGLSurfaceViewStandIn) Shadow.extract(view)).getRenderer();
        GLRender render = awaitRender(renderer);
        Bitmap photo = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Bitmap card = ae.createTailer(photo, "00:12", "2026-12-17", Typeface.DEFAULT);
        assertEquals(1280, card.getWidth());
        assertEquals(720, card.getHeight());
        ae.setTailer(card);
        // setTailer hands the card to the render's private tailBitMap field, read here by
        // reflection.
        assertSame(card, ReflectionHelpers.getField(render, "tailBitMap"));
        Bitmap second = ae.createTailer(photo, "00:13", "2026-12-17", Typeface.DEFAULT);
        // Making a new card recycles the previous one and puts the new card on the render without
        // another setTailer.
        assertTrue(card.isRecycled());
        assertSame(second, ReflectionHelpers.getField(render, "tailBitMap"));

        ReflectionHelpers.setStaticField(MediaUtils.class, "instance", null);
        // A null listener is passed; only createTailer and release are used on this exporter.
        SimpleExporter exporter = new SimpleExporter(view.getContext(), null);
        Bitmap exported = exporter.createTailer(photo, "4 Mbps", "12 MB", Typeface.DEFAULT);
        assertEquals(1280, exported.getWidth());
        exporter.release();
        // release recycles the card that createTailer returned.
        assertTrue(exported.isRecycled());
    }

    private static GLRender awaitRender(PlayerGLRender renderer) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, for the GL thread to create the render.
        for (int i = 0; i < 500 && renderer.getRender() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(renderer.getRender());
        return renderer.getRender();
    }

    /** On the SDK 35 host every size the encoder configures is offered, up to the project's width. */
    @Test
    public void capabilityQuery() throws Exception {
        List<VideoEncoderCapability> all = AfterEffect.getSuportedCapability(1920);
        // For width 1920 there are three sizes, listed from the 480-line entry up; the first is
        // 848 wide at 2,097,152 bit/s (2 × 1024 × 1024). A 1280 limit leaves two.
        assertEquals(3, all.size());
        assertEquals(848, all.get(0).getWidth());
        assertEquals(2097152, all.get(0).getBitrate());
        assertEquals(720, all.get(1).getHeight());
        assertEquals(1080, all.get(2).getHeight());
        assertEquals(2, AfterEffect.getSuportedCapability(1280).size());
        // a project of 640-wide clips: none fits, the first is offered anyway
        effectWith(AeMedia.clip("/clips/c.mp4", 2));
        assertEquals(480, ae.getSuportedCapability().get(0).getHeight());
    }

    /** Release stops the scrub thread, recycles the thumbs and is safe twice; logging. */
    @Test
    public void releaseAndLogging() throws Exception {
        effectWith(AeMedia.clip("/clips/r.mp4", 4));
        ae.enableLog(true);
        assertTrue(Constants.VERBOSE);
        ShadowLog.clear();
        AfterEffect.LogSDKInfo();
        // Log output goes to ShadowLog; clearing it first makes the SDK info the first AE_COMMON
        // entry.
        assertTrue(ShadowLog.getLogsForTag("AE_COMMON").get(0).msg.startsWith("AfterEffect SDK version:1.1.3"));

        Chunk chunk = ae.getMainChunks().get(0);
        ae.generateThumbAsyn(chunk, 2, 18);
        listener.await("thumbs");
        // The scrub thread is expected to be running once thumbs exist.
        Thread scrub = scrubThread();
        assertTrue(scrub.isAlive());
        ae.release();
        // Waits at most 2 s for the thread to stop after release.
        scrub.join(2000);
        assertFalse(scrub.isAlive());
        assertTrue(chunk.getChunkThumbs().getThumbs().get(0).getBitmap().isRecycled());
        // A second release must not throw; ae is then set to null so the @After hook does not
        // release it a third time.
        ae.release();
        ae = null;
    }

    private Thread scrubThread() {
        // Reads the private videoPlayerTrackManager, then its screenShotRenderThread, by field
        // name.
        Object manager = ReflectionHelpers.getField(ae, "videoPlayerTrackManager");
        return ReflectionHelpers.getField(manager, "screenShotRenderThread");
    }
}
