/*
 * Holds an ad's fields and handles its events: exposure is only logged, and a click opens clickUrl
 * in WebViewActivity from the view's context.
 */
package com.dalsalia.huyusdk.bean;

import android.view.ViewGroup;

import com.dalsalia.huyusdk.activity.WebViewActivity;
import com.dalsalia.huyusdk.base.util.LogUtil;

/**
 * An ad of the older Zhike protocol; no present loader makes one.
 */
public class ZhiKe {
    public String title;
    public String desc;
    public String id;
    public String agentId;
    public String c1;
    public String c2;
    public String picUrl;
    public String clickUrl;

    /**
     * The picture for a width:height aspect; the older protocol serves one picture.
     */
    public String getPicUrl(int width, int height) {
        // width and height are ignored, so every aspect gets the same picUrl.
        return picUrl;
    }

    public void onExposured(ViewGroup view) {
        LogUtil.d(this, "exposured " + id);
    }

    public void onClicked(ViewGroup view) {
        // The view's context may not be an activity; in that case open adds
        // FLAG_ACTIVITY_NEW_TASK.
        WebViewActivity.openWebviewActivity(view.getContext(), clickUrl);
    }
}
