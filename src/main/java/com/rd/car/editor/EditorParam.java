/*
 * Public fields for output size, bitrate, frame rate and hardware codec switches.
 */
package com.rd.car.editor;

/**
 * 保存视频的编码参数
 */
public class EditorParam {
    public int nVideoWidth;
    public int nVideoHeight;
    public int nVideoBitrate;
    public int nFps;
    public boolean bEnableHWDecoder;
    public boolean bEnableHWEncoder;
}
