/*
 * Code -5; String.valueOf turns a null message into "null", and detail holds the exception's
 * toString.
 */
package com.torrotro.madsdk.net;

/**
 * The request failed with an exception.
 */
class ExceptionNotifier extends FailureNotifier {

    ExceptionNotifier(HttpClient.ResponseCallback callback, int apiId, Exception error) {
        super(callback, apiId, String.valueOf(error.getMessage()), -5, String.valueOf(error));
    }
}
