/*
 * Builds and refreshes custom download-progress notifications, one per integer notification id,
 * using static maps shared by all instances. The constructor stores the NotificationManager in a
 * static field and starts PendingService. showNotification creates the bare Notification for an
 * id. updateProgress reads that id's DownloadInfo task, picks the in-progress or completed
 * RemoteViews layout, fills it and posts it. The first successful updateProgress starts a
 * self-reposting main-looper runnable that repeats it every 1500 ms until cancel drops it,
 * together with the id's notification and cached views.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.dalsalia.huyusdk.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

    private Context mContext;
    /**
     * Holds the Notification objects keyed by notification id; a key being present is what makes
     * showNotification skip rebuilding. Only this map is synchronized; the other maps are plain
     * HashMaps.
     */
    public static Map<Integer, Notification> notificationMap = Collections.synchronizedMap(new HashMap<Integer,Notification>());
    /**
     * Static and assigned only by the constructor, so cancel and updateProgress need at least one
     * instance built first; each new instance overwrites it.
     */
    private static NotificationManager manager;
    /**
     * Holds the download state per notification id that updateProgress reads; with no entry the
     * lookup yields null, the resulting exception is caught, and nothing is posted and no refresh
     * loop starts.
     */
    public static Map<Integer, DownloadInfo> downloadInfoMap = new HashMap<>();
    public static Map<Integer, DownloadInfo> downloadingMap = new HashMap<>();
    public static Map<String, String> packagePathMap = new HashMap<>();
    /**
     * Holds the repeating refresh runnable per id; at most one is created per id, and cancel needs
     * it here to stop the loop.
     */
    private static HashMap<Integer , Runnable> runnableHashMap = new HashMap<>();
    /**
     * Caches the completed and in-progress layouts per id, so each is built once and reused on
     * every refresh.
     */
    private static HashMap<Integer, RemoteViews> okRemoteViews = new HashMap<>();
    private static HashMap<Integer, RemoteViews> ingRemoteViews = new HashMap<>();
    /**
     * mHandler drives the 1500 ms refresh loop; mLimitHandler only reopens the 200 ms text-update
     * gate.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Handler mLimitHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-id gate: true lets the next progress-state refresh rewrite texts and icons, after which
     * it stays false for 200 ms.
     */
    private static HashMap<Integer,Boolean> mShowHashMap = new HashMap<>();

    public NotificationUtil(Context context) {
        mContext = context;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mContext.startService(new Intent(mContext, PendingService.class));
    }

    /**
     * Clears the posted notification, the loop and every per-id cache entry; downloadInfoMap keeps
     * its entry, so a later updateProgress for the same id rebuilds everything and restarts the
     * loop.
     */
    public static void cancel(int notificationId) {
        manager.cancel(notificationId);
        notificationMap.remove(notificationId);
        Runnable runnable = runnableHashMap.remove(notificationId);
        if (runnable != null) {
            mHandler.removeCallbacks(runnable);
        }
        okRemoteViews.remove(notificationId);
        ingRemoteViews.remove(notificationId);
        downloadingMap.remove(notificationId);
    }
    /**
     * Parses the archive at apkPath without installing it and returns its manifest package name;
     * the two source-dir fields are pointed at the archive, but only packageName is read.
     */
    public static String getPackageNameFromApk(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        ApplicationInfo appInfo = info.applicationInfo;
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        String appName = appInfo.packageName;
        return appName;
    }

    /**
     * Only creates and stores the Notification object; nothing is posted until updateProgress
     * calls notify. A repeat call for an id already in the map changes nothing, not even the gate.
     */
    public void showNotification(int notificationId) {
        if (!notificationMap.containsKey(notificationId)) {
            // From API 26 a notification needs a channel, so one with id download at low
            // importance is created and the builder is tied to it.
            if (Build.VERSION.SDK_INT >= 26) {
                //Android 8.0以上，创建NotificationChannel
                String channelId = "download";
                String channelName = "download";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel mChannel = new NotificationChannel(channelId,channelName, importance);
                manager.createNotificationChannel(mChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelId);
                Notification notification = builder.setSmallIcon(R.drawable.hys_notification_statusbar).build();
                notificationMap.put(notificationId, notification);
            } else {
                // Before API 26 a plain Notification is filled in directly; FLAG_AUTO_CANCEL
                // dismisses it when tapped.
                Notification notification = new Notification();
                notification.when = System.currentTimeMillis();
                notification.icon = R.drawable.hys_notification_statusbar;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationMap.put(notificationId, notification);
            }
            // Opens the gate so the first progress-state refresh writes sizes and labels.
            mShowHashMap.put(notificationId , true);
        }
    }

    /**
     * The whole body sits in a try, so any exception is printed and the call returns without
     * notifying; inside the refresh loop the runnable still reposts itself afterwards.
     */
    public void updateProgress(final int notificationId) {
        try {
            Notification notification = notificationMap.get(notificationId);
            if (notification == null) {
                showNotification(notificationId);
                notification = notificationMap.get(notificationId);
            }
            if (notification != null) {
                DownloadInfo downloadInfo = downloadInfoMap.get(notificationId);
                //获取下载状态
                final byte downloadStatus = downloadInfo.downloadTask.getStatus();
                //获取已下载的字节数
                int progress = downloadInfo.downloadTask.getSoFarBytes();
                int total = downloadInfo.downloadTask.getSmallFileTotalBytes();
                // Completed downloads use the ok layout and every other status uses the
                // in-progress layout; each is built once per id, so its PendingIntent and click
                // target are set only on that first build.
                if (downloadStatus == FileDownloadStatus.completed) {
                    if (okRemoteViews.get(notificationId) == null) {
                        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.hys_fm_notification_ok);
                        Intent intent = new Intent(mContext, PendingService.class);
                        // All PendingIntents use request code 0, and intent equality compares the
                        // action, so putting the id in the action keeps each id's PendingIntent
                        // distinct.
                        intent.setAction("action:" + notificationId);
                        PendingIntent pending = PendingIntent.getService(mContext, 0, intent, 0);
                        remoteView.setOnClickPendingIntent(R.id.hys_notify_download_status_text, pending);
                        okRemoteViews.put(notificationId, remoteView);
                    }
                    notification.contentView = okRemoteViews.get(notificationId);
                } else {
                    if (ingRemoteViews.get(notificationId) == null) {
                        Intent intent = new Intent(mContext, PendingService.class);
                        //添加参数，以加以区分
                        intent.setAction("action:" + notificationId);
                        RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.hys_fm_notification);
                        PendingIntent pending = PendingIntent.getService(mContext, 0, intent, 0);
                        remoteView.setOnClickPendingIntent(R.id.hys_notify_download_status_text, pending);
                        ingRemoteViews.put(notificationId, remoteView);
                    }
                    notification.contentView = ingRemoteViews.get(notificationId);
                }

                // Bar and app name are set for every status. Values are byte counts: 3 MiB of 10
                // MiB gives max 10485760 and progress 3145728.
                notification.contentView.setProgressBar(R.id.hys_notify_bar, total, progress, false);
                notification.contentView.setTextViewText(R.id.hys_notify_app_name, downloadInfo.downloadName);

                if (downloadStatus == FileDownloadStatus.progress) {
                    System.out.println("tracer --- notificaiton progress");
                    // Throttles text rewrites while downloading: the gate closes here and reopens
                    // 200 ms later, so calls inside that window only move the bar. Example:
                    // 5242880 of 10485760 bytes formats as 5.00M/10.00M.
                    if (mShowHashMap.get(notificationId)) {
                        mShowHashMap.put(notificationId,false);
                        String downloadSize = String.format("%.2fM/%.2fM", (Float.valueOf(progress) / 1024.0f / 1024.0f), (Float.valueOf(total) / 1024.0f / 1024.0f));
                        notification.contentView.setTextViewText(R.id.hys_notify_download_size, downloadSize);
                        notification.contentView.setTextViewText(R.id.hys_notify_download_status, "下载中");
                        notification.contentView.setImageViewResource(R.id.hys_notify_status_bg, R.drawable.hys_notify_blue_o);
                        notification.contentView.setImageViewResource(R.id.hys_notify_status, R.drawable.hys_notify_download);
                        notification.contentView.setTextViewText(R.id.hys_notify_download_status_text, "暂停");
                        mLimitHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mShowHashMap.put(notificationId,true);
                            }
                        },200);
                    }
                } else if (downloadStatus == FileDownloadStatus.paused) {
                    System.out.println("tracer --- notificaiton paused");
                    // Paused refreshes are not throttled; they use the same MiB formula, a pause
                    // icon and a continue label.
                    String downloadSize = String.format("%.2fM/%.2fM", (Float.valueOf(progress) / 1024.0f / 1024.0f), (Float.valueOf(total) / 1024.0f / 1024.0f));
                    notification.contentView.setTextViewText(R.id.hys_notify_download_size, downloadSize);
                    notification.contentView.setTextViewText(R.id.hys_notify_download_status, "已暂停");
                    notification.contentView.setImageViewResource(R.id.hys_notify_status_bg, R.drawable.hys_notify_blue_o);
                    notification.contentView.setImageViewResource(R.id.hys_notify_status, R.drawable.hys_notify_pause);
                    notification.contentView.setTextViewText(R.id.hys_notify_download_status_text, "继续");
                } else if (downloadStatus == FileDownloadStatus.completed) {
                    System.out.println("tracer --- notificaiton completed");
                    notification.contentView.setTextViewText(R.id.hys_notify_download_status, "点击安装APP");
                    // Completed shows only the downloaded size, e.g. 10485760 bytes as 10.00M. Any
                    // other status updates just the bar and name.
                    String downloadSize = String.format("%.2fM", (Float.valueOf(progress) / 1024.0f / 1024.0f));
                    notification.contentView.setTextViewText(R.id.hys_notify_download_size, downloadSize);
                    notification.contentView.setImageViewResource(R.id.hys_notify_status_bg, R.drawable.hys_notify_green_o);
                    notification.contentView.setImageViewResource(R.id.hys_notify_status, R.drawable.hys_nofity_complete);
                    notification.contentView.setTextViewText(R.id.hys_notify_download_status_text, "安装");
                }
                // Posting happens on every successful call, before the loop check.
                manager.notify(notificationId, notification);
                // The loop is created only on the first call that reaches here; later calls,
                // including those from the loop itself, find it in the map, so no second chain
                // starts. Each run calls updateProgress and reposts itself after 1500 ms,
                // continuing past completion until cancel removes it.
                Runnable runnable = runnableHashMap.get(notificationId);
                if (runnable == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(notificationId);
                            mHandler.postDelayed(this, 1500);
                        }
                    };
                    runnableHashMap.put(notificationId, runnable);
                    mHandler.postDelayed(runnable, 1500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
