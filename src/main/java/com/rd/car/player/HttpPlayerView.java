/*
 * Limits the base player to http sources and forwards every notify hook of the base class to a
 * single HttpPlayerListener, passing itself as the view. Each forward does nothing while no
 * listener is set, and in that case notifyError returns false. cleanUp releases the player through
 * the base class first and then drops the listener.
 */
package com.rd.car.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * http播放器
 */
public final class HttpPlayerView extends BasePlayerView {
	
	protected HttpPlayerListener playerListener;

	public HttpPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayerListener(HttpPlayerListener listener) {
		this.playerListener = listener;
	}
	
	/**
	 * 设置播放路径
	 * @param path 播放路径
	 * @return 设置播放路径是否有效
	 */
	public boolean setDataSource(String path) {
		// This check is narrower than the base one: an rtsp path is rejected here with its own
		// message.
		if(!path.startsWith("http")) {
			throw new IllegalArgumentException("不是http流路径.");
		}
		// The base class stores the path and opens the stream at once if the surface already
		// exists.
		return super.setDataSource(path);
	}
	
	public void cleanUp() {
		super.cleanUp();
		this.playerListener = null;
	}
	
	@Override
	protected void notifyBuffering(BasePlayerView playerView, boolean state) {
		if(playerListener != null) {
			playerListener.onPlayBuffering(this, state);
		}
	}
	
	@Override
	protected boolean notifyError(BasePlayerView playerView, int frameWorkCode, int implCode, String detailMsg) {
		if(playerListener != null) {
			// The listener's answer becomes the return value of the player's error listener.
			return playerListener.onPlayerError(this, frameWorkCode, implCode, detailMsg);
		}
		return false;
	}

	@Override
	protected void notifyCompletion(BasePlayerView playerView) {
		if(playerListener != null) {
			playerListener.onPlayerCompletion(this);
		}
	}

	@Override
	protected void notifyPrepared(BasePlayerView playerView) {
		if(playerListener != null) {
			playerListener.onPlayerPrepared(this);
		}
	}

	@Override
	protected void notifyBegin(BasePlayerView playerView) {
		if(playerListener != null) {
			playerListener.onPlayerBegin(this);
		}
	}

	@Override
	protected void notifyPosition(BasePlayerView playerView, int position) {
		if(playerListener != null) {
			// The position is read again from the player; it matches the argument that
			// progressRunnable passed.
			playerListener.onGetCurrentPosition(this, getCurrentPosition());
		}
	}

	/**
	 * onGetCurrentPosition comes from the runnable posted on the view every 100 ms while playing.
	 */
	public interface HttpPlayerListener {
		/**
		 * 缓冲状态监听
		 * 
		 * @param playerView 播放器实例句柄
		 * @param isStart 当前缓冲状态 true-处于缓冲状态 false-结束缓冲状态
		 */
		void onPlayBuffering(HttpPlayerView playerView, boolean isStart);
		
		/**
		 * 播放器准备完毕
		 * @param playerView 播放器实例句柄
		 */
		void onPlayerPrepared(HttpPlayerView playerView);
		
		/**
		 * 播放完毕监听
		 * @param playerView 播放器实例句柄
		 */
		void onPlayerCompletion(HttpPlayerView playerView);
		
		/**
		 * 播放异常监听
		 * 
		 * @param playerView 播放器实例句柄
		 * @param frameWorkCode 出错阶段(PLAYER_ERROR_*)
		 * @param implCode 播放器内核错误码
		 * @param detailMsg 错误详情
		 * @return 是否处理错误
		 */
		boolean onPlayerError(HttpPlayerView playerView, int frameWorkCode, int implCode, String detailMsg);
		
		/**
		 * 开始监听
		 */
		void onPlayerBegin(HttpPlayerView playerView);
		
		/**
		 * 进度监听
		 * @param position 当前进度
		 */
		void onGetCurrentPosition(HttpPlayerView playerView, int position);
	}
}
