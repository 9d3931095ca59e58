package cn.elvero.ae.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Thumbnails of a video file: one frame every interval seconds from 0 up to the duration.
 */
public class FramesExtrator {

    /**
     * @param size height of the thumbnails in pixels
     * @return the frames, and true when a frame could not be read (the file is defective)
     */
    public static Pair<ArrayList<Bitmap>, Boolean> extractFrames(String path, int size, int intervalSec) {
        ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
        boolean defective = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = Long.parseLong(durationMs) * 1000L;
            long stepUs = intervalSec * 1000000L;
            for (long t = 0; t < durationUs; t += stepUs) {
                Bitmap frame = retriever.getFrameAtTime(t, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    defective = true;
                    continue;
                }
                frames.add(FrameRetriever.scaleToHeight(frame, size));
            }
        } catch (Exception e) {
            Log.w("AE_COMMON", "FramesExtrator can't read " + path, e);
            defective = true;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
        return new Pair<ArrayList<Bitmap>, Boolean>(frames, defective);
    }
}
