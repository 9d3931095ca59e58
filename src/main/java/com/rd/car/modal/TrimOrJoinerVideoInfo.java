/*
 * Public fields describing one clip: file path, formats, start, end and duration.
 */
package com.rd.car.modal;

/**
 * 待裁剪或合并的片段
 */
public class TrimOrJoinerVideoInfo {
    public AudioConfiguration audioConfig;
    public VideoConfiguration videoConfig;
    public int nStart, nEnd, nDuration;
    public String strVideoFilePath;
}
