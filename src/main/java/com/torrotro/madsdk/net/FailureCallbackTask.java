/*
 * Runnable posted to HttpClient's handler that reports an exception to a response callback, using
 * the task's apiId as the request id.
 */
package com.torrotro.madsdk.net;

class FailureCallbackTask implements Runnable {

    final HttpTask task;
    final HttpClient.ResponseCallback callback;
    final Exception error;

    FailureCallbackTask(HttpTask task, HttpClient.ResponseCallback callback, Exception error) {
        this.task = task;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if(this.callback != null) {
            // The message fills both the url and errorMsg slots, with code 0.
            this.callback.failure(this.task.apiId, this.error.getMessage(), 0, this.error.getMessage());
        }

    }
}
