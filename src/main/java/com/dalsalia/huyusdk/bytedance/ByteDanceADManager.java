/*
 * Creates one TTObManager per process through TTObSdk.init, using the application context, and
 * returns that same instance on every later call. The method is synchronized so two first callers
 * cannot both initialize the SDK.
 */
package com.dalsalia.huyusdk.bytedance;

import android.content.Context;

import com.ttshell.sdk.api.TTObManager;
import com.ttshell.sdk.api.TTObSdk;

/**
 * Starts the ByteDance SDK once, with the first app id it is given, and hands out its manager.
 */
public class ByteDanceADManager {
    private static TTObManager manager;

    public static synchronized TTObManager getTTAdManager(Context context, String appId, String appName) {
        if (manager == null) {
            manager = TTObSdk.init(context.getApplicationContext(), appId, appName);
        }
        return manager;
    }
}
