/*
 * Tests MobileVideoTrimOrJoiner's static media info and snapshot calls and its trim, join and
 * cancel jobs. Each clip file holds one byte per millisecond of its duration, and its facts are
 * registered with ShadowMobileVideoTrimOrJoiner under its path. run() attaches a recording
 * Listener, starts the job and moves the main looper until the finish callback, and can cancel
 * once progress has been seen. Results are checked through the finish string, the fastJoin field
 * read by reflection, and the output file, whose size or exact bytes follow from the millisecond
 * ranges.
 */
package com.rd.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.rd.car.modal.AudioConfiguration;
import com.rd.car.modal.VideoConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Media info and snapshot, trim/join and cancel, through the kernel stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MobileVideoTrimOrJoinerTest {
    /**
     * Each test gets a fresh folder, and "out.mp4" inside it is the output path of every job in
     * that test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Writes a clip of 1 byte per ms (byte i = i % 251) and registers its facts. */
    private String clip(String name, int ms, int w, int h, int fps, int rate, int channels) throws Exception {
        File f = dir.newFile(name);
        byte[] b = new byte[ms];
        for (int i = 0; i < ms; i++) {
            // Gives each offset known content; for example, byte 2000 holds 2000 % 251 = 243,
            // stored as -13. A slice taken at the wrong offset therefore fails the array compare
            // unless the shift is a multiple of 251.
            b[i] = (byte) (i % 251);
        }
        Files.write(f.toPath(), b);
        // Keyed by the file's path, so only paths made by clip() have facts; any other path is
        // treated as unknown or missing.
        ShadowMobileVideoTrimOrJoiner.putMediaInfo(f.getPath(), ms, w, h, fps, rate, channels);
        return f.getPath();
    }

    private String clip(String name, int ms) throws Exception {
        // The default facts are 640x480 at 25 fps with 44100 Hz stereo audio; fastJoinChoice
        // varies one of them at a time.
        return clip(name, ms, 640, 480, 25, 44100, 2);
    }

    static class Listener implements MobileVideoTrimOrJoiner.MobileTrimOrJoinVideoListener {
        /**
         * Callbacks may arrive on another thread while the test thread reads them, hence a
         * concurrent list and a volatile finish.
         */
        final List<String> calls = new CopyOnWriteArrayList<String>();
        volatile String finish;

        @Override public void onStart(MobileVideoTrimOrJoiner t) { calls.add("start"); }
        @Override public void onGetTrimOrJoinProgress(MobileVideoTrimOrJoiner t, int cur, int max) { calls.add("progress:" + cur + "/" + max); }
        @Override public void onFinishTrimOrJoin(MobileVideoTrimOrJoiner t, int result, boolean cancelled, String detail) {
            // Kept as "result:cancelled:detail", so a success reads "1:false:null".
            finish = result + ":" + cancelled + ":" + detail;
        }
    }

    /** Starts the job and runs the main looper (1 s of its time per 20 ms) until it finishes. */
    private static Listener run(MobileVideoTrimOrJoiner trimmer, boolean cancel) throws Exception {
        Listener l = new Listener();
        trimmer.setMobileVideoTrimmerListener(l);
        trimmer.startTrimOrJoin();
        // Up to 1000 rounds, each moving the looper 500 ms forward and then sleeping 10 ms, and
        // stopping as soon as finish is set.
        for (int i = 0; i < 1000 && l.finish == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // More than one call means something after "start" has arrived, so the cancel goes in
            // once, mid-job, and then the flag is cleared.
            if (cancel && l.calls.size() > 1) {
                trimmer.cancelTrimOrJoin();
                cancel = false;
            }
            Thread.sleep(10);
        }
        // The message includes the calls, so a timeout shows how far the job got.
        assertTrue(l.calls.toString(), l.finish != null && l.calls.get(0).equals("start"));
        return l;
    }

    private static boolean progressed(Listener l) {
        for (String s : l.calls) {
            // Counts only a nonzero step out of 100: "progress:37/100" counts, while
            // "progress:0/100" does not.
            if (s.matches("progress:([1-9]\\d*)/100")) {
                return true;
            }
        }
        return false;
    }

    private MobileVideoTrimOrJoiner joiner(String... clips) throws Exception {
        MobileVideoTrimOrJoiner t = new MobileVideoTrimOrJoiner(new File(dir.getRoot(), "out.mp4").getPath());
        for (String c : clips) {
            t.addMediaFile(c);
        }
        return t;
    }

    private byte[] out() throws Exception {
        return Files.readAllBytes(new File(dir.getRoot(), "out.mp4").toPath());
    }

    @Test
    public void mediaInfoOfRegisteredAndMissingClips() throws Exception {
        String path = clip("a.mp4", 4000);
        VideoConfiguration vc = new VideoConfiguration();
        AudioConfiguration ac = new AudioConfiguration();
        assertEquals(4000, MobileVideoTrimOrJoiner.getMediaInfo(path, vc, ac));
        assertEquals(640, vc.getVideoWidth());
        assertEquals(480, vc.getVideoHeight());
        assertEquals(44100, ac.getConfiguration()[0]);
        assertEquals(4000, MobileVideoTrimOrJoiner.getMediaDuration(path));
        // An unregistered, missing file gives a duration of zero or less, not an exception.
        assertTrue(MobileVideoTrimOrJoiner.getMediaDuration(new File(dir.getRoot(), "none.mp4").getPath()) <= 0);
    }

    @Test
    public void snapshotInRangeOutOfRangeAndOddSize() throws Exception {
        String path = clip("a.mp4", 4000);
        Bitmap bmp = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        // Shows three outcomes for a 4000 ms clip: 1 at 2000 ms, -2 at 5000 ms, which is past the
        // end, and -1 for a missing file.
        assertEquals(1, MobileVideoTrimOrJoiner.getVideoSnapshot(path, bmp, 2000));
        assertEquals(-2, MobileVideoTrimOrJoiner.getVideoSnapshot(path, bmp, 5000));
        assertEquals(-1, MobileVideoTrimOrJoiner.getVideoSnapshot(path + ".gone", bmp, 0));
        try {
            // The bitmap's width must be even; a width of 15 throws instead of returning a code.
            MobileVideoTrimOrJoiner.getVideoSnapshot(path, Bitmap.createBitmap(15, 8, Bitmap.Config.ARGB_8888), 0);
            fail("odd width taken");
        } catch (InvalidParameterException expected) {
        }
    }

    @Test
    public void trimWritesTheRangeWithProgress() throws Exception {
        String path = clip("a.mp4", 20000);
        MobileVideoTrimOrJoiner t = new MobileVideoTrimOrJoiner(new File(dir.getRoot(), "out.mp4").getPath());
        // Keeps milliseconds 2000 up to 12000 of a 20000 ms clip, so the output must be exactly
        // bytes 2000 to 11999, 10000 bytes.
        assertTrue(t.addMediaFile(path, 2000, 12000));
        Listener l = run(t, false);
        assertEquals("1:false:null", l.finish);
        assertTrue(l.calls.toString(), progressed(l));
        assertFalse(t.isTrimOrJoining());
        byte[] all = Files.readAllBytes(new File(path).toPath());
        assertArrayEquals(Arrays.copyOfRange(all, 2000, 12000), out());
    }

    @Test
    public void joinOfMatchingClipsIsFast() throws Exception {
        MobileVideoTrimOrJoiner t = joiner(clip("a.mp4", 6000), clip("b.mp4", 4000));
        Listener l = run(t, false);
        assertEquals("1:false:null", l.finish);
        assertTrue(l.calls.toString(), progressed(l));
        // Two clips with identical facts take the fast path, and the output is their 6000 + 4000
        // bytes.
        assertTrue((Boolean) ReflectionHelpers.getField(t, "fastJoin"));
        assertEquals(10000, out().length);
    }

    @Test
    public void joinOfDifferingClipsReencodes() throws Exception {
        // The second clip differs only in size (1280x720), which is enough to force a re-encode;
        // the output is still 3000 + 2000 bytes.
        MobileVideoTrimOrJoiner t = joiner(clip("a.mp4", 3000), clip("b.mp4", 2000, 1280, 720, 25, 44100, 2));
        assertEquals("1:false:null", run(t, false).finish);
        assertFalse((Boolean) ReflectionHelpers.getField(t, "fastJoin"));
        assertEquals(5000, out().length);
    }

    @Test
    public void cancelStopsTheJob() throws Exception {
        MobileVideoTrimOrJoiner t = joiner(clip("a.mp4", 60000));
        // The 60000 ms clip gives the job time to report progress before the cancel.
        Listener l = run(t, true);
        // The job must end as cancelled with a result other than 1, and it must write less than
        // the whole clip.
        assertTrue(l.finish, l.finish.matches("-?\\d+:true:null") && !l.finish.startsWith("1:"));
        assertTrue(out().length < 60000);
    }

    @Test
    public void badRangeAndMissingFileAreRefusedAtAdd() throws Exception {
        String path = clip("a.mp4", 10000);
        MobileVideoTrimOrJoiner t = new MobileVideoTrimOrJoiner();
        // Each pair is refused at add time with -1: a start after the end, an end of 0, an end
        // past the 10000 ms duration, and a start equal to the end.
        int[][] bad = {{2000, 1000}, {2000, 0}, {0, 12000}, {10000, 10000}};
        for (int[] r : bad) {
            try {
                t.addMediaFile(path, r[0], r[1]);
                fail(Arrays.toString(r));
            } catch (TrimOrJoinerException e) {
                assertEquals(-1, e.getResult());
            }
        }
        assertTrue(t.addMediaFile(path, 0, 10000));
        // The bounds are inclusive at the top, so both the full range and the last millisecond
        // (9999 to 10000) are accepted.
        assertTrue(t.addMediaFile(path, 9999, 10000));
        try {
            t.addMediaFile(path + ".gone");
            fail("missing file added");
        } catch (TrimOrJoinerException e) {
            assertTrue(e.getResult() <= 0);
        }
        try {
            // An empty list is refused when the job starts, with -2, rather than when it is built.
            new MobileVideoTrimOrJoiner().startTrimOrJoin();
            fail("started with no clips");
        } catch (TrimOrJoinerException e) {
            assertEquals(-2, e.getResult());
        }
    }

    /** Fast join asks for equal width, height and video codec, and equal audio; fps may differ. */
    @Test
    public void fastJoinChoice() throws Exception {
        String a = clip("a.mp4", 1000);
        String[][] cases = {
                {clip("fps.mp4", 1000, 640, 480, 30, 44100, 2), "true"},
                {clip("mono.mp4", 1000, 640, 480, 25, 44100, 1), "false"},
                {clip("rate.mp4", 1000, 640, 480, 25, 48000, 2), "false"},
                {clip("tall.mp4", 1000, 640, 360, 25, 44100, 2), "false"},
        };
        for (String[] c : cases) {
            // Clip a is the default 640x480, 25 fps, 44100 Hz stereo clip. Each case changes one
            // fact, and every join still writes 1000 + 1000 bytes.
            MobileVideoTrimOrJoiner t = joiner(a, c[0]);
            assertEquals("1:false:null", run(t, false).finish);
            assertEquals(c[0], Boolean.valueOf(c[1]), ReflectionHelpers.getField(t, "fastJoin"));
            assertEquals(2000, out().length);
        }
        VideoConfiguration v = new VideoConfiguration(new int[]{640, 480, 25, 1, 7});
        // From these two checks: a differing fifth value refuses fast join, while differing third
        // and fourth values do not.
        assertFalse(v.equalsForFastJoin(new VideoConfiguration(new int[]{640, 480, 25, 1, 8})));
        assertTrue(v.equalsForFastJoin(new VideoConfiguration(new int[]{640, 480, 30, 2, 7})));
    }

    /** A clip gone before the start, an unwritable output, and a failed prepare end the job. */
    @Test
    public void failuresReachTheFinish() throws Exception {
        String gone = clip("gone.mp4", 1000);
        MobileVideoTrimOrJoiner t = joiner(clip("a.mp4", 1000), gone);
        // The clip is deleted after it was added, so the failure surfaces only when the job runs,
        // as a negative result that is not marked cancelled.
        assertTrue(new File(gone).delete());
        assertTrue(run(t, false).finish.matches("-\\d+:false:null"));

        // The "no/dir" folders are never created, so the output cannot be opened.
        t = new MobileVideoTrimOrJoiner(new File(dir.getRoot(), "no/dir/out.mp4").getPath());
        t.addMediaFile(clip("b.mp4", 1000));
        assertTrue(run(t, false).finish.matches("-\\d+:false:null"));

        // Re-encoding to an audio-only first clip has no video size: the kernel refuses to prepare.
        t = joiner(clip("audio.mp4", 1000, 0, 0, 0, 44100, 2), clip("c.mp4", 1000));
        Listener l = run(t, false);
        assertEquals("-1:false:Trim or join file list is null!", l.finish);
    }

    /** After a refused prepare the job no longer runs, so there is nothing for a cancel to stop. */
    @Test
    public void aFailedPrepareLeavesNoJobRunning() throws Exception {
        MobileVideoTrimOrJoiner t = joiner(clip("audio.mp4", 1000, 0, 0, 0, 44100, 2), clip("c.mp4", 1000));
        run(t, false);
        // The cancel below must return quietly, because no job is left running after the failed
        // prepare.
        assertFalse(t.isTrimOrJoining());
        t.cancelTrimOrJoin();
    }
}
