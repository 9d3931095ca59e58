package com.rd.car.editor;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * Decodes the source's video with MediaPlayer into a SurfaceTexture on the engine's playback
 * texture; the engine's clock asks for frames through updateFrame. Audio comes from the engine,
 * so the player is muted.
 */
class PlaybackPlayer implements SurfaceTexture.OnFrameAvailableListener {
    private final FilterPlaybackView view;
    private MediaPlayer player;
    private SurfaceTexture texture;
    private Surface surface;
    private boolean prepared;
    private boolean playing;
    private boolean frameAvailable;

    PlaybackPlayer(FilterPlaybackView view) {
        this.view = view;
    }

    synchronized void setDataSource(String path) throws IOException {
        release();
        texture = new SurfaceTexture(FilterVideoEditor.getPlaybackVideoTextureId(
                view.mVideoConfig.getVideoWidth(), true));
        texture.setOnFrameAvailableListener(this);
        surface = new Surface(texture);
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setVolume(0f, 0f);
        player.setDataSource(path);
        player.prepare();
        prepared = true;
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frameAvailable = true;
    }

    synchronized boolean isPrepared() {
        return prepared;
    }

    synchronized int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * Keeps the decoder running with the engine's clock at position ms and latches the newest
     * frame. Returns true when a frame was latched.
     */
    boolean updateFrame(int position) {
        synchronized (this) {
            if (!prepared) {
                return false;
            }
            if (!playing) {
                if (position > 0) {
                    player.seekTo(position);
                }
                player.start();
                playing = true;
            }
            if (!frameAvailable) {
                return false;
            }
            frameAvailable = false;
        }
        texture.updateTexImage();
        return true;
    }

    void getTransformMatrix(float[] matrix) {
        texture.getTransformMatrix(matrix);
    }

    synchronized void pause() {
        if (prepared && playing) {
            player.pause();
            playing = false;
        }
    }

    synchronized void stop() {
        if (prepared) {
            player.stop();
            prepared = playing = false;
        }
    }

    /**
     * Frees the decoder; a new player is made on the next prepare.
     */
    synchronized void suspend() {
        if (player != null) {
            player.reset();
            prepared = playing = false;
        }
    }

    synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (texture != null) {
            texture.release();
            texture = null;
        }
        prepared = playing = false;
    }
}
