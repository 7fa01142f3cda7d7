package com.torrotro.madsdk.net;

/**
 * Tells a request's callback that the server's reply could not be parsed.
 */
class ParseErrorNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final StringBuilder response;

    ParseErrorNotifier(HttpClient.ResponseCallback callback, int apiId, StringBuilder response) {
        this.callback = callback;
        this.apiId = apiId;
        this.response = response;
    }

    @Override
    public void run() {
        callback.failure(apiId, "reply could not be parsed", -3, response.toString());
    }
}
