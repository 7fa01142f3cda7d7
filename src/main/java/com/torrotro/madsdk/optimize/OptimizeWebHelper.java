/*
 * Starts a VIEW intent for the URL; NEW_TASK lets a non-activity context launch it. If no app
 * handles the URL, startActivity throws.
 */
package com.torrotro.madsdk.optimize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an ad's page in the device's browser.
 */
public class OptimizeWebHelper {

    public static void openAdPage(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
