/*
 * A failure with code -1 and the same fixed text as both message and detail.
 */
package com.torrotro.madsdk.net;

/**
 * The network is not available.
 */
class CallbackNotifier extends FailureNotifier {

    CallbackNotifier(HttpClient.ResponseCallback callback, int apiId) {
        super(callback, apiId, "network unavailable", -1, "network unavailable");
    }
}
