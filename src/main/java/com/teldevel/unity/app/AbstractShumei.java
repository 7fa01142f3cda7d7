/*
 * init only writes a debug log line with the package name; it does nothing else and keeps no
 * state.
 */
package com.teldevel.unity.app;

import android.content.Context;

import com.teldevel.unity.utils.L;

/**
 * Shumei device-risk step of the start-up; the app ships no Shumei SDK, so it only records the
 * step.
 */
public abstract class AbstractShumei {

    public static void init(Context context) {
        L.d("Shumei", "init " + context.getPackageName());
    }
}
