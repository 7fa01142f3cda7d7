/*
 * Opens the landing page after a type 0 click report. The page is opened only from failure, whose
 * second argument is the target when it starts with "http"; otherwise the original click URL is
 * used. success does nothing. Without openInBrowser the page opens in AdWebviewActivity, carrying
 * the tracking list when trackingEnabled is set; with openInBrowser, OptimizeWebHelper.openAdPage
 * handles the URL.
 */
package com.torrotro.madsdk.tracking;

import android.content.Context;
import android.content.Intent;

import com.torrotro.madsdk.activity.AdWebviewActivity;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.net.HttpClient.ResponseCallback;
import com.torrotro.madsdk.optimize.OptimizeWebHelper;

import java.util.ArrayList;

final class WebClickCallback implements ResponseCallback<BaseData> {
    final boolean trackingEnabled;
    final boolean openInBrowser;
    final Context context;
    final String clickUrl;
    final MhAdData adData;

    WebClickCallback(boolean openInBrowser, Context context, String clickUrl, boolean trackingEnabled, MhAdData adData) {
        this.openInBrowser = openInBrowser;
        this.context = context;
        this.clickUrl = clickUrl;
        this.trackingEnabled = trackingEnabled;
        this.adData = adData;
    }

    @Override
    public void success(int requestType, BaseData data) {

    }

    @Override
    public void failure(int requestType, String location, int errorCode, String errorMessage) {
        if (!this.openInBrowser) {
            Intent intent = new Intent(this.context, AdWebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A null location, or one such as a relative path that does not start with "http",
            // sends clickUrl instead.
            if (location == null || !location.startsWith("http")) {
                intent.putExtra("url", this.clickUrl);
            } else {
                intent.putExtra("url", location);
            }
            // Tracking data is attached only when openLink found one of the tracking events on the
            // ad.
            if (this.trackingEnabled) {
                intent.putParcelableArrayListExtra("tracking", (ArrayList) this.adData.getAdTracking());
            }
            this.context.startActivity(intent);
            return;
        }
        if (location == null || !location.startsWith("http")) {
            location = this.clickUrl;
        }
        OptimizeWebHelper.openAdPage(this.context, location);
    }

}
