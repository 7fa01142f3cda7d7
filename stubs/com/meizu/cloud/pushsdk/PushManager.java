/*
 * Stand-in for the Meizu push SDK (a push service, not served by any registry). register gives the
 * app a pushId made for its app id and hands it to the app's receiver as the SDK does;
 * notificationClicked delivers a notification click when a run asks for one.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        // appKey is never read and the code is always "200", whereas Meizu's service checks the
        // app id and key before it registers the app.
        String pushId = UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString();
        context.sendBroadcast(new Intent(MzPushMessageReceiver.REGISTER).setPackage(context.getPackageName())
                .putExtra("code", "200").putExtra("pushId", pushId));
    }

    /** The user taps a notification whose self-defined content is content. */
    public static void notificationClicked(Context context, String content) {
        context.sendBroadcast(new Intent(MzPushMessageReceiver.MESSAGE).setPackage(context.getPackageName())
                .putExtra("content", content));
    }
}
