/*
 * Runs on every OkHttp call. It reads the app id and secret from AdConfiguration on each request,
 * so later configuration changes apply at once.
 */
package com.dalsalia.huyusdk.core;

import com.dalsalia.huyusdk.utils.Md5Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the app id, a timestamp and their signature with the app secret to every request's headers.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String appId = AdConfiguration.getConfiguration("X_QP_APPID");
        // Whole seconds since the epoch, for example 5999 ms gives "5".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // Concatenates app id, timestamp and secret with no separators before hashing. Unset keys
        // contribute "".
        String sign = Md5Utils.string2MD5(appId + timestamp + AdConfiguration.getConfiguration("X_QP_APPSECRET"));
        // header() replaces any existing header with the same name rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("X_QP_APPID", appId)
                .header("X_QP_TIMESTAMP", timestamp)
                .header("X_QP_SIGN", sign)
                .build());
    }
}
