/*
 * Handles WebView downloads for the ad landing page. It derives a file name from the URL and
 * headers, then hands the download to ApkInstallInfo on a new thread, using the URL's MD5 as one
 * of the arguments.
 */
package com.torrotro.madsdk.activity;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.torrotro.madsdk.download.ApkInstallInfo;
import com.torrotro.madsdk.util.CommonUtils;

/**
 * A download from a landing page goes to the download manager, off the main thread.
 */
class AdDownloadListener implements DownloadListener {
    private final AdWebviewActivity activity;

    AdDownloadListener(AdWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // guessFileName falls back on the URL path when the content disposition gives no name.
        final String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApkInstallInfo.enqueueDownload(activity, url, name, "[]", CommonUtils.md5(url), name);
            }
        }).start();
    }
}
