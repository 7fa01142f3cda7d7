/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): its start-up.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

public class SdkInitializer {

    public static void init(Context context) {
        YoudaoSDK.init(context);
    }
}
