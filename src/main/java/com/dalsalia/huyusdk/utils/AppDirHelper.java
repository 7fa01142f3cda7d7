/*
 * Builds paths under files/hys in the app's internal storage, creating each folder when it is
 * asked for. It also checks for a marker file in that folder.
 */
package com.dalsalia.huyusdk.utils;

import java.io.File;

/**
 * The SDK's folders under the app's files folder: video/ for cached ad videos, download/ for
 * downloaded APKs. A file named "debug" there turns on request logging.
 */
public class AppDirHelper {

    private static File dir(String name) {
        File dir = new File(AndroidUtils.getApplicationContext().getFilesDir(), "hys/" + name);
        // Called on every lookup, so a deleted folder is recreated. The return value is not
        // checked.
        dir.mkdirs();
        return dir;
    }

    public static String getVideoDirectory() {
        return dir("video").getAbsolutePath();
    }

    public static String getDownloadDirectory() {
        return dir("download").getAbsolutePath();
    }

    public static boolean isDebugOpen() {
        // dir("") is the hys folder itself.
        return new File(dir(""), "debug").exists();
    }
}
