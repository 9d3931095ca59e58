package com.rd.car;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Stand-in for the CarRecorderKernel native library (the car recorder's media kernel), as a
 * Robolectric shadow of com.rd.car.MobileVideoTrimOrJoiner's static natives. It decodes no media:
 * the facts of a clip (duration, video size and fps, audio rate and channels) come from a table
 * that a run fills with {@link #putMediaInfo} for each path it uses, as Robolectric's own media
 * shadows do. A snapshot is a plain fill derived from its time stamp. A trim or join writes the
 * output from each clip's share [start/duration, end/duration] of its file's bytes, in order, at
 * 50 times the clips' play time, so that progress and stop can be seen. Natives no job calls keep
 * Robolectric's default answers.
 */
@DoNotInstrument
@Implements(className = "com.rd.car.MobileVideoTrimOrJoiner", isInAndroidSdk = false)
public class ShadowMobileVideoTrimOrJoiner {
    /** The kernel's one codec pair: H.264 ('avc1') video, AAC audio. */
    private static final int VIDEO_CODEC = 0x31637661;
    private static final int AUDIO_CODEC = 0x15002;
    /** Media ms handled per step, and the wall-clock ms that a step takes. */
    private static final int STEP_MS = 100;
    private static final int STEP_SLEEP_MS = STEP_MS / 50;

    private static final Map<String, int[]> facts = new ConcurrentHashMap<String, int[]>();
    private static final Map<Long, int[]> snapshots = new ConcurrentHashMap<Long, int[]>();
    private static final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();
    private static final AtomicLong handles = new AtomicLong();

    private static class Clip {
        String path;
        int[] facts;
        long start, end;
    }

    private static class Job {
        final boolean direct;
        final List<Clip> clips = new ArrayList<Clip>();
        volatile boolean stopped;
        volatile int progress;

        Job(boolean direct) {
            this.direct = direct;
        }
    }

    /** Registers a clip's facts; a clip without audio has rate and channels 0. */
    public static void putMediaInfo(String path, int durationMs, int width, int height, int fps,
                                    int sampleRate, int channels) {
        facts.put(path, new int[]{durationMs, width, height, fps, sampleRate, channels});
    }

    @Resetter
    public static void reset() {
        facts.clear();
        snapshots.clear();
        for (Job job : jobs.values()) {
            job.stopped = true;
        }
        jobs.clear();
    }

    /** The registered facts of an existing file, or null. */
    private static int[] factsOf(String path) {
        return path != null && new File(path).isFile() ? facts.get(path) : null;
    }

    @Implementation
    protected static int getMediaInfo(String videoFilePath, int[] videoConfiguration, int[] audioConfiguration) {
        if (videoFilePath == null || !new File(videoFilePath).isFile()) {
            return -1;
        }
        int[] f = facts.get(videoFilePath);
        if (f == null) {
            return 0;
        }
        long bytes = new File(videoFilePath).length();
        if (f[1] > 0) {
            int[] v = {f[1], f[2], f[3], (int) (bytes * 8000 / Math.max(f[0], 1)), VIDEO_CODEC};
            System.arraycopy(v, 0, videoConfiguration, 0, Math.min(v.length, videoConfiguration.length));
        }
        if (f[4] > 0) {
            int[] a = {f[4], f[5], 64000 * f[5], AUDIO_CODEC};
            System.arraycopy(a, 0, audioConfiguration, 0, Math.min(a.length, audioConfiguration.length));
        }
        return f[0];
    }

    @Implementation
    protected static long startSnapshot(String strMp4File) {
        int[] f = factsOf(strMp4File);
        if (f == null || f[1] <= 0) {
            return 0;
        }
        long h = handles.incrementAndGet();
        snapshots.put(h, f);
        return h;
    }

    @Implementation
    protected static boolean getSnapshot(long handle, long nTimeStamp, Bitmap bmpSnapshot, boolean isKeyFrame) {
        int[] f = snapshots.get(handle);
        if (f == null || nTimeStamp < 0 || nTimeStamp > f[0]) {
            return false;
        }
        int level = (int) (255 * nTimeStamp / Math.max(f[0], 1));
        bmpSnapshot.eraseColor(Color.rgb(level, level, level));
        return true;
    }

    @Implementation
    protected static boolean endSnapShot(long handle) {
        return snapshots.remove(handle) != null;
    }

    /** Re-encoding needs the target configurations, with a video size. */
    @Implementation
    protected static long prepareMediaTrimOrJoin(boolean bDirectJoin, int[] videoConfiguration, int[] audioConfiguration) {
        if (!bDirectJoin && (videoConfiguration == null || audioConfiguration == null
                || videoConfiguration[0] <= 0 || videoConfiguration[1] <= 0)) {
            return 0;
        }
        long h = handles.incrementAndGet();
        jobs.put(h, new Job(bDirectJoin));
        return h;
    }

    /** A direct join takes only clips of the first clip's size. */
    @Implementation
    protected static int addMediaTrimOrJoinClip(long handler, boolean bDirectJoin, String strVideoFilePath, long nStart, long nEnd) {
        Job job = jobs.get(handler);
        int[] f = facts.get(strVideoFilePath);
        if (job == null || job.direct != bDirectJoin || f == null || nStart < 0 || nStart >= nEnd || nEnd > f[0]) {
            return -1;
        }
        if (job.direct && !job.clips.isEmpty()
                && (job.clips.get(0).facts[1] != f[1] || job.clips.get(0).facts[2] != f[2])) {
            return -1;
        }
        Clip clip = new Clip();
        clip.path = strVideoFilePath;
        clip.facts = f;
        clip.start = nStart;
        clip.end = nEnd;
        job.clips.add(clip);
        return 1;
    }

    /** Blocks while writing dstPath; 1 when done, else 0 (no job), -1 (clip), -2 (output), -3 (stopped). */
    @Implementation
    protected static int startTrimOrJoin(long handler, boolean bDirectJoin, String dstPath) {
        Job job = jobs.get(handler);
        if (job == null || job.clips.isEmpty()) {
            return 0;
        }
        try {
            long total = 0;
            for (Clip c : job.clips) {
                long len = new File(c.path).length();
                total += share(len, c, c.end) - share(len, c, c.start);
            }
            OutputStream out;
            try {
                out = new FileOutputStream(dstPath);
            } catch (IOException e) {
                return -2;
            }
            long written = 0;
            try {
                for (Clip c : job.clips) {
                    RandomAccessFile in = new RandomAccessFile(c.path, "r");
                    try {
                        long len = in.length();
                        in.seek(share(len, c, c.start));
                        for (long t = c.start; t < c.end; t += STEP_MS) {
                            if (job.stopped) {
                                return -3;
                            }
                            byte[] buf = new byte[(int) (share(len, c, Math.min(t + STEP_MS, c.end)) - share(len, c, t))];
                            in.readFully(buf);
                            out.write(buf);
                            written += buf.length;
                            job.progress = (int) (total > 0 ? written * 100 / total : 100);
                            Thread.sleep(STEP_SLEEP_MS);
                        }
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
            job.progress = 100;
            return 1;
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            return -3;
        } finally {
            jobs.remove(handler);
        }
    }

    /** The byte offset of media time t in a clip of len bytes. */
    private static long share(long len, Clip c, long t) {
        return len * t / c.facts[0];
    }

    @Implementation
    protected static int stopTrimOrJoin(long handler, boolean bDirectJoin) {
        Job job = jobs.get(handler);
        if (job == null) {
            return 0;
        }
        job.stopped = true;
        return 1;
    }

    @Implementation
    protected static int getProgressForTrimOrJoin(long handle, boolean fastJoin) {
        Job job = jobs.get(handle);
        return job == null ? 0 : job.progress;
    }
}
