/*
 * Resolves a URL by following HTTP redirects by hand on a background task, then reports the
 * outcome to a listener. getResolvedUrl starts the task. doInBackground asks each http URL for its
 * redirect target, up to ten hops, and stops at the first non-http URL or at the last URL reached.
 * onPostExecute passes the result and the starting URL to onResolved. A null result or a
 * cancellation goes to onResolutionFailed instead.
 */
package com.youdao.sdk.natives;

import android.os.AsyncTask;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.HttpDownloader;
import com.youdao.sdk.other.UrlUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlResolutionTask extends AsyncTask<String, Void, String> {
    private static final int REDIRECT_LIMIT = 10;

    interface ResolutionListener {
        void onResolved(String resolvedUrl, String currentUrl);
        void onResolutionFailed();
    }

    private final ResolutionListener mListener;
    private String mUrlString;

    public static void getResolvedUrl(String url, ResolutionListener listener) {
        UrlResolutionTask task = new UrlResolutionTask(url, listener);
        try {
            // If starting the task throws, failure is reported straight away on the calling
            // thread.
            HttpDownloader.execute(task, new String[]{url});
        } catch (Exception e) {
            YouDaoLog.d("Failed to resolve url:" + url, e);
            listener.onResolutionFailed();
        }

    }

    UrlResolutionTask(final String url, final ResolutionListener listener) {
        mListener = listener;
        mUrlString = url;
    }

    @Override
    protected String doInBackground(final String... params) {
        if (params == null || params.length == 0) {
            return null;
        }

        // Stop redirecting once we reach a url that is not http.
        try {
            String currentUrlString = params[0];
            String lastUrlString = null;
            int redirectLimit = REDIRECT_LIMIT;
            // Trace: if A redirects to B and B answers 200, B is returned. If B instead redirects
            // to a non-http link, the next pass returns that link. After ten hops the tenth URL
            // visited is returned, not its unvisited target. Any IOException yields null and so a
            // failure callback.
            while (currentUrlString != null && redirectLimit > 0) {
                if (!UrlUtils.isHttpUrl(currentUrlString)) {
                    return currentUrlString;
                }

                String nextUrlString = getRedirectLocation(currentUrlString);
                redirectLimit--;
                lastUrlString = currentUrlString;
                currentUrlString = nextUrlString;
            }

            return lastUrlString;
        } catch (IOException e) {
            return null;
        }
    }

    private String getRedirectLocation(final String urlString) throws IOException {
        URL url = new URL(urlString);

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are turned off so the 3xx status and Location header can be read here. Any
            // other status returns null, which ends the loop, and the connection is closed in
            // finally on both paths.
            urlConnection.setInstanceFollowRedirects(false);
            int responseCode = urlConnection.getResponseCode();
            if (responseCode >= 300 && responseCode < 400) {
                String location = urlConnection.getHeaderField("Location");

                return getLocation(location, url);
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    private String getLocation(String location, final URL url) {
        if (location != null && location.startsWith("/") && UrlUtils.isHttpUrl(url.toString())) {
            String formedHost = url.getPort() >= 0 && url.getPort() != 80 ?
                    ":" + url.getPort() : "";
            {
                location = url.getProtocol() + "://" + url.getHost() + formedHost + location;
            }
        }

        return location;
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // A null result is routed through onCancelled, so it reports onResolutionFailed just as a
        // cancellation does.
        if (!isCancelled() && result != null) {
            mListener.onResolved(result,mUrlString);
        } else {
            onCancelled();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        mListener.onResolutionFailed();
    }
}
