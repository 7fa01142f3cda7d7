/*
 * Defines one shared OkHttp interceptor that adds app, ad, user, user-agent and device headers to
 * every request before passing it on. HttpRetrofit adds this interceptor to its client.
 */
package com.dalsalia.huyusdk.core;

import android.os.Build;
import android.text.TextUtils;

import com.dalsalia.huyusdk.utils.AndroidUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class InterceptorHelper {


    public static final Interceptor sInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();

            // A cached value in AndroidUtils is used when it is non-empty. Otherwise the matching
            // getter is called, and this repeats on every request while the cache stays empty.
            String APPINFO = TextUtils.isEmpty(AndroidUtils.APPINFO) ? AndroidUtils.getAPPINFO() : AndroidUtils.APPINFO;
            String ADINFO = TextUtils.isEmpty(AndroidUtils.ADINFO) ? AndroidUtils.getADINFO() : AndroidUtils.ADINFO;
            String UINFO = TextUtils.isEmpty(AndroidUtils.UINFO) ? AndroidUtils.getUINFO() : AndroidUtils.UINFO;
            String USERAGENT = TextUtils.isEmpty(AndroidUtils.USERAGENT) ? AndroidUtils.getUserAgent() : AndroidUtils.USERAGENT;

            // CHANNEL_TYPE and osType are fixed at "0" and "1". softVer is the Android release
            // string, and deviceInfo joins the manufacturer and model with no separator.
            String CHANNEL_TYPE = "0";
            String  osType="1";
            String  softVer= Build.VERSION.RELEASE;
            String deviceInfo= Build.MANUFACTURER+Build.MODEL;

            // User-Agent is removed first because addHeader appends, which would otherwise leave
            // two User-Agent values on the request.
            request = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("APPINFO", APPINFO)
                    .addHeader("ADINFO", ADINFO)
                    .addHeader("UINFO", UINFO)
                    .addHeader("CHANNEL_TYPE",CHANNEL_TYPE)
                    .addHeader("osType",osType)
                    .addHeader("softVer",softVer)
                    .addHeader("deviceInfo",deviceInfo)
                    .addHeader("User-Agent", USERAGENT)
                    .build();
            return chain.proceed(request);
        }

    };
}
