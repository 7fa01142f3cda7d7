/*
 * The code is the HTTP status 302; callers read the redirect target from msg, and detail is fixed
 * to "redirect".
 */
package com.torrotro.madsdk.net;

/**
 * The server redirected the request (a 302); the location goes in the message's place.
 */
class RedirectNotifier extends FailureNotifier {

    RedirectNotifier(HttpClient.ResponseCallback callback, int apiId, String location) {
        super(callback, apiId, location, 302, "redirect");
    }
}
