/*
 * Gates android.util.Log calls behind one static switch, so nothing is written until
 * setLogOn(true) is called.
 */
package com.dalsalia.huyusdk.base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "huyusdk";
    private static boolean logOn;

    public static void setLogOn(boolean on) {
        logOn = on;
    }

    public static boolean isLogOn() {
        return logOn;
    }

    /**
     * who is the object that logs, or null.
     */
    public static void d(Object who, String msg) {
        if (logOn) {
            // The tag is the logging object's simple class name; for an anonymous class, such as
            // the ADMediation subclasses, that name is empty.
            Log.d(who == null ? TAG : who.getClass().getSimpleName(), msg);
        }
    }

    public static void e(String msg) {
        if (logOn) {
            Log.e(TAG, msg);
        }
    }
}
