package com.torrotro.madsdk.net;

/**
 * Posts a failure for an HttpRequestTask; the callback must be non-null.
 */
class HttpFailureTask implements Runnable {

    final HttpRequestTask task;
    final HttpClient.ResponseCallback callback;
    final Exception error;

    HttpFailureTask(HttpRequestTask task, HttpClient.ResponseCallback callback, Exception error) {
        this.task = task;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        // Passes the task's apiId in the request id slot, and the error message as both url and
        // message.
        this.callback.failure(this.task.apiId, this.error.getMessage(), 0, this.error.getMessage());
    }
}
