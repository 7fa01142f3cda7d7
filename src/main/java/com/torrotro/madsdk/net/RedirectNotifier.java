package com.torrotro.madsdk.net;

/**
 * Tells a request's callback where the server redirected it (a 302); the location goes in the
 * message's place.
 */
class RedirectNotifier implements Runnable {
    private final HttpClient.ResponseCallback callback;
    private final int apiId;
    private final String location;

    RedirectNotifier(HttpClient.ResponseCallback callback, int apiId, String location) {
        this.callback = callback;
        this.apiId = apiId;
        this.location = location;
    }

    @Override
    public void run() {
        callback.failure(apiId, location, 302, "redirect");
    }
}
