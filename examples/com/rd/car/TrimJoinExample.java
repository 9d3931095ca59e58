/*
 * Runs MobileVideoTrimOrJoiner twice: once trimming one clip to a range, once joining two clips.
 * ShadowMobileVideoTrimOrJoiner reports media facts registered per path, so the clip files only
 * need to exist. record writes a file and registers its facts. run attaches a fresh listener,
 * starts the job and pumps the main looper until the finish callback, then prints the output size.
 */
package com.rd.car;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Trims one recorded clip to a range and joins two clips with MobileVideoTrimOrJoiner, printing
 * the media info, the progress, the finish and the output size.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimJoinExample {

    static class PrintingListener implements MobileVideoTrimOrJoiner.MobileTrimOrJoinVideoListener {
        /**
         * Set only by onFinishTrimOrJoin and polled by the loop in run.
         */
        volatile boolean finished;

        @Override public void onStart(MobileVideoTrimOrJoiner t) { System.out.println("start"); }
        @Override public void onGetTrimOrJoinProgress(MobileVideoTrimOrJoiner t, int cur, int max) { System.out.println("progress: " + cur + "/" + max); }
        @Override public void onFinishTrimOrJoin(MobileVideoTrimOrJoiner t, int result, boolean cancelled, String detail) {
            finished = true;
            System.out.println("finish: result=" + result + " cancelled=" + cancelled + " detail=" + detail);
        }
    }

    /** The recorder's part: a clip file on storage; the kernel stand-in is told its media facts. */
    private static String record(File dir, String name, int ms) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds ms*50 zero bytes. clip_a at 20000 ms is 1,000,000 bytes, and clip_b
            // at 10000 ms is 500,000 bytes.
            out.write(new byte[ms * 50]);
        }
        // The registered duration is the same ms value that sized the file.
        ShadowMobileVideoTrimOrJoiner.putMediaInfo(f.getPath(), ms, 1280, 720, 30, 44100, 2);
        return f.getPath();
    }

    private static void run(MobileVideoTrimOrJoiner trimmer, File out) throws Exception {
        PrintingListener listener = new PrintingListener();
        // Each run gets a new listener, so a finished flag from an earlier job can't end this
        // wait.
        trimmer.setMobileVideoTrimmerListener(listener);
        trimmer.startTrimOrJoin();
        // Each round advances the looper 500 ms and sleeps 50 ms, for up to 1000 rounds: about 500
        // s of looper time and 50 s of real time. The loop doesn't fail on timeout, and the size
        // is printed either way.
        for (int i = 0; i < 1000 && !listener.finished; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        System.out.println("output " + out.getName() + ": " + out.length() + " bytes");
    }

    @Test
    public void trimAndJoin() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        String a = record(dir, "clip_a.mp4", 20000);
        String b = record(dir, "clip_b.mp4", 10000);
        // getMediaDuration is read from the facts registered in record, so it prints 20000 ms
        // here.
        System.out.println("clip_a.mp4: " + MobileVideoTrimOrJoiner.getMediaDuration(a) + " ms");

        File trimmed = new File(dir, "trimmed.mp4");
        MobileVideoTrimOrJoiner trimmer = new MobileVideoTrimOrJoiner(trimmed.getPath());
        trimmer.addMediaFile(a, 5000, 15000);
        run(trimmer, trimmed);

        File joined = new File(dir, "joined.mp4");
        // A new instance for the second output. The trimmer above is not reused.
        MobileVideoTrimOrJoiner joiner = new MobileVideoTrimOrJoiner(joined.getPath());
        joiner.addMediaFile(a);
        joiner.addMediaFile(b);
        run(joiner, joined);
    }
}
