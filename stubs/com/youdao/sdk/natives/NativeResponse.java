/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a loaded native ad for the app to draw; it sends its impression and click trackers.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.youdao.sdk.common.NativeIndividualDownloadOptions;
import com.youdao.sdk.other.NativeAdData2;
import com.youdao.sdk.other.ResponseHeaderKey;
import com.youdao.sdk.other.TrackingUtil;

import java.util.Collection;

public class NativeResponse {
    private final Context context;
    private final NativeAdData2 ad;
    private YouDaoNative.YouDaoNativeEventListener eventListener;
    private boolean impressed;
    private boolean destroyed;

    public NativeResponse(Context context, String adUnitId, NativeAdData2 ad,
                          YouDaoNative.YouDaoNativeEventListener eventListener,
                          YouDaoNative.YouDaoConfirmDialogClickListener confirmListener) {
        this.context = context.getApplicationContext();
        this.ad = ad;
        this.eventListener = eventListener;
    }

    public String getTitle() {
        return ad.title;
    }

    public String getCreativeId() {
        return ad.creativeId;
    }

    public String getRenderName() {
        return ad.renderName;
    }

    public String getCostType() {
        return (String) getExtra(ResponseHeaderKey.COST_TYPE.getKey());
    }

    public boolean isBrand() {
        return "brand".equals(getCostType());
    }

    public Object getExtra(String key) {
        return ad.extras.get(key);
    }

    /**
     * Always null in this stub, even for a video ad, while the SDK's own response hands back the
     * video ad it carries.
     */
    public Object getVideoAd() {
        return null;
    }

    public Collection<String> getImpressionTrackers() {
        return ad.impressionTrackers;
    }

    public void setNativeIndividualDownloadOptions(NativeIndividualDownloadOptions options) {
    }

    /** Sends the impression trackers the first time the ad's view is shown; true then. */
    public boolean tryRecordImpression(View view) {
        if (impressed || destroyed) {
            return false;
        }
        impressed = true;
        for (String tracker : ad.impressionTrackers) {
            TrackingUtil.track(tracker);
        }
        eventListener.onNativeImpression(view, this);
        return true;
    }

    /** Sends the click trackers and opens the ad's page. */
    public void recordClick(View view) {
        if (destroyed) {
            return;
        }
        for (String tracker : ad.clickTrackers) {
            TrackingUtil.track(tracker);
        }
        eventListener.onNativeClick(view, this);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickDestinationUrl))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void destroy() {
        destroyed = true;
    }
}
