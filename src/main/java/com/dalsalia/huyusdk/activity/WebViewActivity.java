/*
 * Opens a landing page: the URL travels in an intent extra, and onCreate builds a WebLayout,
 * enables JavaScript and loads that URL in its WebView. Back first steps through the page history
 * and closes the screen only when none is left.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsalia.huyusdk.widget.WebLayout;

/**
 * Shows an ad's landing page.
 */
public class WebViewActivity extends Activity {
    static final String EXTRA_URL = "url";

    protected WebView webView;

    public static void openWebviewActivity(Context context, String url) {
        open(context, url, WebViewActivity.class);
    }

    static void open(Context context, String url, Class<? extends WebViewActivity> screen) {
        Intent intent = new Intent(context, screen).putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an activity; without it startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebLayout layout = new WebLayout(this);
        setContentView(layout.getLayout());
        webView = layout.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
