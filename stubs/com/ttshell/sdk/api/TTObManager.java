/*
 * Stand-in for ByteDance's ad SDK (an ad service, not served by any registry): makes the loaders.
 */
package com.ttshell.sdk.api;

import android.content.Context;

public class TTObManager {
    final String appId;

    TTObManager(String appId) {
        this.appId = appId;
    }

    public TTObNative createObNative(Context context) {
        return new TTObNative(context);
    }
}
