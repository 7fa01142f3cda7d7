/*
 * Handles the server's reply to a click report for platform_type 2 download ads. It reads the
 * download link and click id from the reply, queues the APK download, stores the download id on
 * the ad and reports the download event. Failures are ignored.
 */
package com.torrotro.madsdk.tracking;

import android.content.Context;

import com.torrotro.madsdk.download.ApkInstallInfo;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.net.HttpClient.ResponseCallback;
import com.torrotro.madsdk.util.CommonUtils;

import org.json.JSONObject;

final class DownloadCallback implements ResponseCallback<BaseData> {
    final MhAdData adData;
    final Context context;
    /**
     * Holds the caller's openInBrowser flag; when it is true, even a successful reply triggers
     * nothing.
     */
    final boolean skipDownload;

    DownloadCallback(boolean skipDownload, Context context, MhAdData adData) {
        this.skipDownload = skipDownload;
        this.context = context;
        this.adData = adData;
    }

    @Override
    public void success(int requestType, BaseData baseData) {
        if (!this.skipDownload) {
            JSONObject jsonObject = baseData.getData();
            if (jsonObject != null) {
                // optString returns "" for a missing key. A reply without dstlink, or one whose
                // link does not start with "http", therefore queues nothing and reports nothing.
                String downloadUrl = jsonObject.optString("dstlink");
                String clickId = jsonObject.optString("clickid");
                if (!CommonUtils.isEmpty(downloadUrl) && downloadUrl.startsWith("http")) {
                    long downloadId = ApkInstallInfo.enqueueDownload(this.context, downloadUrl, clickId, this.adData.getAdTrackingMessege(), this.adData.getApp_package(), this.adData.getTitle());
                    this.adData.setDownload_id(downloadId);
                    // Action 5 is sent, with the server's click id, through the ad's 102003
                    // tracking URLs.
                    TrackingReporter.reportAdEvent(this.context, this.adData, clickId, 5);
                }
            }
        }
    }

    @Override
    public void failure(int requestType, String errorMessage, int errorCode, String errorDetail) {

    }

}
