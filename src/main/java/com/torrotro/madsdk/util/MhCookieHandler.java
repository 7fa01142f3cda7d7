/*
 * A java.net.CookieManager whose put also copies every Set-Cookie value into the WebView
 * CookieManager. Its get prefers the WebView store's cookie string for the URI and uses its own
 * store only when the WebView store has nothing for it.
 */
package com.torrotro.madsdk.util;

import android.webkit.CookieManager;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Shares cookies between the SDK's HTTP requests and its WebViews: both use the WebView cookie
 * store.
 */
public class MhCookieHandler extends java.net.CookieManager {

    public MhCookieHandler(CookieStore store, CookiePolicy policy) {
        super(store, policy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        // The parent store is filled as well, so get still has a fallback when the WebView store
        // holds nothing for this URI.
        super.put(uri, responseHeaders);
        for (Map.Entry<String, List<String>> header : responseHeaders.entrySet()) {
            // Header names are compared ignoring case because HTTP header names are
            // case-insensitive; the null key that carries the status line never matches.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    CookieManager.getInstance().setCookie(uri.toString(), cookie);
                }
            }
        }
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) throws IOException {
        String cookie = CookieManager.getInstance().getCookie(uri.toString());
        if (cookie == null) {
            return super.get(uri, requestHeaders);
        }
        // Returns only a Cookie header holding the whole WebView cookie string as one value, and
        // nothing from the parent store.
        return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
    }
}
