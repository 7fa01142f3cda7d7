/*
 * Stand-in for Xiaomi MiPush (not served by any registry): the receiver the app extends. The
 * stand-in SDK sends it com.xiaomi.mipush.RECEIVE_MESSAGE broadcasts, which it hands to the
 * callbacks.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("register".equals(type)) {
            MiPushCommandMessage message = new MiPushCommandMessage("register",
                    Collections.singletonList(intent.getStringExtra("regId")), intent.getLongExtra("resultCode", 0));
            // Only onReceiveRegisterResult is called here, whereas MiPush also hands the register
            // result to onCommandResult.
            onReceiveRegisterResult(context, message);
        } else if ("click".equals(type)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra("content")));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onRequirePermissions(Context context, String[] permissions) {
    }
}
