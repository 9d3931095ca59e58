/*
 * Takes one AfterEffect through a full edit session on fake clips: adding, cloning, removing,
 * splitting, resizing, exchanging, transitions, volume and background music. The list from
 * getMainChunks is kept and checked after each edit, so the test relies on that list showing later
 * edits. Times are checked in seconds and positions in frames at the clips' 30 fps, so 1 s is 30
 * frames.
 */
package cn.elvero.ae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.model.Chunk;
import cn.elvero.ae.model.TransitionStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AfterEffectTimelineTest {

    /** Two clips added on their threads, then every edit through AfterEffect. */
    @Test
    public void editsATimeline() throws Exception {
        AeMedia.Recorder listener = new AeMedia.Recorder();
        AfterEffect ae = new AfterEffect(AeMedia.view().getContext(), AeMedia.view(), listener, 640, 360);
        ae.editAddChunk(AeMedia.clip("/clips/a.mp4", 6), -1);
        assertEquals("added /clips/a.mp4", listener.await("add"));
        ae.editAddChunk(AeMedia.clip("/clips/b.mp4", 4), -1);
        assertEquals("added /clips/b.mp4", listener.await("add"));
        // No clip was registered for this path, so the add fails.
        ae.editAddChunk("/clips/missing.mp4", 0);
        // "add" matches both added and addFailed, so this await takes whichever arrives.
        assertEquals("addFailed /clips/missing.mp4", listener.await("add"));

        List<Chunk> chunks = ae.getMainChunks();
        assertEquals(10f, ae.getDuration(), 1e-4);
        // b begins after a's 6 s, which is 180 frames at 30 fps.
        assertEquals(180, chunks.get(1).getBegin());
        // This comes from the 2 s sync-frame interval set on the clip's video format.
        assertEquals(2f, chunks.get(0).getVideoFile().getIframesInteval(), 1e-4);

        // Cloning the 4 s chunk gives three chunks with a transition between each pair, and 10 + 4
        // = 14 s.
        Chunk copy = ae.editCloneChunk(1);
        assertEquals(3, chunks.size());
        assertEquals(2, ae.getMainTransition().size());
        assertEquals(14f, ae.getDuration(), 1e-4);
        ae.editRemoveChunk(2);
        assertFalse(chunks.contains(copy));
        assertEquals(1, ae.getMainTransition().size());

        // a split needs the chunk's thumbnails; 3.3 s snaps to the sync frame at 4 s
        ae.generateThumbAsyn(chunks.get(0), 2, 36);
        listener.await("thumbs");
        assertTrue(ae.canSplit(0, 3.3f));
        assertFalse(ae.canSplit(0, 0.4f));
        // a is split at 4 s: its second part starts at source frame 4 × 30 = 120, and the total
        // stays 10 s.
        assertEquals(4f, ae.editSplitChunk(0, 3.3f), 1e-4);
        assertEquals(3, chunks.size());
        assertEquals(120, chunks.get(1).getSrcBegin());
        assertEquals(10f, ae.getDuration(), 1e-4);

        // b from 1 s to 3 s of its file
        ae.editResizeChunk(2, 1f, 3f);
        // 1 s and 3 s become source frames 30 and 90; b shrinks from 4 s to 2 s, so the total is
        // 10 − 2 = 8 s.
        assertEquals(30, chunks.get(2).getSrcBegin());
        assertEquals(90, chunks.get(2).getSrcEnd());
        assertEquals(8f, ae.getDuration(), 1e-4);

        Chunk first = chunks.get(0);
        // Swapping a's first part (0–4 s) with b gives the order b, then a's 4–6 s part, then a's
        // first part, which now begins after 2 + 2 s, at frame 120.
        ae.editExchangeChunk(0, 2);
        assertEquals(first, chunks.get(2));
        assertEquals(0, chunks.get(0).getBegin());
        assertEquals(60 + 60, chunks.get(2).getBegin());
        assertEquals(4f, chunks.get(2).getTimeBegin(), 1e-4);

        ae.editTransition(1, TransitionStyle.none, 0.5f);
        assertTrue(ae.getTransition(1, false).prettyString().contains("0.5"));

        ae.editChunkVolume(1, 2.5f);
        assertEquals(2.5f, chunks.get(1).getVolume(), 1e-6);
        try {
            // 5.5 is rejected and must throw EffectRuntimeException.
            ae.editChunkVolume(1, 5.5f);
            fail();
        } catch (EffectRuntimeException expected) {
        }

        assertNull(ae.getProject().getBgMusicChannel());
        // 48 kHz stereo PCM lasting 3 s; the project's music channel reports that length.
        ae.editBackgroundMusic(AeMedia.music("/music/m.pcm", 48000, 2, 3));
        assertEquals(3f, ae.getProject().getBgMusicChannel().getDuration(), 1e-4);
        ae.release();
    }
}
