package cn.elvero.ae.model;

import java.util.ArrayList;

/**
 * The thumbnails shown under a chunk: the thumbs of its file, one per interval seconds, and the
 * part of them (begin and length, in thumbs) that the chunk covers.
 */
public class ChunkThumbs {
    private int interval;
    private ArrayList<VideoThumb> thumbs;
    private int thumbWidth;
    private float begin;
    private float length;
    private float totalLength;

    /**
     * The copy shares the thumbs (the bitmaps belong to the file) and copies the range.
     */
    public static ChunkThumbs cloneChunkThumbs(ChunkThumbs src) {
        if (src == null) {
            return null;
        }
        ChunkThumbs copy = new ChunkThumbs();
        copy.interval = src.interval;
        copy.thumbs = src.thumbs;
        copy.thumbWidth = src.thumbWidth;
        copy.begin = src.begin;
        copy.length = src.length;
        copy.totalLength = src.totalLength;
        return copy;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public ArrayList<VideoThumb> getThumbs() {
        return thumbs;
    }

    public void setThumbs(ArrayList<VideoThumb> thumbs) {
        this.thumbs = thumbs;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public float getBegin() {
        return begin;
    }

    public void setBegin(float begin) {
        this.begin = begin;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setTotalLength(float totalLength) {
        this.totalLength = totalLength;
    }

    @Override
    public String toString() {
        return "ChunkThumbs[interval=" + interval + ", thumbs=" + (thumbs != null ? thumbs.size() : 0) + ", thumbWidth="
                + thumbWidth + ", begin=" + begin + ", length=" + length + ", totalLength=" + totalLength + "]";
    }
}
