/*
 * Serves scrubbing frames from one MediaMetadataRetriever that stays open for the last path asked
 * for and is reopened only when the path changes. getFrameAtTime and release are synchronized, so
 * calls from several threads take turns with it.
 */
package cn.elvero.ae.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * Single frames of video files for scrubbing, scaled to a given height. Keeps the retriever of the
 * last file open.
 */
public class FrameRetriever {
    private MediaMetadataRetriever retriever;
    private String currentPath;

    public FrameRetriever() {
    }

    /**
     * @return the frame at or before timeUs, null if it can't be read
     */
    public synchronized Bitmap getFrameAtTime(String path, long timeUs, int height) {
        try {
            // currentPath is set only after setDataSource succeeds, so a failed open is retried on
            // the next call.
            if (retriever == null || !path.equals(currentPath)) {
                release();
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                currentPath = path;
            }
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            return scaleToHeight(frame, height);
        } catch (Exception e) {
            Log.w("AE_COMMON", "FrameRetriever can't read " + path + " at " + timeUs, e);
            return null;
        }
    }

    static Bitmap scaleToHeight(Bitmap frame, int height) {
        if (frame == null || height <= 0 || frame.getHeight() == height) {
            return frame;
        }
        // Keeps the aspect ratio: 1920x1080 scaled to height 180 gives width 320, and never less
        // than 1.
        int width = Math.max(1, Math.round(frame.getWidth() * height / (float) frame.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
        // createScaledBitmap may return the same bitmap, and only a new one lets the source be
        // recycled, so callers must not use the frame they passed in.
        if (scaled != frame) {
            frame.recycle();
        }
        return scaled;
    }

    public synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w("AE_COMMON", "FrameRetriever release", e);
            }
            retriever = null;
            currentPath = null;
        }
    }
}
