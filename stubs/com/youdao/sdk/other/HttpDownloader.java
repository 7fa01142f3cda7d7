/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): runs requests off the main thread (the SDK's two sets of names).
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;

import java.net.URL;

public class HttpDownloader {

    public static void download(HttpRequest request, URL url, String cacheDirName) {
        new Thread(() -> request.run(url)).start();
    }

    public static void execute(HttpRequest request, URL url, String version) {
        download(request, url, version);
    }

    public static void execute(AsyncTask<String, ?, ?> task, String[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
