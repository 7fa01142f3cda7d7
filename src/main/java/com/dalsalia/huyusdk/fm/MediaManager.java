/*
 * A process-wide singleton that records the current BaseVideoPlayer and exposes its url. It also
 * sets or clears the keep-screen-on flag on the window of the Activity behind a context.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Holds the one current video player, whose MediaPlayer another BaseVideoPlayer set up with the
 * same url shares, and keeps the screen on while a video plays.
 */
public class MediaManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MediaManager INSTANCE = new MediaManager();

    private BaseVideoPlayer currentVideoPlayer;

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public BaseVideoPlayer getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }

    public void setCurrentVideoPlayer(BaseVideoPlayer player) {
        currentVideoPlayer = player;
    }

    /** The url of the current player, or null when there is none. */
    public String getCurrentPlayUrl() {
        // Reads mUrl from the player each time, so a url the player changes is seen at once.
        return currentVideoPlayer == null ? null : currentVideoPlayer.mUrl;
    }

    public void keepScreenOn(Context context) {
        Activity activity = JCUtils.scanForActivity(context);
        if (activity != null) {
            // Does nothing when the context leads to no Activity, for example an application
            // context.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void releaseScreenOn(Context context) {
        Activity activity = JCUtils.scanForActivity(context);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
