/*
 * Tests FilterPlaybackView and FilterVideoEditor inside a Robolectric Activity. Each clip file has
 * its media facts registered with ShadowFilterVideoEditor under its path. One Events list serves
 * as both the playback listener and the save listener, so playback and save callbacks land in a
 * single timeline. waitFor moves the main looper forward until a condition holds. assertRefused
 * expects a FilterVideoEditorException for each call that breaks an editor rule, such as a change
 * of path during a save, a duplicate mix audio, or a mute while playing.
 */
package com.rd.car.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.MediaController.MediaPlayerControl;

import com.lorrirel.components.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Filter preview, filter save, and the editor's state rules. */
@RunWith(RobolectricTestRunner.class)
public class FilterVideoEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final Events events = new Events();

    /** What the playback and save listeners heard, in order. */
    static class Events extends CopyOnWriteArrayList<String> implements
            FilterPlaybackView.FilterPlaybackViewListener, FilterVideoEditor.FilterVideoEditorListener {
        /**
         * When this is set, onFilterVideoSaving returns false, which the save treats as a cancel
         * request and ends as "end false true".
         */
        volatile boolean cancelOnProgress;

        /**
         * Returning true marks the error as handled; the entry records only the result code, such
         * as "error -2".
         */
        @Override public boolean onError(MediaPlayerControl mp, int resultCode, String msg) { add("error " + resultCode); return true; }
        @Override public void onPrepared(MediaPlayerControl mp) { add("prepared"); }
        @Override public void onCompletion(MediaPlayerControl mp) { add("completion"); }
        @Override public void onFilterVideoSaveStart() { add("saveStart"); }
        @Override public boolean onFilterVideoSaving(int progress, int max) { add("saving " + progress); return !cancelOnProgress; }
        @Override public void onFilterVideoEnd(boolean succeeded, boolean cancelled) { add("end " + succeeded + " " + cancelled); }
        @Override public void onFilterVideoSaveError(int errorType, int ret, String message) { add("saveError " + errorType + " " + ret); }
    }

    interface Condition { boolean met(); }

    /**
     * Lets the lambdas passed to assertRefused throw checked exceptions.
     */
    interface Edit { void run() throws Exception; }

    private static void assertRefused(String rule, Edit edit) throws Exception {
        try {
            edit.run();
            // The AssertionError from fail is not a FilterVideoEditorException, so it escapes the
            // catch below and fails the test.
            fail(rule);
        } catch (FilterVideoEditorException expected) {
        }
    }

    /** Runs the main looper (and the clock with it) until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Up to 500 rounds, each moving the looper 20 ms forward and sleeping 5 ms; the final
        // assert reports a condition that never came true.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.met());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A clip file of 4000 bytes with its media facts registered: 320x240, 10 fps. */
    private String clip(String name, int durationMs) throws IOException {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file always holds 4000 zero bytes, whatever the duration, so a save's output
            // size can be compared with the source's size.
            out.write(new byte[4000]);
        }
        // Registers 320x240 at 10 fps with 44100 Hz stereo audio; param() asks for the same size
        // and frame rate.
        ShadowFilterVideoEditor.putMediaFacts(file.getPath(), durationMs, 320, 240, 10, 44100, 2);
        return file.getPath();
    }

    /** A playback view in the Activity, with filter 1 from a raw resource, prepared on path. */
    private FilterPlaybackView preview(String path) throws Exception {
        FilterPlaybackView view = new FilterPlaybackView(activity, null);
        view.addFilter(1, R.raw.rdcar_filter_warm);
        // The listener is set before the path, so the "prepared" event that preview waits for is
        // recorded.
        view.setPlaybackListener(events);
        view.setVideoPath(path);
        activity.setContentView(view);
        waitFor(() -> events.contains("prepared"));
        return view;
    }

    @Test
    public void previewPlaysPausesResumesAndCompletes() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 600));
        assertEquals(600, view.getDuration());
        assertTrue(view.switchFilterId(1));
        view.muteMainVideo(true);
        String music = tmp.newFile("music.mp3").getPath();
        view.addMixAudio(music, 0, 600, 1f);
        // Clearing the list lets the same file be added again, which mixAudioAndMuteRules shows is
        // otherwise refused as a duplicate.
        view.clearAllMixAudio();
        view.addMixAudio(music, 0, 300, 2f);

        view.start();
        waitFor(() -> FilterVideoEditor.getPlaybackCurrentPosition() >= 200);
        view.pause();
        int pausedAt = FilterVideoEditor.getPlaybackCurrentPosition();
        // A further 500 ms of looper time must not move the position while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(pausedAt, FilterVideoEditor.getPlaybackCurrentPosition());
        assertTrue(view.isPausing());

        view.start();
        assertTrue(view.isPlaying());
        waitFor(() -> events.contains("completion"));
        assertFalse(view.isPlaying());
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
    }

    @Test
    public void invalidPathRefused() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 600));
        assertRefused("missing file", () -> view.setVideoPath(new File(tmp.getRoot(), "missing.mp4").getPath()));
        // This file exists, so the path is accepted, but it has no registered facts; the failure
        // comes later as "error -1", and the duration is then -1.
        view.setVideoPath(tmp.newFile("notes.txt").getPath());
        waitFor(() -> events.contains("error -1"));
        assertEquals(-1, view.getDuration());
    }

    private static EditorParam param() {
        EditorParam param = new EditorParam();
        param.nVideoWidth = 320;
        param.nVideoHeight = 240;
        param.nVideoBitrate = 800000;
        param.nFps = 10;
        return param;
    }

    @Test
    public void saveWritesOutputWithProgress() throws Exception {
        String path = clip("a.mp4", 1500);
        FilterPlaybackView view = preview(path);
        File out = new File(tmp.getRoot(), "out.mp4");
        view.saveVideo(out.getPath(), param(), events);
        waitFor(() -> events.contains("end true false"));
        // Entry 0 is "prepared" from preview, so "saveStart" must be the first event of the save.
        assertEquals("saveStart", events.get(1));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.matches("saving [1-9][0-9]*")));
        // The output must have the same length as the 4000-byte source.
        assertEquals(new File(path).length(), out.length());
    }

    @Test
    public void saveCancelledFromProgress() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 1500));
        File out = new File(tmp.getRoot(), "out.mp4");
        events.cancelOnProgress = true;
        view.saveVideo(out.getPath(), param(), events);
        waitFor(() -> events.contains("end false true"));
        // A save that is cancelled leaves no output file behind.
        assertFalse(out.exists());
    }

    /** A save that fails to prepare is reported, and the editor then takes a new path. */
    @Test
    public void failedSavePrepareReported() throws Exception {
        String path = clip("a.mp4", 600);
        FilterVideoEditor editor = new FilterVideoEditor(activity);
        editor.setVideoPath(path);
        activity.setContentView(editor);
        // Waits for the source to be ready before deleting it, so the save itself, not the path,
        // meets the missing file.
        waitFor(() -> editor.mSourceReady);
        assertTrue(new File(path).delete());
        editor.saveVideo(new File(tmp.getRoot(), "out.mp4").getPath(), param(), events);
        waitFor(() -> events.contains("end false false"));
        // The failure is reported both as a prepare-type save error with -1 and as an end with
        // neither success nor cancel.
        assertTrue(events.toString(), events.contains("saveError " + FilterVideoEditor.ERROR_TYPE_PREPAREING + " -1"));
        // After the failed save, the editor still takes and prepares a new path.
        editor.setVideoPath(clip("b.mp4", 600));
        waitFor(() -> editor.mSourceReady);
    }

    /** A save with no listener stops on cancelSave, and leaves no output. */
    @Test
    public void saveWithoutListenerCancelled() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 1500));
        File out = new File(tmp.getRoot(), "out.mp4");
        view.saveVideo(out.getPath(), param(), null);
        // The file's existence shows that the save has started writing before the cancel arrives.
        waitFor(out::exists);
        view.cancelSave();
        waitFor(() -> !view.isSaving());
        assertFalse(out.exists());
    }

    @Test
    public void savingBlocksPreviewUntilPauseCancelsIt() throws Exception {
        FilterPlaybackView early = new FilterPlaybackView(activity, null);
        // A view that has no prepared source refuses to save at all.
        assertRefused("source not ready", () -> early.saveVideo(new File(tmp.getRoot(), "early.mp4").getPath(), param(), events));
        String path = clip("a.mp4", 1500);
        FilterPlaybackView view = preview(path);
        view.start();
        view.saveVideo(new File(tmp.getRoot(), "out.mp4").getPath(), param(), events);
        // Starting a save stops playback that was already running.
        assertFalse(view.isPlaying());
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("saving")));

        view.start();
        // A start during the save fails asynchronously with "error -2" instead of throwing.
        waitFor(() -> events.contains("error -2"));
        assertFalse(view.isPlaying());
        assertRefused("path changed while saving", () -> view.setVideoPath(path));
        // Pausing the view cancels the running save, which then ends as cancelled.
        view.onPause();
        waitFor(() -> events.contains("end false true"));
    }

    @Test
    public void filterIndexChecks() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 600));
        // Index 0 is the filter in use at first, so switching to it reports false, and so does
        // index 2, which was never added.
        assertFalse("index in use", view.switchFilterId(0));
        assertFalse("index not loaded", view.switchFilterId(2));
        assertTrue(view.switchFilterId(1));
        assertFalse("index in use", view.switchFilterId(1));
        assertTrue(view.switchFilterId(0));
    }

    @Test
    public void mixAudioAndMuteRules() throws Exception {
        FilterPlaybackView view = preview(clip("a.mp4", 600));
        String music = tmp.newFile("music.mp3").getPath();
        view.addMixAudio(music, 0, 600, 1f);
        // The same file is refused again even with a different range.
        assertRefused("duplicate", () -> view.addMixAudio(music, 0, 300, 1f));
        assertRefused("missing file", () -> view.addMixAudio(music + ".gone", 0, 300, 1f));
        view.start();
        String other = tmp.newFile("b.mp3").getPath();
        // Once playback runs, both adding mix audio and muting the main video are refused.
        assertRefused("added while playing", () -> view.addMixAudio(other, 0, 300, 1f));
        assertRefused("muted while playing", () -> view.muteMainVideo(true));
    }
}
