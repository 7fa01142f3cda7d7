/*
 * Stand-in for the Youdao ad SDK (not served by any registry): its start-up and context.
 */
package com.youdao.sdk.common;

import android.content.Context;

public class YoudaoSDK {
    private static Context context;

    /** True when this call started the SDK. */
    public static synchronized boolean init(Context appContext) {
        boolean started = context == null;
        context = appContext.getApplicationContext();
        return started;
    }

    public static Context getApplicationContext() {
        return context;
    }
}
