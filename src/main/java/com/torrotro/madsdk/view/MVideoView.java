/*
 * Wraps one MediaPlayer that draws through a TextureView child. setVideoURI starts asynchronous
 * preparation, and the prepared flag then gates start, pause, stop and the position getters. The
 * autoplay flag starts playback either when preparation finishes or when autoplay is turned on
 * afterwards. Player events go first to the MediaPlayer listeners set on this view and then to the
 * VideoPlayCallbackImpl, which also hears start and pause.
 */
package com.torrotro.madsdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a video ad with a MediaPlayer on a TextureView.
 */
public class MVideoView extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onStart();

        void onClickAd();

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);

        void onPause(int pausePosition);

        void onCloseVideo(int currentPosition);
    }

    private final MediaPlayer player = new MediaPlayer();
    private VideoPlayCallbackImpl callback;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Set only by the prepared listener and cleared by stop; MediaPlayer throws
     * IllegalStateException on many calls made before preparation, which is why the public methods
     * check it.
     */
    private boolean prepared;
    private boolean autoplay;

    public MVideoView(Context context) {
        super(context);
        TextureView texture = new TextureView(context);
        texture.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player gets its surface only once the texture is ready; until then, decoded
                // frames have nothing to draw on.
                player.setSurface(new Surface(surface));
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(mp -> {
            // Set before the listeners run, so a listener that calls start or getDuration gets a
            // real result.
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mp);
            }
            // Covers autoplay turned on before preparation finished; the other order is handled in
            // setShouldAutoplay.
            if (autoplay) {
                start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
            if (callback != null) {
                callback.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (errorListener != null) {
                errorListener.onError(mp, what, extra);
            }
            if (callback != null) {
                callback.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    public void setVideoURI(Uri uri) throws IOException {
        player.setDataSource(getContext(), uri);
        // prepareAsync returns at once, and the video is ready only when the prepared listener
        // fires; setDataSource throws if the player already has a source.
        player.prepareAsync();
    }

    public void setShouldAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        // Turning autoplay on after preparation starts playback now; turning it off does not
        // pause.
        if (autoplay && prepared && !player.isPlaying()) {
            start();
        }
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Before preparation this does nothing and sends no onStart, and the request is not
     * remembered; use setShouldAutoplay to start once the video is ready.
     */
    public void start() {
        if (prepared) {
            player.start();
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
            if (callback != null) {
                // Reports where playback stopped, in ms.
                callback.onPause(player.getCurrentPosition());
            }
        }
    }

    /** Plays on, or again from the start after the end. */
    public void resume() {
        // Goes through start's check, so after stop it does nothing.
        start();
    }

    public void stop() {
        if (prepared) {
            player.stop();
            // After stop the player must be prepared again before it can play, so clearing the
            // flag keeps start, pause and the getters from touching it.
            prepared = false;
        }
    }

    /** Stops the player once the view has left the window, so a removed video plays no further. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** In ms. */
    public int getCurrentPosition() {
        // Returns 0 before preparation and after stop instead of asking the player.
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** In ms. */
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }
}
