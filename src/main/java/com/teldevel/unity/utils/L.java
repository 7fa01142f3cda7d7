/*
 * A thin Log wrapper: the one-argument d uses the fixed tag "unity", and the others pass the
 * caller's tag straight to Log.d, Log.i and Log.e.
 */
package com.teldevel.unity.utils;

import android.util.Log;

public class L {
    private static final String TAG = "unity";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
