/*
 * Launches this subclass instead of WebViewActivity, so the manifest's translucent theme applies;
 * all page handling is inherited.
 */
package com.dalsalia.huyusdk.activity;

import android.content.Context;

/**
 * The landing page over a translucent window (its theme is set in the manifest).
 */
public class TransparentWebViewActivity extends WebViewActivity {

    public static void openWebviewActivity(Context context, String url) {
        open(context, url, TransparentWebViewActivity.class);
    }
}
