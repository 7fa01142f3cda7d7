/*
 * Stand-in for Huawei's HMS agent (a push service, not served by any registry). connect answers
 * 0 (connected); Push.getToken answers 0 and then hands the app's receiver a token made for the
 * app, through the REGISTRATION broadcast as HMS does; notificationClicked delivers a notification
 * click when a run asks for one.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HMSAgent {
    static Application application;

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(0);
    }

    /** The user taps a notification whose payload is pushMsg. */
    public static void notificationClicked(Context context, String pushMsg) {
        context.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").setPackage(context.getPackageName())
                .putExtra("event", "NOTIFICATION_OPENED").putExtra("pushMsg", pushMsg));
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            handler.onResult(0);
            // Every install of the same app package gets the same token, because it is a
            // name-based UUID of the package name; an HMS token is issued per device.
            String token = UUID.nameUUIDFromBytes(application.getPackageName().getBytes(StandardCharsets.UTF_8)).toString();
            application.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                    .setPackage(application.getPackageName()).putExtra("device_token", token)
                    .putExtra("belongId", "1"));
        }
    }
}
