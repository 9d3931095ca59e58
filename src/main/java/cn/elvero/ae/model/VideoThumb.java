/*
 * Holds a bitmap taken from a video file at a given playback position, plus a string id built from
 * that path and position so the same frame of the same file gets the same key.
 */
package cn.elvero.ae.model;

import android.graphics.Bitmap;

/**
 * 缩略图
 */
public class VideoThumb {
    private Bitmap bitmap;
    private float videoPosition;
    private String videoFilePath;
    private String id;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(float videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Joins path and position with a question mark, e.g. "/a.mp4" at 2.5 gives "/a.mp4?2.5"; set
     * both fields first, since an unset path becomes the text "null".
     */
    public void generateId() {
        this.id = videoFilePath + "?" + videoPosition;
    }

    /**
     * The field keeps pointing at the recycled bitmap, so it must not be drawn after this call.
     */
    public void recyle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
