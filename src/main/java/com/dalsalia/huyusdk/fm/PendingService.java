/*
 * A started-only Service that acts on a download notification's button. It reads the task id from
 * the intent action and finds its DownloadInfo in NotificationUtil.downloadInfoMap. Depending on
 * the task status it installs, restarts or pauses the download, then refreshes that notification.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalsalia.huyusdk.utils.InstallUtils;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

/**
 * Receives the button of a download notification ("action:&lt;id&gt;"): it installs a finished
 * APK, resumes a paused download and pauses a running one.
 */
public class PendingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, and in that case nothing is
        // done.
        String action = intent == null ? null : intent.getAction();
        if (action != null && action.startsWith("action:")) {
            // The text after the prefix is parsed as a decimal int, which is the key of the map
            // entry.
            int id = Integer.parseInt(action.substring("action:".length()));
            DownloadInfo info = NotificationUtil.downloadInfoMap.get(id);
            if (info != null && info.downloadTask != null) {
                byte status = info.downloadTask.getStatus();
                if (status == FileDownloadStatus.completed) {
                    InstallUtils.installAPK(this, new File(info.downloadTask.getPath()));
                } else if (status == FileDownloadStatus.paused || status == FileDownloadStatus.error) {
                    info.downloadTask.reuse();
                    info.downloadTask.start();
                } else {
                    info.downloadTask.pause();
                }
                // Redraws the notification so its button matches the new status.
                new NotificationUtil(this).updateProgress(id);
            }
        }
        // The system does not recreate the service with these commands after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and only accepts start commands.
        return null;
    }
}
