/*
 * Runnable that performs one GET. It checks connectivity, appends the built query to the URL,
 * opens a connection, sets redirect, timeout and user agent settings, and hands the connection to
 * HttpClient.handleResponse with the parse class and data key. When offline, failures are reported
 * through HttpClient.notifyFailure; otherwise a FailureCallbackTask is posted to HttpClient's
 * handler, so the callback runs on that handler's thread.
 */
package com.torrotro.madsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.MhLog;

import java.io.Closeable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * GET request worker.
 */
final class HttpTask implements Runnable {

    final HttpClient.ResponseCallback callback;
    final Context context;
    final int apiId;
    final Map params;
    final String url;
    /**
     * Passed to setInstanceFollowRedirects, so false leaves 3xx responses for handleResponse to
     * see.
     */
    final boolean followRedirects;
    final String userAgent;
    /**
     * The class name and data key are passed to handleResponse for parsing the body.
     */
    final String className;
    final String dataKey;

    HttpTask(HttpClient.ResponseCallback callback, Context context, int apiId, Map params, String url,
             boolean followRedirects, String userAgent, String className, String dataKey) {
        this.callback = callback;
        this.context = context;
        this.apiId = apiId;
        this.params = params;
        this.url = url;
        this.followRedirects = followRedirects;
        this.userAgent = userAgent;
        this.className = className;
        this.dataKey = dataKey;
    }

    @Override
    public void run() {
        HttpClient.ResponseCallback callback = this.callback;
        // Without a network the request is never attempted.
        if(!CommonUtils.isNetworkAvailable(this.context)) {
            HttpClient.notifyFailure(this.context, this.apiId, callback);
        } else {
            HttpURLConnection conn = null;

            try {
                String query = HttpClient.buildQueryString(this.params, false, false);
                String queryUrl;
                // "?" is added only when the query is not empty; an empty map leaves the URL as
                // given.
                if(!TextUtils.isEmpty(query)) {
                    queryUrl = this.url + "?" + query;
                } else {
                    queryUrl = this.url;
                }

                MhLog.logError(this.getClass().getSimpleName(), "get url:" + queryUrl);
                URL url = new URL(queryUrl);
                // The first connection is the one closed if the setup below fails
                conn = (HttpURLConnection)url.openConnection();
                if(url.getProtocol().toUpperCase().equals("HTTPS")) {
                    HttpClient.trustAllCertificates();
                    HttpsURLConnection httpsConn = (HttpsURLConnection)url.openConnection();
                    // HTTPS connections use HttpClient's shared hostname verifier.
                    httpsConn.setHostnameVerifier(HttpClient.hostnameVerifier);
                    conn = httpsConn;
                } else {
                    conn = (HttpURLConnection)url.openConnection();
                }

                conn.setInstanceFollowRedirects(this.followRedirects);
                // The same limit applies to connecting and to each read.
                conn.setConnectTimeout(HttpClient.timeoutMs);
                conn.setReadTimeout(HttpClient.timeoutMs);
                conn.setRequestProperty("User-agent", this.userAgent);
                HttpClient.handleResponse(this.context, conn, null, null, this.apiId, this.className, this.dataKey, callback);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during setup or response handling becomes a failure posted to the
                // handler.
                HttpClient.handler.post(new FailureCallbackTask(this, callback, e));
            } finally {
                if (conn != null) {
                    // The connection is released whether handling succeeded or failed.
                    conn.disconnect();
                }
                HttpClient.closeQuietly(new Closeable[]{null, null});
            }

        }
    }
}
