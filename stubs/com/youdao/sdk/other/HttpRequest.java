/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a GET whose reply is handed to a callback on the main thread.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {
    private final ResponseCallback callback;

    public interface ResponseCallback {
        void onResponse(String url, HttpResponse response);
    }

    public HttpRequest(ResponseCallback callback) {
        this.callback = callback;
    }

    void run(URL url) {
        HttpResponse response = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    in.transferTo(body);
                }
            }
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            response = new HttpResponse(status, headers, body.toByteArray());
        } catch (Exception e) {
            com.youdao.sdk.common.logging.YouDaoLog.d("request failed: " + url, e);
        }
        final HttpResponse reply = response;
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(url.toString(), reply));
    }
}
