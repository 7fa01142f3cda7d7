/*
 * Wraps SPUtils with a fixed preference file name so push code can read and write strings by key.
 * init must run before any get or set, because both pass the stored static context.
 */
package com.galnero.anddiff.push;

import android.content.Context;

import com.teldevel.unity.utils.SPUtils;

/**
 * The push code's key/value store, kept in the app's shared preferences.
 */
public class UserDefault {
    private static final String NAME = "user_default";
    private static Context context;

    public static void init(Context context) {
        UserDefault.context = context.getApplicationContext();
    }

    public static String getStringForKey(String key, String defaultValue) {
        return (String) SPUtils.get(context, NAME, key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        SPUtils.put(context, NAME, key, value);
    }
}
