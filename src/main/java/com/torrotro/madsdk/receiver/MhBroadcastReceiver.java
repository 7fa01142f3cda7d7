/*
 * Takes the package name from the broadcast's data URI, looks up a finished download for it, and
 * reports action 6 with that download's stored tracking and id.
 */
package com.torrotro.madsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrotro.madsdk.download.ApkInstallInfo;
import com.torrotro.madsdk.tracking.TrackingReporter;

/**
 * When an app that an ad downloaded gets installed, reports the install (event 102001) with the
 * click id and tracking kept in its download.
 */
public class MhBroadcastReceiver extends BroadcastReceiver {
    static final int ACTION_INSTALLED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a data URI has no package name to match, so it is ignored.
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        String[] download = ApkInstallInfo.findCompletedDownload(context, packageName);
        if (download != null) {
            // download[0] is passed as the id, and download[1] is parsed as the tracking list.
            TrackingReporter.reportDownloadEvent(context, TrackingReporter.parseTracking(download[1]), download[0],
                    ACTION_INSTALLED);
        }
    }
}
