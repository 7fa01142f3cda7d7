/*
 * Passes the context to YoudaoSDK.init and returns its boolean.
 */
package com.dalsalia.huyusdk.youdao.util;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * Starts the Youdao SDK; true when this call started it.
 */
public class YouDaoUtils {

    public static boolean isYoudaoSDKInit(Context context) {
        return YoudaoSDK.init(context);
    }
}
