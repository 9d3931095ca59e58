/*
 * Keeps a chunk's frame ranges as integers and its times as floats. srcBegin and srcEnd pick
 * frames of the file, and begin places them in the channel. Length, end and duration are computed
 * from these on each call at the file's frame rate. A new chunk covers the whole file from channel
 * frame 0, and the time fields stay 0 until they are set from outside.
 */
package cn.elvero.ae.model;

/**
 * One piece of a video file on the timeline: source frames [srcBegin, srcEnd) of the file, placed
 * at channel frame begin. The time fields are set by VideoChannel.refreshChunks.
 */
public class Chunk {
    private VideoFile videoFile;

    private int begin;
    private int srcBegin;
    private int srcEnd;

    private float timeBegin;
    private float timeEnd;
    private float timeSrcBegin;
    private float timeSrcEnd;

    private float volume = 1.0f;

    private ChunkThumbs chunkThumbs;

    public Chunk(VideoFile videoFile) {
        this.videoFile = videoFile;
        this.begin = 0;
        this.srcBegin = 0;
        // The whole file: 10.0 s at 30 fps gives Math.round(300.0) = 300 frames.
        this.srcEnd = getMaxLength();
    }

    public boolean validate() {
        // Valid needs a file, a source range inside 0..getMaxLength() and at least one frame; the
        // length test also requires srcBegin below srcEnd.
        return videoFile != null && srcBegin >= 0 && srcEnd <= getMaxLength() && getLength() > 0;
    }

    public VideoFile getVideoFile() {
        return videoFile;
    }

    /**
     * Frames of the whole file.
     */
    public int getMaxLength() {
        return Math.round(videoFile.getDuration() * videoFile.getFps());
    }

    public float getFps() {
        return videoFile.getFps();
    }

    public int getLength() {
        return srcEnd - srcBegin;
    }

    /**
     * Seconds the chunk plays.
     */
    public float getDuration() {
        // Frames divided by frame rate: 60 frames at 30 fps are 2.0 s.
        return getLength() / getFps();
    }

    public int getBegin() {
        return begin;
    }

    /**
     * The setters do not check their values against each other; validate() reports a bad
     * combination.
     */
    public void setBegin(int begin) {
        this.begin = begin;
    }

    /**
     * Channel frame after the last one of this chunk.
     */
    public int getEnd() {
        // Exclusive end: begin 90 with 60 frames gives 150.
        return begin + getLength();
    }

    public int getSrcBegin() {
        return srcBegin;
    }

    public void setSrcBegin(int srcBegin) {
        this.srcBegin = srcBegin;
    }

    public int getSrcEnd() {
        return srcEnd;
    }

    public void setSrcEnd(int srcEnd) {
        this.srcEnd = srcEnd;
    }

    public float getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(float timeBegin) {
        this.timeBegin = timeBegin;
    }

    public float getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(float timeEnd) {
        this.timeEnd = timeEnd;
    }

    public float getTimeSrcBegin() {
        return timeSrcBegin;
    }

    public void setTimeSrcBegin(float timeSrcBegin) {
        this.timeSrcBegin = timeSrcBegin;
    }

    public void setTimeSrcEnd(float timeSrcEnd) {
        this.timeSrcEnd = timeSrcEnd;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public ChunkThumbs getChunkThumbs() {
        return chunkThumbs;
    }

    public void setChunkThumbs(ChunkThumbs chunkThumbs) {
        this.chunkThumbs = chunkThumbs;
    }

    public String toString() {
        return prettyString();
    }

    public String prettyString() {
        // Reads the file path, so this needs a chunk that has a file.
        return "[" + videoFile.getFilePath() + " src:" + srcBegin + "-" + srcEnd + ", frames:" + begin + "-" + getEnd()
                + ", time:" + timeBegin + "-" + timeEnd + "s, src time:" + timeSrcBegin + "-" + timeSrcEnd
                + "s, volume:" + volume + "]";
    }
}
