/*
 * Stand-in for Xiaomi MiPush (a push service, not served by any registry). registerPush gives the
 * app a regId made for its app id and hands it to the app's receiver as the SDK does;
 * notificationClicked delivers a notification click when a run asks for one.
 */
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        // The regId here is derived from the app id and package name, so it is the same on every
        // call; MiPush's servers assign the real one.
        regId = UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        Logger.log("register " + appId);
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("type", "register").putExtra("regId", regId).putExtra("resultCode", 0L));
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The user taps a notification whose payload is content. */
    public static void notificationClicked(Context context, String content) {
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("type", "click").putExtra("content", content));
    }
}
