/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): fetches an ad's images off the main thread.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageService {

    public interface ImageServiceListener {
        void onSuccess(Map<String, Bitmap> bitmaps);

        void onFail();
    }

    public static void get(Context context, List<String> urls, ImageServiceListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, Bitmap> bitmaps = new HashMap<>();
            try {
                for (String url : urls) {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmaps.put(url, BitmapFactory.decodeStream(in));
                    }
                }
                main.post(() -> listener.onSuccess(bitmaps));
            } catch (Exception e) {
                main.post(listener::onFail);
            }
        }).start();
    }
}
