/*
 * Asks ResVideoController for a video address and hands the answer to the app's OnVideoListener.
 * setOnVideoListener stores the listener and always registers this object, even for null. Results
 * therefore still arrive here and are dropped when no listener is set. VideoAddr starts the
 * request.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.listener.ResVideoListener;

/**
 * 实时视频
 * 
 */
public final class ValreniaVideo implements ResVideoListener
{
    private static ValreniaVideo mInstance = new ValreniaVideo();
    private OnVideoListener onVideoListener = null;

    private ValreniaVideo() {
    }

    public static ValreniaVideo getInstance() {
        return mInstance;
    }

    /**
     *视频事件监听
     *@param l 监听实例
     */
    public void setOnVideoListener(OnVideoListener l) {
        this.onVideoListener = l;
        ResVideoController.setVideoListener(this);
    }

    public void VideoAddr() {
        ResVideoController.VideoAddr();
    }

    @Override
    public void eventVideoAddr(boolean isOk, String addr, int port) {
        if (onVideoListener != null)
            onVideoListener.onVideoAddr(isOk, addr, port);
    }

}
