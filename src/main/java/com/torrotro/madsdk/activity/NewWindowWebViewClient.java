package com.torrotro.madsdk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewWindowWebViewClient extends WebViewClient {

    final AdWebChromeClient chromeClient;

    NewWindowWebViewClient(AdWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        chromeClient.activity.webView.loadUrl(url);
        return true;
    }

}
