/*
 * Builds a failure from a parsed reply: its error message and ret code, with the full reply text
 * as detail.
 */
package com.torrotro.madsdk.net;

import com.torrotro.madsdk.model.BaseData;

/**
 * The server answered with an error code (ret other than 0).
 */
class ApiErrorNotifier extends FailureNotifier {

    ApiErrorNotifier(HttpClient.ResponseCallback callback, int apiId, BaseData data, StringBuilder response) {
        super(callback, apiId, data.getError(), data.getCode(), response.toString());
    }
}
