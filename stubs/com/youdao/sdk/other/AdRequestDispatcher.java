/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): starts ad requests in order on the main thread (the SDK's two sets of names).
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdRequestDispatcher {
    private static Handler handler;

    public interface RequestCallback {
        void execute();
    }

    public static void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
    }

    public static void dispatch(Context context, RequestCallback callback) {
        handler.post(callback::execute);
    }

    public static void request(Context context, RequestCallback callback) {
        dispatch(context, callback);
    }
}
