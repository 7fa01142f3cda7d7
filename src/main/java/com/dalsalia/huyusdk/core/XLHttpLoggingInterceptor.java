/*
 * Wraps OkHttp's HttpLoggingInterceptor and sends every line it produces to LogUtil.d with a null
 * tag. It exposes its own Level enum and maps it by name onto the library's levels. Until setLevel
 * is called, the delegate keeps the library default of NONE.
 */
package com.dalsalia.huyusdk.core;

import com.dalsalia.huyusdk.base.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttp's logging interceptor, writing through LogUtil.
 */
public class XLHttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final HttpLoggingInterceptor delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtil.d(null, message);
        }
    });

    public void setLevel(Level level) {
        // Relies on each constant here matching an HttpLoggingInterceptor.Level name exactly,
        // because valueOf rejects any name that has no match.
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
