/*
 * An RTSP-only player view built on BasePlayerView. Its notify hooks forward buffering, error,
 * completion, prepared, begin and position events to a single RtspPlayerLisener.
 */
package com.rd.car.player;

import android.content.Context;
import android.util.AttributeSet;

public final class RtspPlayerView extends BasePlayerView{

	public interface RtspPlayerLisener{
		void onPlayerCompletion(RtspPlayerView player);
		void onPlayerPrepared(RtspPlayerView player);
		void onPlayerBegin(RtspPlayerView player);
		boolean onPlayerError(RtspPlayerView player,int errorType,int errorCode, String errorMessage);
		void onPlayBuffering(RtspPlayerView recorderView, boolean isStartBuffering);
		void onGetCurrentPosition(RtspPlayerView player,int position);
	}
	
	public interface VideoFrameListener{
		void onGetVideoFrame(VideoFrame frame);
	}
	
	protected RtspPlayerLisener listener;

	public RtspPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean setDataSource(String rtspPath) {
		// A path not starting with "rtsp" is rejected with an exception, and a null path fails on
		// startsWith.
		if (!rtspPath.startsWith("rtsp")) {
			throw new IllegalArgumentException("不是rtsp流路径.");
		}
		return super.setDataSource(rtspPath);
	}

	public void setPlayerListener(RtspPlayerLisener listener){
		this.listener = listener;		
	}

	@Override
	public void setVideoFrameListener(VideoFrameListener listener){
		super.setVideoFrameListener(listener);
	}
	
	@Override
	public void cleanUp() {
		super.cleanUp();
		// The listener is cleared after the base cleanup, so events raised during that cleanup
		// still reach it.
		listener = null;
	}
	
	@Override
	protected void notifyBuffering(BasePlayerView player,
			boolean isStartBuffering) {
		if (listener != null) {
			listener.onPlayBuffering(RtspPlayerView.this,isStartBuffering);
		}
	}

	@Override
	protected boolean notifyError(BasePlayerView player, int errorType,
			int errorCode, String errorMessage) {
		if (listener != null) {
			// Without a listener the error counts as unhandled, so false is returned.
			return listener.onPlayerError(RtspPlayerView.this,errorType,errorCode,errorMessage);
		}
		return false;
	}

	@Override
	protected void notifyCompletion(BasePlayerView player) {
		if (listener != null) {
			listener.onPlayerCompletion(RtspPlayerView.this);
		}
	}

	@Override
	protected void notifyPrepared(BasePlayerView player) {
		if (listener != null) {
			listener.onPlayerPrepared(RtspPlayerView.this);
		}
	}

	@Override
	protected void notifyBegin(BasePlayerView player) {
		if (listener != null) {
			listener.onPlayerBegin(RtspPlayerView.this);
		}
	}
	
	@Override
	protected void notifyPosition(BasePlayerView player,int position) {
		if (listener != null) {
			// Reports the value of getCurrentPosition, not the position argument.
			listener.onGetCurrentPosition(RtspPlayerView.this,getCurrentPosition());
		}
	}
}
