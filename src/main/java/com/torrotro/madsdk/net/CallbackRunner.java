/*
 * Runs on the UrlLoader's handler thread and calls onSuccess with the fetched text, or onFailure
 * when no text was stored; with no listener it does nothing.
 */
package com.torrotro.madsdk.net;

class CallbackRunner implements Runnable {
    final FetchThread fetcher;

    CallbackRunner(FetchThread fetchThread) {
        this.fetcher = fetchThread;
    }

    @Override
    public void run() {
        if (fetcher.owner.result != null) {
            if (fetcher.listener != null) {
                fetcher.listener.onSuccess(fetcher.owner.result);
            }
        } else {
            if (fetcher.listener != null) {
                fetcher.listener.onFailure();
            }
        }
    }
}
