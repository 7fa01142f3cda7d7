/*
 * Stand-in for AgentWeb's IWebLayout (AgentWeb is not served by any registry): the layout and the
 * WebView inside it that a page is shown in.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
