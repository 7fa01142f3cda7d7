/*
 * A failure with code -3; detail carries the reply text that failed to parse.
 */
package com.torrotro.madsdk.net;

/**
 * The server's reply could not be parsed.
 */
class ParseErrorNotifier extends FailureNotifier {

    ParseErrorNotifier(HttpClient.ResponseCallback callback, int apiId, StringBuilder response) {
        super(callback, apiId, "reply could not be parsed", -3, response.toString());
    }
}
