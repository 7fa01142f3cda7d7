/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): sends trackers off the main thread (the SDK's two sets of names).
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class TrackingUtil {

    public static void init(Context context) {
    }

    public static void track(String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                in.transferTo(java.io.OutputStream.nullOutputStream());
            } catch (Exception e) {
                com.youdao.sdk.common.logging.YouDaoLog.d("tracker failed: " + url, e);
            }
        }).start();
    }

    public static void sendUrl(String url) {
        track(url);
    }

    public static void send(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        track(builder.build().toString());
    }
}
