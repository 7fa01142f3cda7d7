/*
 * Downloads a URL as text on its own thread and hands the result back to the UrlLoader that
 * started it. The body of a 200 response is stored in the loader's result field. A CallbackRunner
 * is then posted to the loader's handler, and it reads that field to choose onSuccess or
 * onFailure. Any other status, or an exception before the body is stored, leaves result null, so
 * the listener sees a failure.
 */
package com.torrotro.madsdk.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class FetchThread extends Thread {
    final UrlLoader owner;
    final String url;
    final UrlLoader.LoadListener listener;

    FetchThread(UrlLoader urlLoader, UrlLoader.LoadListener loadListener, String url) {
        this.owner = urlLoader;
        this.listener = loadListener;
        this.url = url;
    }

    @Override
    public void run() {
        // Created up front so that the same runner is posted on both the normal path and the
        // exception path.
        CallbackRunner run = new CallbackRunner(this);

        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            // Connecting and each read may take up to 10 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                StringBuffer strbuf = new StringBuffer();

                // readLine drops line endings and the lines are appended with no separator, so a
                // body spread over three lines comes back as one line.
                while ((line = in.readLine()) != null) {
                    String temp = new String(line.getBytes(), "utf-8");
                    strbuf.append(temp);
                }

                in.close();

                // Set before the runner is posted below, so the runner finds the text when it runs
                // on the handler thread.
                owner.result = strbuf.toString();

            }else {
                Log.e("tag", "optimizeJumpDeal: response:" + conn.getResponseCode());
            }

            // Posted whether or not the status was 200; the runner decides from result alone.
            owner.handler.post(run);
            conn.disconnect();
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            // An exception while connecting or reading leaves result null, so the posted runner
            // calls onFailure.
            owner.handler.post(run);
            e.printStackTrace();
        }
    }
}
