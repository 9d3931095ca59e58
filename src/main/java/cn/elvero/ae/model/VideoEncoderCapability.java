/*
 * Fixed value of an export size, frame rate and bit rate, all set once in the constructor.
 */
package cn.elvero.ae.model;

/**
 * An export size with its frame rate and bit rate.
 */
public class VideoEncoderCapability {
    private int width;
    private int height;
    /**
     * Kept as a float, so toString prints it with a decimal, as 30.0.
     */
    private float fps;
    private int bitrate;

    public VideoEncoderCapability(int width, int height, float fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    @Override
    public String toString() {
        return width + "x" + height + "@" + fps + "fps," + bitrate + "bps";
    }
}
