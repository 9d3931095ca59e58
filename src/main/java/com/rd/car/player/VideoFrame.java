/*
 * Plain holder for frame size, a millisecond timestamp and the pixel bytes.
 */
package com.rd.car.player;

/**
 * 一帧视频数据，由播放引擎填写
 */
public class VideoFrame {
    public int width;
    public int height;
    public long timestampMs;
    public byte[] data;
}
