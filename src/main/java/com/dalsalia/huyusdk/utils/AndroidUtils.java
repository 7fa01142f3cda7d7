/*
 * Holds the application context and builds the device and app strings sent with requests. Each
 * getter recomputes its value and also caches it in the matching public static field.
 * setApplicationContext must run first, because the other methods dereference the context.
 */
package com.dalsalia.huyusdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.core.AdConfiguration;

/**
 * The app context and the device and app facts that every ad request carries.
 */
public class AndroidUtils {
    /**
     * Written by their getters, so each holds the value from the last getter call, or null before
     * any call.
     */
    public static String APPINFO;
    public static String ADINFO;
    public static String UINFO;
    public static String USERAGENT;

    /** Set from the app's slot when an ad is requested. */
    public static String gameAppId = "";
    public static String gameUserId = "";

    private static Context applicationContext;

    public static void setApplicationContext(Context context) {
        // Keeps only the application context, so no Activity is held by this static field.
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Package and version name, e.g. "com.galnero.anddiff/1.0". */
    public static String getAPPINFO() {
        // Defaults to "" so that a missing package or a null versionName yields "pkg/" rather than
        // failing.
        String version = "";
        try {
            version = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("no package info: " + e);
        }
        APPINFO = applicationContext.getPackageName() + "/" + (version == null ? "" : version);
        return APPINFO;
    }

    /** The ad platform's app id. */
    public static String getADINFO() {
        // The X_QP_APPID configuration value, which is "" when unset.
        ADINFO = AdConfiguration.getConfiguration("X_QP_APPID");
        return ADINFO;
    }

    /** The game's app id and user id. */
    public static String getUINFO() {
        // For example, gameAppId "12" and gameUserId "34" give "12/34". Before they are set, the
        // result is "/".
        return gameAppId + "/" + gameUserId;
    }

    public static String getUserAgent() {
        // The platform's http.agent system property, with "huyusdk" used when it is absent.
        String agent = System.getProperty("http.agent");
        USERAGENT = agent == null ? "huyusdk" : agent;
        return USERAGENT;
    }

    private static DisplayMetrics metrics() {
        // Pixel sizes come from the application resources' current display metrics.
        return applicationContext.getResources().getDisplayMetrics();
    }

    public static int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return metrics().heightPixels;
    }
}
