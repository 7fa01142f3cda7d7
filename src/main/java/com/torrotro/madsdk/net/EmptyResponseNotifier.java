package com.torrotro.madsdk.net;

/**
 * Tells a request's callback that the server's reply was empty.
 */
class EmptyResponseNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final StringBuilder response;

    EmptyResponseNotifier(HttpClient.ResponseCallback callback, int apiId, StringBuilder response) {
        this.callback = callback;
        this.apiId = apiId;
        this.response = response;
    }

    @Override
    public void run() {
        callback.failure(apiId, "reply was empty", -4, response.toString());
    }
}
