package com.torrotro.madsdk.net;

/**
 * Tells a request's callback that the network is not available.
 */
class CallbackNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;

    CallbackNotifier(HttpClient.ResponseCallback callback, int apiId) {
        this.callback = callback;
        this.apiId = apiId;
    }

    @Override
    public void run() {
        callback.failure(apiId, "network unavailable", -1, "network unavailable");
    }
}
