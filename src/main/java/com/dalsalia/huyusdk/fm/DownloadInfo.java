/*
 * A plain holder tying together one download's url, display name, FileDownloader task and target
 * file. PendingService looks entries up in NotificationUtil.downloadInfoMap by id.
 */
package com.dalsalia.huyusdk.fm;

import com.liulishuo.filedownloader.BaseDownloadTask;

import java.io.File;

/**
 * One APK download that a notification shows.
 */
public class DownloadInfo {
    public String downloadUrl;
    public String downloadName;
    public BaseDownloadTask downloadTask;
    public File downloadFile;
}
