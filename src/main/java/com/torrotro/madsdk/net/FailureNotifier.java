/*
 * Captures a callback and four failure values, then passes them to callback.failure when run. The
 * codes used are -1 network, -2 no body, -3 parse, -4 empty, -5 exception, 302 redirect, and
 * otherwise the server's ret.
 */
package com.torrotro.madsdk.net;

/**
 * Tells a request's callback, on the main thread, why it failed: callback.failure(apiId, msg,
 * code, detail). Each kind of failure is a subclass.
 */
abstract class FailureNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final String msg;
    private final int code;
    private final String detail;

    FailureNotifier(HttpClient.ResponseCallback callback, int apiId, String msg, int code, String detail) {
        this.callback = callback;
        this.apiId = apiId;
        this.msg = msg;
        this.code = code;
        this.detail = detail;
    }

    @Override
    public void run() {
        callback.failure(apiId, msg, code, detail);
    }
}
