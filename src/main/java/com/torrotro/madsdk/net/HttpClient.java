/*
 * Queues HTTP requests on a shared pool of worker threads and turns each response into a BaseData
 * callback. requestPost copies the parameters and resolves the user agent on the caller's thread,
 * then hands an HttpRequestTask to the pool. That task calls handleResponse, which reads the body,
 * parses it and reports the outcome, mostly by posting a notifier to the main-thread handler. The
 * static handler and timeoutMs are shared with the tasks in this package. The SSL helpers replace
 * the process-wide default socket factory that HTTPS connections opened later pick up.
 */
package com.torrotro.madsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.tracking.RequestParams;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.MhLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpClient {

    /**
     * At most four requests run at once; further submissions wait in the pool's unbounded queue.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so every Runnable posted to it, here and by the request tasks,
     * runs on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * HttpRequestTask uses this as both the connect and the read timeout, in milliseconds; a
     * change applies to requests started afterwards.
     */
    static int timeoutMs = 5000;

    public static void requestGet(Context context,
                                  int apiId,
                                  String url,
                                  Map<String, Object> params,
                                  String className,
                                  String dataKey,
                                  ResponseCallback<BaseData> callback,
                                  boolean urlEncode,
                                  boolean followRedirects) {

        Map<String, Object> paramsCache = new HashMap<>();
        paramsCache.putAll(params);

        // The user agent is resolved on the calling thread; the request itself runs later on the
        // pool, and its outcome arrives only through the callback.
        String userAgent = RequestParams.getUserAgent(context);

        HttpTask httpTask = new HttpTask(callback, context, apiId, params, url, followRedirects, userAgent, className, dataKey);

        executor.submit(httpTask);

    }

    public static void requestPost(Context context,
                               int apiId,
                               String url,
                               Map<String, Object> params,
                               String className,
                               String method,
                               String dataKey,
                               ResponseCallback<BaseData> callback,
                               boolean urlEncode,
                               boolean followRedirects) {   // 是否跟踪302重定向

        // Copying into a fresh HashMap keeps later changes to the caller's map out of the queued
        // task; a null params map throws NullPointerException here, before anything is queued.
        Map<String, Object> paramsCache = new HashMap<>();
        paramsCache.putAll(params);
        String userAgent = RequestParams.getUserAgent(context);

        // method goes to setRequestMethod unchanged, so with "GET" no body is written.
        HttpRequestTask httpTask = new HttpRequestTask(callback, context, apiId, url, method, followRedirects, userAgent, paramsCache, className, dataKey);

        executor.submit(httpTask);
    }

    /**
     * apiId is handed back unchanged, which lets one callback tell concurrent requests apart.
     */
    public interface ResponseCallback<BaseData> {

        void success(int apiId, BaseData data);

        void failure(int apiId, String msg, int code, String detail);
    }

    /**
     * 将参数构建成aa=333&bb=444这种形式,urlencode实现采用utf-8编码
     *
     * @param params   参数集合
     * @param urlCode  参数值是否进行编码
     * @param lowerKey key值是否小写
     * @return 拼接后的字符串,出错时返回null
     */
    public static String buildQueryString(Map<String, Object> params, boolean urlCode, boolean lowerKey) {

        // Stays empty when params is null, so a null map yields an empty string rather than null.
        String sign = "";
        try {
            if (null != params) {
                List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(params.entrySet());
                StringBuilder result = new StringBuilder();
                for (Map.Entry<String, Object> entry : list) {
                    String key = entry.getKey();
                    if (CommonUtils.isEmpty(key)) {
                        continue;
                    }
                    // Values must be Strings; any other type throws ClassCastException, which the
                    // catch turns into a null return. A null value becomes an empty one, so
                    // {a:"1", b:null} gives "a=1&b=", in the map's iteration order.
                    String value = (String) entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    //编码方式为utf-8
                    if (urlCode) {
                        // URLEncoder turns spaces into '+', so "a b" becomes "a+b".
                        value = URLEncoder.encode(value, "utf-8");
                    }

                    //是否将key值转为小写
                    if (lowerKey) {
                        result.append(key.toLowerCase() + "=" + value);
                    } else {
                        result.append(key + "=" + value);
                    }
                    result.append("&");
                }
                String finalResult = result.toString();
                // Every pair is followed by '&', and this drops the last one; if no key was usable
                // the builder is empty and the result stays an empty string.
                if (!(finalResult.isEmpty())) {
                    finalResult = finalResult.substring(0, finalResult.length() - 1);
                }
                sign = finalResult;
            }
        } catch (Exception e) {
            return null;
        }
        return sign;
    }

    static void closeQuietly(Closeable... closeables) {
        // Closes each non-null argument in order; an IOException is printed and the loop moves on
        // to the next one.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void notifyFailure(Context context, int apiId, ResponseCallback<BaseData> callback) {
        // 回调网络状态错误
        if (callback != null) {
            handler.post(new CallbackNotifier(callback, apiId));
        }
    }


    public static final HostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();

    static void handleResponse(Context context, HttpURLConnection connection, InputStream inputStream, BufferedReader bufferedReader, int apiId, String className, String dataKey, ResponseCallback<BaseData> callback) {
        try {
            // The status picks which stream to read, and the joined body is mapped to exactly one
            // outcome. A code of 0 calls success directly on the current thread, while every other
            // outcome is posted to the main-thread handler.
            int status = connection.getResponseCode();
            switch (status) {

                case 200:
                    inputStream = connection.getInputStream();
                    break;
                // A 302 arrives here only when the connection did not follow it itself, for
                // example with followRedirects false; the Location header goes to RedirectNotifier
                // and the body is not read.
                case 302: {
                    if (callback != null) {
                        String location = connection.getHeaderField("Location");
                        handler.post(new RedirectNotifier(callback, apiId, location));
                    }
                    return;
                }
                default:
                    // Any other status reads the error body, which getErrorStream may return as
                    // null, and that leads to NullStreamNotifier.
                    inputStream = connection.getErrorStream();
                    break;
            }
            if (inputStream!=null) {
                // 建立输入流，并从输入流中获取数据
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String readLine;
                while ((readLine = bufferedReader.readLine()) != null) {
                    response.append(readLine);
                }
                MhLog.logError(HttpClient.class.getName(), "apiId:" + apiId + " responseMsg:" + response.toString());
                // 将数据封装为JavaBean
                if (callback!=null) {
                    // An empty body skips parsing and goes to EmptyResponseNotifier. Otherwise
                    // MhResponseUtil builds the BaseData from className and dataKey, and a null
                    // result counts as a parse error.
                    if (!(CommonUtils.isEmpty(response.toString()))) {
                        BaseData baseData = MhResponseUtil.parseResponse(response.toString(), className, dataKey);
                        if (baseData != null) {
                            // Only code 0 counts as success; any other code goes to
                            // ApiErrorNotifier with both the parsed data and the raw text.
                            if (baseData.getCode() == 0) {
                                callback.success(apiId, baseData);
                            } else {
                                handler.post(new ApiErrorNotifier(callback, apiId, baseData, response));
                            }
                        } else {
                            handler.post(new ParseErrorNotifier(callback, apiId, response));
                        }
                    }else {
                        handler.post(new EmptyResponseNotifier(callback, apiId, response));
                    }
                }
            }else{
                if (callback != null) {
                    handler.post(new NullStreamNotifier(callback, apiId));
                }
            }
        } catch (Exception e) {
            // Any exception in this method, including one thrown by callback.success, is reported
            // once through ExceptionNotifier when a callback exists.
            if (callback != null) {
                handler.post(new ExceptionNotifier(callback, apiId, e));
            }
            e.printStackTrace();
        }
    }

    /**
     * Installs a process-wide default TLS socket factory that checks certificates with
     * TrustAllManager. Errors are only logged.
     */
    static void trustAllCertificates() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initDefaultSslContext() {
        SSLContext sc = null;
        try {
            // Null key and trust managers make the context use the platform defaults. The new
            // factory replaces the process-wide default, so it applies to HTTPS connections
            // created afterwards, not to ones already created. A failure is only printed and
            // leaves the earlier default in place.
            sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
