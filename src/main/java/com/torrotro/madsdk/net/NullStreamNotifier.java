/*
 * A failure with code -2 and the same fixed text as both message and detail.
 */
package com.torrotro.madsdk.net;

/**
 * The reply had no body to read.
 */
class NullStreamNotifier extends FailureNotifier {

    NullStreamNotifier(HttpClient.ResponseCallback callback, int apiId) {
        super(callback, apiId, "no response body", -2, "no response body");
    }
}
