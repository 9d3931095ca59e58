/*
 * Mutable holder for recording and live-push settings. Every setter returns this, so calls can be
 * chained. The audio and video configurations start as default instances, and the other fields
 * start at false, null or 0.
 */
package com.rd.car;

import com.rd.car.modal.AudioConfiguration;
import com.rd.car.modal.VideoConfiguration;

/**
 * 录制配置，由CarRecorderManager.setConfiguration设置
 */
public class RecorderConfiguration {
    private boolean rtspLiveRecoding;
    private boolean liveEnableHW;
    /**
     * Starts as a default instance. The setter stores whatever it is given, including null.
     */
    private AudioConfiguration liveAudioConfig = new AudioConfiguration();
    private VideoConfiguration liveVideoConfig = new VideoConfiguration();
    private String sourceRTSPUrl;
    private String liveUrl;
    /**
     * None of the int setters check ranges, so 0 or negative values are stored as given.
     */
    private int liveBufferTime;
    private int liveConnectionTimeout;
    private int itemTime;

    public boolean isRtspLiveRecoding() {
        return rtspLiveRecoding;
    }

    public RecorderConfiguration setRtspLiveRecoding(boolean rtspLiveRecoding) {
        this.rtspLiveRecoding = rtspLiveRecoding;
        return this;
    }

    public boolean isLiveEnableHW() {
        return liveEnableHW;
    }

    public RecorderConfiguration setLiveEnableHW(boolean liveEnableHW) {
        this.liveEnableHW = liveEnableHW;
        return this;
    }

    public AudioConfiguration getLiveAudioConfig() {
        return liveAudioConfig;
    }

    /**
     * Stores the caller's object itself without copying it, so later changes the caller makes to
     * it show up here.
     */
    public RecorderConfiguration setLiveAudioConfig(AudioConfiguration liveAudioConfig) {
        this.liveAudioConfig = liveAudioConfig;
        return this;
    }

    public VideoConfiguration getLiveVideoConfig() {
        return liveVideoConfig;
    }

    /**
     * Like the audio setter, this keeps a reference rather than a copy and accepts null.
     */
    public RecorderConfiguration setLiveVideoConfig(VideoConfiguration liveVideoConfig) {
        this.liveVideoConfig = liveVideoConfig;
        return this;
    }

    /** RTSP源地址 */
    public String getSourceRTSPUrl() {
        return sourceRTSPUrl;
    }

    public RecorderConfiguration setSourceRTSPUrl(String sourceRTSPUrl) {
        this.sourceRTSPUrl = sourceRTSPUrl;
        return this;
    }

    /** 直播推送地址 */
    public String getLiveUrl() {
        return liveUrl;
    }

    public RecorderConfiguration setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
        return this;
    }

    /** 直播缓冲时间(ms) */
    public int getLiveBufferTime() {
        return liveBufferTime;
    }

    public RecorderConfiguration setLiveBufferTime(int liveBufferTime) {
        this.liveBufferTime = liveBufferTime;
        return this;
    }

    /** 直播连接超时(ms) */
    public int getLiveConnectionTimeout() {
        return liveConnectionTimeout;
    }

    public RecorderConfiguration setLiveConnectionTimeout(int liveConnectionTimeout) {
        this.liveConnectionTimeout = liveConnectionTimeout;
        return this;
    }

    /** 本地录制分段时长 */
    public int getItemTime() {
        return itemTime;
    }

    public RecorderConfiguration setItemTime(int itemTime) {
        this.itemTime = itemTime;
        return this;
    }
}
