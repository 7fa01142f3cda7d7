package com.torrotro.madsdk.net;

/**
 * Tells a request's callback that the reply had no body to read.
 */
class NullStreamNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;

    NullStreamNotifier(HttpClient.ResponseCallback callback, int apiId) {
        this.callback = callback;
        this.apiId = apiId;
    }

    @Override
    public void run() {
        callback.failure(apiId, "no response body", -2, "no response body");
    }
}
