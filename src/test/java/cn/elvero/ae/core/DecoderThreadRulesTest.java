package cn.elvero.ae.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import cn.elvero.ae.AeMedia;
import cn.elvero.ae.AfterEffectListener;
import cn.elvero.ae.Constants;
import cn.elvero.ae.exceptions.EffectException;
import cn.elvero.ae.model.Project;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The decoder threads' pacing, chunk switches and ends, each run on its own against a recording manager. */
@RunWith(RobolectricTestRunner.class)
public class DecoderThreadRulesTest {
    private final List<long[]> frames = new CopyOnWriteArrayList<long[]>();
    private final List<String> calls = new CopyOnWriteArrayList<String>();

    @After
    public void tail() {
        Constants.TAILER_LENGTH = 2;
    }

    /** Preview: frames are shown at the pace of their times, also after a pause; then the tail and the end. */
    @Test
    public void previewFramesKeepTheirTimeAndEndAfterTheTail() throws Exception {
        Constants.TAILER_LENGTH = 0.4f;
        Project project = project("/rules/p.mp4", 1);
        GLSurfaceView view = AeMedia.view();
        VideoPlayerTrackManager manager = new VideoPlayerTrackManager(view.getContext(), view, null, project, 640, 360) {
            @Override
            public void synchFramIndex(VideoTrackDecoderThread thread, long index, long ptsUs, int chunk, float pos) {
                frames.add(new long[]{ptsUs, System.nanoTime() / 1000});
            }

            @Override
            public AfterEffectListener.VideoTrackListener getTrackListener() {
                return listener;
            }
        };
        VideoTrackDecoderThread thread = new VideoTrackDecoderThread(manager, project, new VideoChannelExtractor(project.getMainChannel()), null);
        thread.start();
        assertTrue(thread.waitForSelfStarted());
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (frames.size() < 8 && System.nanoTime() < until) Thread.sleep(5);
        thread.pauseDecode();
        await("paused");
        int paused = frames.size();
        Thread.sleep(500);
        assertEquals(paused, frames.size());
        thread.resumeDecode();
        await("finished");
        thread.join(5000);

        assertEquals(30, frames.size());
        assertPaced(0, paused, 0.5);
        // after the pause the times count from the first frame again: no rush to catch up
        assertPaced(paused, frames.size(), 0.75);
        // ten tail steps of 1/25 s, each reported past the end of the channel, then the end
        assertEquals(calls.toString(), "playing 1.0", calls.get(calls.size() - 12));
        assertEquals("playing 1.36", calls.get(calls.size() - 3));
        assertEquals("playing 1.4", calls.get(calls.size() - 2));
    }

    /** The frames from..to-1 took at least share of their time span to show. */
    private void assertPaced(int from, int to, double share) {
        long shown = frames.get(to - 1)[1] - frames.get(from)[1];
        long due = frames.get(to - 1)[0] - frames.get(from)[0];
        assertTrue("frames " + from + "-" + to + " shown in " + shown + " us, due in " + due, shown >= due * share);
    }

    /** Export: frames of two files in one time line, then TAILER_LENGTH x fps + 1 tail frames between the two ends. */
    @Test
    public void exportDecodesBothFilesThenTheTail() throws Exception {
        Constants.TAILER_LENGTH = 0.5f;
        final Project project = project("/rules/a.mp4", 1);
        project.addChunk(AeMedia.clip("/rules/b.mp4", 1), -1);
        VideoExporterTrackManager manager = new VideoExporterTrackManager(null, null) {
            @Override
            public void synchFramIndex(VideoExportDecoderThread thread, long index, long ptsUs, boolean tail) {
                frames.add(new long[]{ptsUs, tail ? 1 : 0});
            }

            @Override
            public void videoChannelEos(boolean tail) {
                calls.add("eos " + tail + " after " + frames.size());
            }
        };
        VideoExportDecoderThread thread = new VideoExportDecoderThread(manager, project, project.getMainChannel(), null, 10);
        thread.start();
        thread.join(10000);

        assertEquals(calls.toString(), 2, calls.size());
        assertEquals("eos false after 60", calls.get(0));
        assertEquals("eos true after 66", calls.get(1));
        for (int i = 1; i < 60; i++) {
            assertEquals(i * 1000000L / 30, frames.get(i)[0], 1);
        }
        for (int i = 60; i < 66; i++) {
            assertEquals(1, frames.get(i)[1]);
            assertEquals(frames.get(59)[0] + (i - 59) * 100000L, frames.get(i)[0]);
        }
    }

    /** Export: a stop from another thread while a frame is handed on lets that frame reach the surface, then ends the thread. */
    @Test
    public void exportStopFromAnotherThreadLetsTheFrameInHandReachTheSurface() throws Exception {
        Project project = project("/rules/stop.mp4", 1);
        final AtomicInteger rendered = new AtomicInteger();
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.setOnFrameAvailableListener(t -> rendered.incrementAndGet());
        final VideoExportDecoderThread[] thread = new VideoExportDecoderThread[1];
        VideoExporterTrackManager manager = new VideoExporterTrackManager(null, null) {
            @Override
            public void synchFramIndex(VideoExportDecoderThread t, long index, long ptsUs, boolean tail) {
                frames.add(new long[]{ptsUs, tail ? 1 : 0});
                if (frames.size() == 5) {
                    new Thread(() -> thread[0].stopDecode()).start();
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            }

            @Override
            public void onExportFailed(Exception e) {
                calls.add("failed " + e);
            }
        };
        thread[0] = new VideoExportDecoderThread(manager, project, project.getMainChannel(), new Surface(texture), 10);
        thread[0].start();
        thread[0].join(10000);
        assertEquals(calls.toString(), 0, calls.size());
        assertEquals(5, frames.size());
        assertEquals(5, rendered.get());
    }

    /** Export: a decoder that cannot start (an empty time line) still ends a wait for its start. */
    @Test
    public void exportStartWaitEndsWhenTheDecoderCannotStart() throws Exception {
        Project project = new Project();
        final VideoExportDecoderThread thread = new VideoExportDecoderThread(null, project, project.getMainChannel(), null, 10);
        thread.start();
        Thread waiter = new Thread() {
            public void run() {
                thread.waitForSelfStarted();
            }
        };
        waiter.setDaemon(true);
        waiter.start();
        waiter.join(3000);
        assertFalse(waiter.isAlive());
    }

    /** The clip's sound ends with TAILER_LENGTH of silence; the music loops, fades after the channel and ends below zero. */
    @Test
    public void soundEndsAfterTheTailAndMusicLoopsUntilItFades() throws Exception {
        Constants.TAILER_LENGTH = 0.4f;
        Project project = project("/rules/s.mp4", 2);
        project.setBackgroundMusic(AeMedia.music("/rules/m.mp3", 48000, 1, 1));
        AudioTrackDecoderThread sound = new AudioTrackDecoderThread(new Sink(), project,
                new AudioVideoChannelExtractor(project.getMainChannel()), false, true);
        sound.start();
        sound.join(10000);
        // 2 s of 8 kHz sound in 16 samples, then four silent ones as long as the last (0.128 s each), then the end
        assertEquals(calls.toString(), 16 + 4 + 1, calls.size());
        assertEquals("sound 1.0 640", calls.get(19));
        assertEquals("sound eos", calls.get(20));

        calls.clear();
        AudioTrackDecoderThread music = new AudioTrackDecoderThread(new Sink(), project,
                new AudioChannelExtractor(project.getBgMusicChannel()), true, true);
        music.start();
        music.join(10000);
        // 1 s of music played over and over, fading out over 0.4 s past the 2 s channel
        String last = calls.get(calls.size() - 1);
        assertTrue(last, last.startsWith("music -") && last.endsWith(" 1024 eos"));
        float previous = 1;
        for (String c : calls) {
            float volume = Float.parseFloat(c.split(" ")[1]);
            assertTrue(c, volume <= previous);
            previous = volume;
        }
        // the file's last buffer, 896 long, came twice at full volume
        assertEquals(2, java.util.Collections.frequency(calls, "music 1.0 896"));
    }

    private Project project(String path, int seconds) throws Exception {
        Project project = new Project();
        project.addChunk(AeMedia.clip(path, seconds), -1);
        return project;
    }

    private void await(String call) throws InterruptedException {
        long until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!calls.contains(call)) {
            assertTrue("no " + call + " in " + calls, System.nanoTime() < until);
            Thread.sleep(5);
        }
    }

    /** Records each buffer the decoder hands on: its volume and length, or its end. */
    private class Sink extends AbstractAudioTrackManager {
        public void stop() {}
        public void release() {}
        public void configureRsample(AudioTrackDecoderThread t, int rate, int channels, boolean music) {}
        public void onDecocdErroe(Exception e) { calls.add("error " + e); }

        public boolean frameArrive(AudioTrackDecoderThread t, short[] pcm, float volume, boolean music, boolean eos) {
            calls.add((music ? "music" : "sound") + (pcm == null ? "" : " " + volume + " " + pcm.length) + (eos ? " eos" : ""));
            return eos;
        }
    }

    private final AfterEffectListener.VideoTrackListener listener = new AfterEffectListener.VideoTrackListener() {
        public void onPlaying(float t, float duration, int chunk, float pos) { if (chunk < 0) calls.add("playing " + t); }
        public void onplayingChunkEnd(float end, float duration, int chunk, float length) {}
        public void onPlayStart() {}
        public void onPlayPaused() { calls.add("paused"); }
        public void onPlayResume() { calls.add("resumed"); }
        public void onPlayFinished() { calls.add("finished"); }
        public void onPlayingFailed(EffectException e) { calls.add("failed " + e); }
        public void setSum(long sum) {}
        public void onExportStarted() {}
        public void onExporting(float rate) {}
        public void onExportFailed(Exception e) {}
        public void onExportFinished(String file, boolean done) {}
    };
}
