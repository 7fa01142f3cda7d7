/*
 * Reads the display's pixel width and converts it to dp on request.
 */
package com.galnero.anddiff.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbScreenUtils {

    /**
     * The screen width in dp, or in pixels when inDp is false.
     */
    public static int getScreenWidth(Context context, boolean inDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The dp value truncates: 1080 px at density 2.75 is 392.7, giving 392 dp.
        return inDp ? (int) (metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }
}
