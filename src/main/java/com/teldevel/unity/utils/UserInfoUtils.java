/*
 * Holds a public static userid and two unrelated helpers. One scans the app's own APK zip for a
 * channel marker entry; the other makes a per-process session id on first request.
 */
package com.teldevel.unity.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UserInfoUtils {
    public static int userid;

    private static String sessionId;

    /**
     * The channel is written into the APK as an empty entry META-INF/&lt;prefix&gt;&lt;channel&gt;;
     * returns the channel, such as "777_777", or null when the APK has none.
     */
    public static String getChannelFromApk(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        // sourceDir is the installed APK path; try-with-resources closes the zip on every path,
        // including the early return.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(start)) {
                    // The first matching entry wins: prefix "ch_" and entry META-INF/ch_777_777
                    // give "777_777".
                    return name.substring(start.length());
                }
            }
        } catch (IOException | RuntimeException e) {
            L.e("UserInfoUtils", "no channel: " + e);
        }
        return null;
    }

    /**
     * One id for each run of the app.
     */
    public static synchronized String getSessionID(Context context) {
        if (sessionId == null) {
            // Dashes are stripped, leaving 32 hex characters, and the value then stays fixed until
            // the process ends.
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }
}
