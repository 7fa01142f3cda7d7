/*
 * Static helpers used by the video player. They unwrap a Context to the Activity behind it, save
 * the resume position of each url in a SharedPreferences file, and format milliseconds as clock
 * text.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * Helpers of BaseVideoPlayer: the activity behind a view's context, the saved play position of
 * each url and the time text of the progress bar.
 */
public class JCUtils {
    private static final String PROGRESS = "hys_video_progress";

    /** The activity that the context is or wraps, or null when there is none. */
    public static Activity scanForActivity(Context context) {
        // Walks the chain of base contexts. An application context is not an Activity, so it ends
        // the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static AppCompatActivity getAppCompActivity(Context context) {
        Activity activity = scanForActivity(context);
        return activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }

    /** Saves the position (ms) to start the url from next time, while BaseVideoPlayer.SAVE_PROGRESS. */
    public static void saveProgress(Context context, String url, long progress) {
        // Nothing is stored while BaseVideoPlayer.SAVE_PROGRESS is false.
        if (BaseVideoPlayer.SAVE_PROGRESS) {
            context.getSharedPreferences(PROGRESS, Context.MODE_PRIVATE).edit().putLong(url, progress).apply();
        }
    }

    public static void clearSavedProgress(Context context, String url) {
        // Unlike saving, clearing does not check SAVE_PROGRESS, so stale entries can still be
        // removed.
        context.getSharedPreferences(PROGRESS, Context.MODE_PRIVATE).edit().remove(url).apply();
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String stringForTime(int timeMs) {
        // Integer division truncates: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so
        // "1:02:05", and 65000 ms gives "01:05". Locale.US keeps the digits ASCII.
        int seconds = timeMs / 1000 % 60;
        int minutes = timeMs / 60000 % 60;
        int hours = timeMs / 3600000;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
