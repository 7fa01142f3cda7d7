/*
 * Registers with the Meizu push SDK on Meizu-brand devices and reports whether that happened, so
 * AbstractAllPush.init can select MEIZU.
 */
package com.galnero.anddiff.push;

import android.content.Context;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.teldevel.unity.app.ConstString;

public abstract class AbstractMeiZuPush {

    // 返回是否使用魅族推送
    public static boolean init(Context context) {
        if (MzSystemUtils.isBrandMeizu(context)) {
            // Returns true right after issuing the register call, without waiting for any
            // registration result.
            PushManager.register(context, ConstString.MEIZU_APP_ID, ConstString.MEIZU_APP_KEY);
            return true;
        }
        return false;
    }

}
