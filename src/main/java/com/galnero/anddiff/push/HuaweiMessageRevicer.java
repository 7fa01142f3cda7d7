/*
 * Receives callbacks from the HMS push service. A new token is passed to
 * AbstractAllPush.initToken, which may trigger server registration; pass-through messages and push
 * state are only logged.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.teldevel.unity.utils.L;

import java.io.UnsupportedEncodingException;

public class HuaweiMessageRevicer extends PushReceiver {

    private static final String TAG = AbstractAllPush.TAG;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // belongId is read only for the log line.
        String belongId = extras.getString("belongId");
        L.d(TAG, "onToken==" + token + "====>" + belongId);
        // Null or empty tokens never reach initToken, so they never overwrite a stored token.
        if (token != null && !"".equals(token)) {
            AbstractAllPush.initToken(context, token);
        } else {
            L.d(TAG, "got huawei pushId failed");
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // 解析消息内容
            String content = new String(msg, "UTF-8");
            // The payload is decoded as UTF-8 only for logging, and false is returned on every
            // path.
            L.d(TAG, "onPushMsg==" + content + "====>");
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        L.d(TAG, "onPushState==" + pushState);
    }
}
