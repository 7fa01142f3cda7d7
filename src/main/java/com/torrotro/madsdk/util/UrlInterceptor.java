/*
 * Checks a URL the landing page is about to open. For an APK link it starts a download on a new
 * thread and returns true, so the caller knows the URL was handled.
 */
package com.torrotro.madsdk.util;

import android.app.Activity;
import android.webkit.WebView;

import com.torrotro.madsdk.download.ApkInstallInfo;

/**
 * Takes over the landing page's links to APK files: they go to the download manager instead of the
 * WebView.
 */
public class UrlInterceptor {
    private final Activity activity;

    public UrlInterceptor(Activity activity) {
        this.activity = activity;
    }

    public boolean intercept(WebView webView, final String url) {
        // The query is cut off and case ignored before the suffix test, so "/d/App.APK?x=1"
        // matches while "/d/a?f=b.apk" does not.
        if (url == null || !url.toLowerCase().split("\\?")[0].endsWith(".apk")) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread; the MD5 of the URL is passed as an argument, so
                // the same link always yields the same value.
                ApkInstallInfo.enqueueDownload(activity, url, "", "[]", CommonUtils.md5(url), "");
            }
        }).start();
        return true;
    }
}
