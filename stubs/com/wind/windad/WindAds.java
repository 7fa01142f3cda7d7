/*
 * Stand-in for the Sigmob ad SDK (an ad service, not served by any registry): its start-up.
 */
package com.wind.windad;

import android.content.Context;

public class WindAds {
    private static String appId;

    public static synchronized boolean startWithOptions(Context context, String id, String appKey) {
        boolean started = appId == null;
        appId = id;
        return started;
    }
}
