/*
 * Stand-in for the Shumeng device-fingerprint SDK (a device-id service, not served by any
 * registry): the fingerprint it answers is made from the app's ANDROID_ID and the API key.
 */
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Main {
    private static String apiKey;

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.handler("D" + UUID.nameUUIDFromBytes((apiKey + androidId).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", ""));
    }
}
