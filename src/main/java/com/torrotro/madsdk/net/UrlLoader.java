/*
 * Fetches the URL on a background thread started by the constructor and delivers the text to the
 * listener on the constructing thread. That thread must have a Looper, because the Handler binds
 * to it.
 */
package com.torrotro.madsdk.net;

import android.os.Handler;

public class UrlLoader {
    String result = null;
    Handler handler = new Handler();

    public UrlLoader(String url, LoadListener loadListener) {
        FetchThread fetcher = new FetchThread(this, loadListener, url);
        fetcher.start();
    }

    public interface LoadListener {
        void onSuccess(String result);

        void onFailure();
    }

}
