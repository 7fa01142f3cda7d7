/*
 * Reads and writes boolean server-choice flags in the "hys_server" preferences. Both flags default
 * to false when nothing is stored.
 */
package com.dalsalia.huyusdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which ad servers the SDK talks to: online (the default), debug or UAT.
 */
public class LogPreferenceHelper {
    private static final String NAME = "hys_server";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setDebugServer(boolean debug, Context context) {
        preferences(context).edit().putBoolean("debug", debug).apply();
    }

    public static boolean isDebugServer(Context context) {
        return preferences(context).getBoolean("debug", false);
    }

    public static boolean isUatServer(Context context) {
        // This class never writes "uat"; it only reads it.
        return preferences(context).getBoolean("uat", false);
    }
}
