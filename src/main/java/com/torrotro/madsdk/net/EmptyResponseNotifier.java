/*
 * A failure with code -4; the detail is the collected reply text.
 */
package com.torrotro.madsdk.net;

/**
 * The server's reply was empty.
 */
class EmptyResponseNotifier extends FailureNotifier {

    EmptyResponseNotifier(HttpClient.ResponseCallback callback, int apiId, StringBuilder response) {
        super(callback, apiId, "reply was empty", -4, response.toString());
    }
}
