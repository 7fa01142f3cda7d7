/*
 * Handles DownloadManager broadcasts. A notification click is only logged. On completion, the
 * receiver reads the app name and tracking URL that ApkInstallInfo.enqueueDownload stored in the
 * description, reports tracking, and opens the finished APK for install.
 */
package com.torrotro.madsdk.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.torrotro.madsdk.tracking.TrackingReporter;
import com.torrotro.madsdk.util.CommonUtils;

import java.io.File;
import java.util.Arrays;

public class DownloadManagerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//用户点击通知
		if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            System.out.println("用户点击了通知");
			long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			System.out.println("ids: " + Arrays.toString(ids));
		}
		//下载完成
        else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            System.out.println("下载完成");
            // 获取下载完成的downloadId
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			Cursor c = downloadManager.query(query);
			if (c == null) {
				return ;
			}
			// No row for the id means the download was cancelled or removed. Nulling the cursor
			// skips all later work.
			if(! c.moveToFirst()) {
				// 已经取消/删除下载
				c.close();
				c = null;
            }
			if (c != null) {
				String description = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
				c.close();
				if (TextUtils.isEmpty(description)) {
					return ;
				}
				String[] params = description.split("\\*\\*\\*");
				// At least two parts are needed. A third part (md5) may be present but is not used
				// here.
				if (params == null || params.length < 2) {
					return ;
				}
				String appName = params[0];
				String trackingUrl = params[1];

				// A second lookup by the same id supplies the status and the local file path.
				String[] downloadInfo = ApkInstallInfo.getDownloadInfo(context, downloadId);
				if (downloadInfo == null || downloadInfo.length != 2) {
					return ;
				}
				// The value 8 equals DownloadManager.STATUS_SUCCESSFUL. Any other status ends
				// processing without reporting.
				int status = Integer.valueOf(downloadInfo[0]).intValue();
				// 下载已成功
				if (status == 8) {
					// 数据上报
					if (!CommonUtils.isEmpty(trackingUrl)) {
						// Tracking is reported only when the URL is non-empty. The file is opened
						// only when it exists at the resolved path.
						TrackingReporter.reportShow(context, TrackingReporter.parseTracking(trackingUrl), appName, 7);
					}
					//唤醒安装
					String filePath = downloadInfo[1];
					File file = new File(filePath);
					if (file.exists()) {
						CommonUtils.openFile(context, file);
					}
				}
			}
        }
	}
}
