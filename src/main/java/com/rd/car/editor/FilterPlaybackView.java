/*
 * Plays a video through a PlaybackPlayer inside this editor view and exposes it as a
 * MediaController control. When no save is running, onPrepared2 rebuilds the player for the
 * current path, prepares playback, then tells the listener on the UI thread and performs a start
 * that was asked for too early. Two flags guarded by mLock hold the state: mPreviewActive means
 * playing and mPlaybackActive means paused, and start, pause and stopPreview move between them.
 * Each render pulls a frame through onDrawMainVideo, which returns the player's transform matrix
 * or null when there is nothing to draw.
 */
package com.rd.car.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.MediaController;
import android.widget.MediaController.MediaPlayerControl;

import com.rd.car.CarRecorderManager;

public final class FilterPlaybackView extends FilterVideoEditor implements
        MediaController.MediaPlayerControl {
    public interface FilterPlaybackViewListener {
        boolean onError(MediaPlayerControl mp, int resultCode, String msg);

        void onPrepared(MediaPlayerControl mp);

        void onCompletion(MediaPlayerControl mp);
    }

    private PlaybackPlayer player;

    public static final String TAG = "FilterPlaybackView";

    protected FilterPlaybackViewListener listener;

    public FilterPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run after super(), so the matrix already exists here; every element
        // starts at 1 until getTransformMatrix overwrites it.
        for (int i = 0; i < matrix.length; i++) {
            matrix[i] = 1f;
        }
    }

    public void setPlaybackListener(FilterPlaybackViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is suspended but not released, so it is kept for later use.
        suspendPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean needReload() {
        return isEditing();
    }

    @Override
    protected void onPrepared2() {
        // The player is not rebuilt while a save is in progress.
        if (!mSaving) {
            // The old player is released first, so at most one player exists at a time.
            releasePlayback();
            createPlayer(mVideoPath);
            int ret = preparePlayback(mVideoConfig.getVideoWidth(),
                    mVideoConfig.getVideoHeight());
            // A prepare result of zero or less is reported as error -1 and clears mInitializing.
            if (ret <= 0) {
                mInitializing = false;
                onPlaybackError(3, -1,
                        "PrepareSlides  prepare playback failed");
            } else {
                refreshRender();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPrepared(FilterPlaybackView.this);
                        }
                        // If start was called before the source was ready, that start is carried
                        // out now, on the UI thread.
                        if (mUnusedFlag) {
                            start();
                            mUnusedFlag = false;
                        }
                    }
                });
            }

        }
    }

	private void createPlayer(String videoPath) {
		// Exceptions from the constructor or from setDataSource are only printed, so onPrepared2
		// still goes on to preparePlayback.
		try {
			player = new PlaybackPlayer(this);
			player.setDataSource(videoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Override
    public void cleanUp() {
        // The listener is cleared first, and posted callbacks check it again before use, so
        // callbacks queued earlier do nothing once cleanup has run.
        this.listener = null;
        releasePlayback();
        super.cleanUp();
    }

    /**
     * The player is stopped, suspended and released in that order, then dropped.
     */
    private void releasePlayback() {
        if (player != null) {
            player.stop();
            player.suspend();
            player.release();
            player = null;
        }
    }

    private synchronized void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    private synchronized void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    private synchronized void suspendPlayer() {
        if (player != null) {
            player.suspend();
        }
    }

    @Override
    public synchronized void start() {
        if (isSaving()) {
            onPlaybackError(3, -2,
                    "保存尚未完成！");
            return;
        }
        // The start is deferred until the source is ready; onPrepared2 picks it up through
        // mUnusedFlag.
        if (!mSourceReady) {
            mUnusedFlag = true;
            return;
        }
        if (mPlaybackActive && !mPreviewActive) {
            pausePlayback();
        } else if (!mPreviewActive) {
            startPlayback();
        }
        synchronized (mLock) {
            mPreviewActive = true;
            mPlaybackActive = false;
        }
        setKeepScreenOn(true);
    }

    @Override
    public synchronized void pause() {
        if (isSaving()) {
            onPlaybackError(3, -2,
                    "保存尚未完成！");
            return;
        }
        // Pausing works only while playing with a ready source; in any other state it does
        // nothing.
        if (!mPreviewActive || !mSourceReady) {
            return;
        }
        pausePlayback();
        pausePlayer();
        synchronized (mLock) {
            mPlaybackActive = true;
            mPreviewActive = false;
        }
        setKeepScreenOn(false);
    }

    public void stop() {
        if (isSaving()) {
            onPlaybackError(3, -2,
                    "保存尚未完成！");
            return;
        }
        stopPreview();
    }

    @Override
    protected void stopPreview() {
        if (!mSourceReady) {
            return;
        }
        // When the view is neither playing nor paused, this returns, so repeated stops do nothing.
        if (!mPreviewActive && !mPlaybackActive) {
            return;
        }
        synchronized (mLock) {
            mPreviewActive = false;
            mPlaybackActive = false;
        }
        stopPlayer();
        stopPlayback();
        setKeepScreenOn(false);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getDuration() {
        // Duration is the prepare result, or -1 until the source is ready.
        return mSourceReady ? mPrepareResult : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mSourceReady && player.isPrepared() ? player.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPreviewActive;
    }

    @Override
    public void seekTo(int pos) {
    }

    public boolean isPausing() {
        synchronized (mLock) {
            return mPlaybackActive;
        }
    }

    protected void onDrawFrameDataReady(int processDuration) {
        // Only a zero duration triggers the queued draw, which passes width 0, so onDrawMainVideo
        // advances the player frame but returns before reading the transform.
        if (processDuration == 0) {
            editAndSave("cycle video open frame data ready cmd:"
                    + processDuration);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    onDrawMainVideo(0, 0, 0);
                }
            });
        }
        requestRender();
    }

    protected void onPlaybackCompletion() {
        // Completion stops playback and then notifies the listener, both on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                stop();
                if (listener != null) {
                    listener.onCompletion(FilterPlaybackView.this);
                }
            }
        });

    }

    @Override
    protected void onPlaybackError(int type, final int error, final String msg) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError(FilterPlaybackView.this, error, msg);
                    }
                }
            });
        }
    }

    private float[] matrix = new float[16];

    protected float[] onDrawMainVideo(int width, int height,
                                      int processDuration) {
        synchronized (mLock) {
            try {
                // A frame is drawn while playing, while paused, or whenever the source is ready.
                if (mPreviewActive || mPlaybackActive || mSourceReady) {
                    if (player == null) {
                        return null;
                    }
                    if (!player.updateFrame(processDuration)) {
                        return null;
                    }
                    if (width == 0) {
                        return null;
                    }
                    player.getTransformMatrix(matrix);
                    // The same array is returned for every frame and overwritten on the next one;
                    // any exception while reading it gives null.
                    return matrix;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Logs only when CarRecorderManager reports debug mode.
     */
    static void editAndSave(String msg) {
        if (CarRecorderManager.isDebugable()) {
            Log.d(TAG, msg);
        }
    }


}
