/*
 * Calls KsAdSDK.init with the application context and then sets isKuaiShouInit. The method is
 * synchronized so parallel callers run one after another.
 */
package com.dalsalia.huyusdk.ks;

import android.content.Context;

import com.kwad.sdk.KsAdSDK;

/**
 * Starts the Kuaishou SDK once.
 */
public class KSManager {
    public static boolean isKuaiShouInit;

    public static synchronized void initSDK(Context context, String appId, String appName) {
        KsAdSDK.init(context.getApplicationContext(), appId, appName);
        isKuaiShouInit = true;
    }
}
