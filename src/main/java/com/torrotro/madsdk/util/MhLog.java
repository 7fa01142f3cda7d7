/*
 * Thin wrappers that send error and verbose messages to Android's Log under the caller's tag.
 */
package com.torrotro.madsdk.util;

import android.util.Log;

public class MhLog {

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        Log.v(tag, msg);
    }
}
