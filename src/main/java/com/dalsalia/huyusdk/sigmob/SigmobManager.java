/*
 * Passes the application context, app id and key to WindAds.startWithOptions and returns its
 * boolean.
 */
package com.dalsalia.huyusdk.sigmob;

import android.content.Context;

import com.wind.windad.WindAds;

/**
 * Starts the Sigmob SDK; true when this call started it.
 */
public class SigmobManager {

    public static boolean isSigmobInit(Context context, String appId, String appKey) {
        return WindAds.startWithOptions(context.getApplicationContext(), appId, appKey);
    }
}
