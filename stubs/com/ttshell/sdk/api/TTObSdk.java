/*
 * Stand-in for ByteDance's ad SDK (an ad service, not served by any registry): its start-up.
 */
package com.ttshell.sdk.api;

import android.content.Context;

public class TTObSdk {

    public static TTObManager init(Context context, String appId, String appName) {
        return new TTObManager(appId);
    }
}
