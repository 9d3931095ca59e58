/*
 * Previews a clip in FilterPlaybackView under Robolectric and then saves it through the same view.
 * ShadowFilterVideoEditor answers with media facts registered for the clip's path, so the file's
 * bytes are never parsed. One Printer object serves as both the playback listener and the save
 * listener. Its flags mark prepared, completion and save end, and waitFor advances the looper
 * until the next flag is set. The steps are ordered: the filter and listener are set before the
 * path, playback starts only after prepared, and saving starts only after completion.
 */
package com.rd.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.MediaController.MediaPlayerControl;

import com.lorrirel.components.R;
import com.rd.car.editor.EditorParam;
import com.rd.car.editor.FilterPlaybackView;
import com.rd.car.editor.FilterVideoEditor;
import com.rd.car.editor.ShadowFilterVideoEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Previews a clip in a FilterPlaybackView (warm filter from a raw resource) inside an Activity,
 * plays it to the end, then saves it with an EditorParam, printing prepared, progress and the saved
 * file's size.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterEditorExample {

    static class Printer implements FilterPlaybackView.FilterPlaybackViewListener,
            FilterVideoEditor.FilterVideoEditorListener {
        /**
         * These flags are polled by waitFor conditions, one per stage of the run.
         */
        volatile boolean prepared, completed, ended;

        @Override public void onPrepared(MediaPlayerControl mp) { prepared = true; System.out.println("prepared: duration=" + mp.getDuration() + " ms"); }
        @Override public void onCompletion(MediaPlayerControl mp) { completed = true; System.out.println("completion"); }
        @Override public boolean onError(MediaPlayerControl mp, int resultCode, String msg) { System.out.println("error: " + resultCode + " " + msg); return true; }
        @Override public void onFilterVideoSaveStart() { System.out.println("save start"); }
        @Override public boolean onFilterVideoSaving(int progress, int max) { System.out.println("progress: " + progress + "/" + max); return true; }
        @Override public void onFilterVideoEnd(boolean succeeded, boolean cancelled) { ended = true; System.out.println("end: succeeded=" + succeeded + " cancelled=" + cancelled); }
        @Override public void onFilterVideoSaveError(int errorType, int ret, String message) { System.out.println("save error: " + errorType + " " + ret + " " + message); }
    }

    interface Condition { boolean met(); }

    /** Runs the app's main looper (renderer and playback clock) until the condition holds. */
    private static void waitFor(Condition condition) throws InterruptedException {
        // Each step advances the looper clock 20 ms and sleeps 5 ms of real time, up to 500 steps,
        // about 10 s of looper time. The loop then returns without failing.
        for (int i = 0; i < 500 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    @Test
    public void previewAndSave() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The clip: a file and its media facts for the engine stand-in (2 s, 640x360, 10 fps).
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 64 KB of zeros. The playback and save calls get the clip's duration, size and rate
            // from the facts registered for this path below.
            out.write(new byte[64 * 1024]);
        }
        ShadowFilterVideoEditor.putMediaFacts(clip.getPath(), 2000, 640, 360, 10, 44100, 2);

        final Printer printer = new Printer();
        FilterPlaybackView view = new FilterPlaybackView(activity, null);
        // Registers filter id 1 from a raw resource. switchFilterId(1) later selects this same id.
        view.addFilter(1, R.raw.rdcar_filter_warm);
        view.setPlaybackListener(printer);
        view.setVideoPath(clip.getPath());
        activity.setContentView(view);
        waitFor(() -> printer.prepared);
        // Runs only after prepared, so the filter switch applies to a loaded clip.
        System.out.println("filter 1: " + view.switchFilterId(1));
        view.start();
        waitFor(() -> printer.completed);

        EditorParam param = new EditorParam();
        // The output size and frame rate repeat the registered facts, 640x360 at 10 fps. The
        // bitrate is 1,000,000.
        param.nVideoWidth = 640;
        param.nVideoHeight = 360;
        param.nVideoBitrate = 1000 * 1000;
        param.nFps = 10;
        File saved = new File(activity.getCacheDir(), "filtered.mp4");
        // printer is passed again as the save listener, and its onFilterVideoEnd sets the flag
        // that the next wait checks.
        view.saveVideo(saved.getPath(), param, printer);
        waitFor(() -> printer.ended);
        System.out.println("saved: " + saved.getName() + " " + saved.length() + " bytes");
        view.cleanUp();
    }
}
