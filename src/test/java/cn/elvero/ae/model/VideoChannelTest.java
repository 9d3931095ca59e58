package cn.elvero.ae.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.elvero.ae.AeMedia;
import cn.elvero.ae.exceptions.EffectRuntimeException;
import cn.elvero.ae.exceptions.InvalidLengthException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoChannelTest {
    private VideoChannel channel;
    private Chunk a;
    private Chunk b;

    /** a: 6 s, b: 4 s, both 30 fps with a sync frame every 2 s. */
    @Before
    public void twoChunks() throws Exception {
        channel = new VideoChannel();
        a = channel.addChunk(-1, new VideoFile(AeMedia.clip("/clips/a.mp4", 6)));
        b = channel.addChunk(-1, new VideoFile(AeMedia.clip("/clips/b.mp4", 4)));
    }

    /** Channel times, frames and chunks of a position; a boundary belongs to the earlier chunk. */
    @Test
    public void positionsInTheChannel() {
        assertSame(a, channel.getChunkBySecond(6f));
        assertSame(b, channel.getChunkBySecond(6.01f));
        assertNull(channel.getChunkBySecond(10.5f));
        assertSame(b, channel.chunkOfFrameIndex(180));
        assertNull(channel.chunkOfFrameIndex(300));
        assertEquals(6666667, channel.computePresentationTimeNsec(200));

        channel.resizeChunk(1, 1f, 2f);
        assertEquals(7000000, channel.getChannelTime(b, 2000000));
        assertEquals(210, channel.getFrameIndex(b, 2000000));
        // 7.5 s is source frame 75 of b, back to the sync frame 60, channel frame 180 + 30
        assertEquals(210, channel.getFrameIndexOfChannelBySecond(7.5f));
        assertEquals(0, channel.getFrameIndexOfChannelBySecond(9f));
        assertEquals(6f, channel.getPreviousDurationBeforeChunk(b), 1e-6);
    }

    /** The source time of a channel position, back to its sync frame, in microseconds. */
    @Test
    public void sourceTimeOfAChannelPosition() {
        // 2.5 s is frame 75 of a, back to the sync frame 60 at 2 s
        assertEquals(2000000, channel.getSecondOfSrcVideoByChannelPosition(2500000));
        // 6.5 s lies in b, 0.5 s in: back to its first frame
        assertEquals(0, channel.getSecondOfSrcVideoByChannelPosition(6500000));
    }

    /** Resizing rounds seconds to source frames and keeps 1 s .. the file's length. */
    @Test
    public void resizeArithmetic() {
        assertTrue(channel.canResizeChunk(0, 0f, 2f));
        assertTrue(channel.canResizeChunk(0, 4f, 2f));
        assertFalse(channel.canResizeChunk(0, 5f, 6f));
        channel.resizeChunk(0, 1.5f, 2f);
        assertEquals(45, a.getSrcBegin());
        assertEquals(105, a.getSrcEnd());
        assertEquals(2f, a.getDuration(), 1e-6);
        assertEquals(60, b.getBegin());
        assertEquals(6f, channel.getDuration(), 1e-6);
        assertEquals(6f, channel.getMaxDurationOfChunk(0), 1e-6);
        for (float duration : new float[]{0.5f, 6.5f}) {
            try {
                channel.resizeChunk(0, 0f, duration);
                fail();
            } catch (InvalidLengthException expected) {
            }
        }
        assertEquals(105, a.getSrcEnd());
    }

    /** Each edit keeps one transition between each pair of neighbours; too short a piece is refused. */
    @Test
    public void transitionsAndShortPieces() throws Exception {
        Chunk c = channel.addChunk(0, new VideoFile(AeMedia.clip("/clips/c.mp4", 2)));
        assertSame(c, channel.getChunks().get(0));
        assertEquals(2, channel.getTransitions().size());
        assertEquals(240, b.getBegin());
        channel.removeChunk(2);
        assertEquals(1, channel.getTransitions().size());
        assertTrue(channel.validate());
        try {
            channel.splitChunk(1, 5.5f);
            fail();
        } catch (EffectRuntimeException expected) {
            assertEquals("second too short", expected.getMessage());
        }
        assertEquals(2, channel.getChunks().size());
    }
}
