/*
 * Background job for download ads whose link must be resolved on the device. It follows one
 * redirect of the click URL, queues a download of the result, records the download id on the ad
 * and reports the event with an empty click id.
 */
package com.torrotro.madsdk.tracking;

import android.content.Context;

import com.torrotro.madsdk.download.ApkInstallInfo;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.util.CommonUtils;

final class DownloadTask implements Runnable {
    final Context context;
    final MhAdData adData;
    final String url;

    DownloadTask(Context context, String url, MhAdData adData) {
        this.context = context;
        this.url = url;
        this.adData = adData;
    }

    @Override
    public void run() {
        String redirectUrl = ClickHandler.resolveRedirect(this.context, this.url);
        // resolveRedirect returns the original URL when there is no usable redirect, so in that
        // case the download is tried from the click URL itself.
        if (!CommonUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("http")) {
            long downloadId = ApkInstallInfo.enqueueDownload(this.context, redirectUrl, this.adData.getApp_package(), this.adData.getAdTrackingMessege(), this.adData.getApp_package(), this.adData.getTitle());
            this.adData.setDownload_id(downloadId);
            TrackingReporter.reportAdEvent(this.context, this.adData, "", 5);
        }
    }
}
