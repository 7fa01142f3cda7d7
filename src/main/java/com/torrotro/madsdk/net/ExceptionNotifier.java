package com.torrotro.madsdk.net;

/**
 * Tells a request's callback that the request failed with an exception.
 */
class ExceptionNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final Exception error;

    ExceptionNotifier(HttpClient.ResponseCallback callback, int apiId, Exception error) {
        this.callback = callback;
        this.apiId = apiId;
        this.error = error;
    }

    @Override
    public void run() {
        callback.failure(apiId, String.valueOf(error.getMessage()), -5, String.valueOf(error));
    }
}
