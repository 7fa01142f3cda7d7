/*
 * Stores longs in the "hys_day" preferences together with a "day" stamp. A read on any other day
 * returns the default, and the first write on a new day clears every key before it stores.
 */
package com.dalsalia.huyusdk.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsalia.huyusdk.utils.AndroidUtils;

/**
 * Values that hold for the current day only: a value stored on an earlier day reads as the
 * default.
 */
public class DayPreferenceHelper {

    private static SharedPreferences preferences() {
        return AndroidUtils.getApplicationContext().getSharedPreferences("hys_day", Context.MODE_PRIVATE);
    }

    private static String today() {
        // The day number counted from the epoch, so it changes at UTC midnight, not local
        // midnight. For example, 172800000 ms gives "2".
        return String.valueOf(System.currentTimeMillis() / (24 * 60 * 60 * 1000L));
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences preferences = preferences();
        // Only the stamp is compared, so values from yesterday are still in storage but read as
        // defaultValue.
        return today().equals(preferences.getString("day", "")) ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    public static void setLong(String key, long value) {
        SharedPreferences preferences = preferences();
        SharedPreferences.Editor editor = preferences.edit();
        if (!today().equals(preferences.getString("day", ""))) {
            // The clear and the new stamp go into the same editor as the put, so a single apply
            // commits all three together.
            editor.clear().putString("day", today());
        }
        editor.putLong(key, value).apply();
    }
}
