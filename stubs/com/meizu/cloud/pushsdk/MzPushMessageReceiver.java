/*
 * Stand-in for the Meizu push SDK (not served by any registry): the receiver the app extends. The
 * stand-in SDK sends it com.meizu.flyme.push.intent broadcasts, which it hands to the callbacks.
 */
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * Only registration feedback and notification clicks reach the callbacks here, so onMessage,
 * onNotificationArrived, onPushStatus and the other status callbacks are never called; the Meizu
 * SDK dispatches each push event to its own callback.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    static final String REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";
    static final String MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (REGISTER.equals(intent.getAction())) {
            String pushId = intent.getStringExtra("pushId");
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(intent.getStringExtra("code"), pushId));
        } else if (MESSAGE.equals(intent.getAction())) {
            onNotificationClicked(context, new MzPushMessage(intent.getStringExtra("content")));
        }
    }

    public abstract void onMessage(Context context, String message);

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public abstract void onRegister(Context context, String pushId);

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }

    public abstract void onPushStatus(Context context, PushSwitchStatus status);

    public abstract void onRegisterStatus(Context context, RegisterStatus status);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus status);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus status);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus status);
}
