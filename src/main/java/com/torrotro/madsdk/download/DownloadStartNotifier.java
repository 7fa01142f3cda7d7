/*
 * A Runnable that shows a short "download started" toast; post it to the main thread, since Toast
 * needs a Looper.
 */
package com.torrotro.madsdk.download;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user that a download has started.
 */
class DownloadStartNotifier implements Runnable {
    private final Context context;

    DownloadStartNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
    }
}
