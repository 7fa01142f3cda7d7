/*
 * Performs one request queued by requestPost on a pool thread. It checks connectivity, opens the
 * connection, sends the parameters as a JSON body and passes the open connection to
 * HttpClient.handleResponse, which reads and reports the result. Errors thrown while connecting or
 * writing go to HttpFailureTask on the main thread. The connection is disconnected on every path
 * past the connectivity check.
 */
package com.torrotro.madsdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.MhLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

final class HttpRequestTask implements Runnable {

    /**
     * The callback may be null, in which case errors are only printed and handleResponse reports
     * nothing.
     */
    final HttpClient.ResponseCallback callback;
    final Context context;
    final int apiId;
    final String url;
    final String method;
    final boolean followRedirects;
    final String userAgent;
    /**
     * Serialized through JSONObject into the request body.
     */
    final Map params;
    final String className;
    final String dataKey;

    HttpRequestTask(HttpClient.ResponseCallback callback,
                    Context context,
                    int apiId,
                    String url,
                    String method,
                    boolean followRedirects,
                    String userAgent,
                    Map params,
                    String className,
                    String dataKey) {
        this.callback = callback;
        this.context = context;
        this.apiId = apiId;
        this.url = url;
        this.method = method;
        this.followRedirects = followRedirects;
        this.userAgent = userAgent;
        this.params = params;
        this.className = className;
        this.dataKey = dataKey;
    }

    @Override
    public void run() {

        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;

        // 检测网络状态,当前网络不可用时 不发送请求
        if (!CommonUtils.isNetworkAvailable(context)) {
            // With no network the failure is reported through notifyFailure and no connection is
            // opened; the early return also skips the finally block below.
            HttpClient.notifyFailure(context, apiId, callback);
            return;
        }

        try {
            // Replaces the process-wide default socket factory with one that uses the
            // platform-default trust managers, before any connection is opened.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();

            // For HTTPS the default factory is reset again and the connection reopened, because an
            // HttpsURLConnection takes the default factory at the moment it is created.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                HttpClient.initDefaultSslContext();
                connection = (HttpsURLConnection) url.openConnection();
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            // This system property is process-wide, so it also applies to connections opened
            // elsewhere in the app from this point on.
            System.setProperty("http.keepAlive", "false");

            connection.setConnectTimeout(HttpClient.timeoutMs);       // 请求超时
            connection.setReadTimeout(HttpClient.timeoutMs);          // 读取超时

            // An unsupported method name throws ProtocolException, which the catch reports through
            // HttpFailureTask.
            connection.setRequestMethod(method);// 请求方式
            connection.setUseCaches(false);             // 是否缓存
            connection.setInstanceFollowRedirects(followRedirects);             // 设置是否自动处理重定向

            connection.setRequestProperty("Content-Type", "application/json");// 设置请求头
            connection.setRequestProperty("Connection", "m_close");

            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("User-agent", userAgent);

            connection.setDoInput(true);
            // doInput and doOutput must be set before connect(); the body is written only after
            // connecting, and a GET sends none.
            connection.setDoOutput(!"GET".equals(method));
            connection.connect();                       // 连接会话

            // An empty params map serializes to "{}", which is not empty, so a body is written on
            // every request other than a GET that gets this far.
            String text = (new JSONObject(params)).toString();
            MhLog.logError(HttpClient.class.getName(), "send request:" + text);
            if (!TextUtils.isEmpty(text) && connection.getDoOutput()) {
                DataOutputStream output = new DataOutputStream(connection.getOutputStream());
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the Charset header.
                output.write(text.getBytes());
                output.flush();
                output.close();
            }

            // The connection stays open until handleResponse returns; that method reads the status
            // and body and reports the outcome itself.
            HttpClient.handleResponse(context, connection, inputStream, bufferedReader, apiId, className, dataKey, callback);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                HttpClient.handler.post(new HttpFailureTask(this, callback, e));
            }
        } finally {
            if (connection != null) {
                // Runs after success and after errors alike, releasing the connection once
                // handleResponse is done.
                connection.disconnect();                                       // 断开连接
            }
            HttpClient.closeQuietly(inputStream, bufferedReader);
        }
    }
}
