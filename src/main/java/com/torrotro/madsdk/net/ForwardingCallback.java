/*
 * Wraps a caller's callback so that ApiRequester can pass responses through, and drops them when
 * no callback was given.
 */
package com.torrotro.madsdk.net;

import com.torrotro.madsdk.model.BaseData;

class ForwardingCallback implements HttpClient.ResponseCallback<BaseData> {

    final ApiRequester owner;
    final HttpClient.ResponseCallback callback;
    final int requestId;

    ForwardingCallback(ApiRequester owner, HttpClient.ResponseCallback callback, int requestId) {
        this.owner = owner;
        this.callback = callback;
        this.requestId = requestId;
    }

    @Override
    public void success(int requestId, BaseData responseObj) {
        HttpClient.ResponseCallback<BaseData> cb = callback;

        if(cb != null) {
            // Reports the request id fixed at construction, not the one HttpClient passed in.
            cb.success(this.requestId, responseObj);
        }
    }

    @Override
    public void failure(int requestId, String url, int code, String errorMsg) {
        HttpClient.ResponseCallback<BaseData> cb = callback;
        if(cb != null) {
            // Failure forwards the incoming request id unchanged.
            cb.failure(requestId, url, code, errorMsg);
        }
    }
}
