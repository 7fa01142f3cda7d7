package com.torrotro.madsdk.net;

import com.torrotro.madsdk.model.BaseData;

/**
 * Tells a request's callback that the server answered with an error code (ret other than 0).
 */
class ApiErrorNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final BaseData data;
    private final StringBuilder response;

    ApiErrorNotifier(HttpClient.ResponseCallback callback, int apiId, BaseData data, StringBuilder response) {
        this.callback = callback;
        this.apiId = apiId;
        this.data = data;
        this.response = response;
    }

    @Override
    public void run() {
        callback.failure(apiId, data.getError(), data.getCode(), response.toString());
    }
}
