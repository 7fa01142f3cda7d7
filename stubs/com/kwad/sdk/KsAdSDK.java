/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not served by any registry): its start-up.
 */
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.export.i.IAdRequestManager;

public class KsAdSDK {
    private static IAdRequestManager manager;

    /**
     * appId and appName are ignored here; the Kuaishou SDK uses the app id to register the app.
     */
    public static synchronized void init(Context context, String appId, String appName) {
        manager = new IAdRequestManager();
    }

    public static IAdRequestManager getAdManager() {
        return manager;
    }
}
