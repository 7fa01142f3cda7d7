/*
 * Gives the AgentWeb library its page layout: the hys_web_view layout is inflated once in the
 * constructor, its WebView is looked up inside it, and both getters return those same two objects
 * for the whole life of this instance.
 */
package com.dalsalia.huyusdk.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.just.agentweb.IWebLayout;
import com.dalsalia.huyusdk.R;

public class WebLayout implements IWebLayout {
    private final LinearLayout mLinearLayout;
    private Activity mActivity;

    private WebView mWebView = null;

    public WebLayout(Activity activity){

        this.mActivity = activity;
        // Inflated with a null root, so the view is not attached to any parent. The cast requires
        // the layout's root to be a LinearLayout.
        mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.hys_web_view, null);
        this.mWebView = (WebView) mLinearLayout.findViewById(R.id.webView);

    }


    @Override
    public ViewGroup getLayout() {
        return mLinearLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }


}
