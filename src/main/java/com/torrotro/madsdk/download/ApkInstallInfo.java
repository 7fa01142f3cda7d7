/*
 * Starts APK downloads through the system DownloadManager, reuses an APK that is already on disk,
 * and reads download records back. enqueueDownload names the file after the md5 argument and
 * stores appName, trackingUrl and md5 in the download description, joined by "***".
 * findCompletedDownload and DownloadManagerReceiver later split that description. getDownloadInfo
 * turns a download id into a status and a local path. When the downloads provider is disabled, the
 * URL goes to a browser instead and no id is returned.
 */
package com.torrotro.madsdk.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.torrotro.madsdk.util.CommonUtils;

import java.io.File;
import java.util.List;

public class ApkInstallInfo {

    /**
	 * 检查是否下载过本广告
	 * 没有下载过, 则下载
	 */
	public static long enqueueDownload(Context context, String downloadUrl, String appName, String trackingUrl, String md5, String downloadDisplayName) {
		// The same md5 always gives the same file name in the app's external files directory,
		// which is what lets an earlier download be found again.
		String apkFileName = md5 + ".apk";
		File file = context.getExternalFilesDir("");
		if (file != null) {
			if (file.exists()) {
				if (file.isDirectory()) {
					// Any child whose name contains the apk name counts as a match, so "abc.apk"
					// also matches "abc.apk-1". The first match is opened for install, and -1 is
					// returned so no new download starts.
					String[] childFiles = file.list();
					for(int i = 0; i < childFiles.length; i++) {
						File f = new File(file, childFiles[i]);
						if (!CommonUtils.isEmpty(f.getName())
								&& f.getName().contains(apkFileName)) {
							//已经下载过, 直接安装
							if (f.exists()) {
								CommonUtils.openFile(context, f);
								return -1;
							}
						}
					}
				}
			} else {
				//创建文件夹
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// The directory is created only on API 23 and above, and only once the write
					// permission is granted. Without the grant, the method returns -1 and nothing
					// is queued.
					if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						return -1;
					} else {
						file.mkdirs();
					}
				}
			}
			//没有下载过, 检查下载管理器是否可用
			PackageManager pm = context.getPackageManager();
			boolean enabled;
			// Any of the three disabled states sends the URL to a browser. The default and enabled
			// states use DownloadManager.
			int state = pm.getApplicationEnabledSetting("com.android.providers.downloads");
			// 如果下载管理器被禁用
			if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				enabled = false;
			} else {
				enabled = true;
			}
			if (enabled) {
				((Activity)context).runOnUiThread(new DownloadStartNotifier(context));
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
				// The notification stays visible while downloading and after completion, which is
				// what lets the user click it.
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// The destination uses the same apk name that the scan above looks for, so a
				// repeat call with this md5 installs the stored file instead of downloading it
				// again.
				request.setDestinationInExternalFilesDir(context, "", apkFileName);
				request.setTitle(TextUtils.isEmpty(downloadDisplayName) ? appName : downloadDisplayName);
				// The fields are joined as "appName***trackingUrl***md5". Readers split on "***",
				// so a "***" inside any field changes the number of parts and the record is no
				// longer recognized.
				request.setDescription(appName + "***" + trackingUrl + "***" + md5);
				//加入下载队列
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				// The DownloadManager id is the only result that is not -1, and it is the value
				// the completion broadcast later carries.
				return downloadManager.enqueue(request);
			} else {
				//下载管理器被禁用, 用浏览器下载
				try {
					Uri uri = Uri.parse(downloadUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The intent is pinned to the stock browser activity only when a resolved
					// package name contains "com.android.browser". Otherwise the system picks the
					// handler. A missing handler is ignored, and -1 is returned.
					if (hasBrowserActivity(context, intent)) {
						intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
					}
					intent.setData(uri);
					context.startActivity(intent);
				} catch(android.content.ActivityNotFoundException e) {
				}
			}
		}

		// The method also returns -1 when getExternalFilesDir gives null, in which case nothing is
		// opened or downloaded.
		return -1;
	}

	/**
	 * Scans the default-category activities that resolve the intent, and returns true for the
	 * first package name containing "com.android.browser".
	 */
	private static boolean hasBrowserActivity(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (activities != null) {
			for(ResolveInfo resolveInfo : activities) {
				if (resolveInfo != null) {
					String packageName = resolveInfo.activityInfo.packageName;
					if (packageName.contains("com.android.browser")) {
						return true;
					}
				}
			}
		}
		return false;
	}

    /**
     * Returns {status, path} as strings. It returns {"-1", ""} when the query yields no cursor or
     * no row for the id.
     */
    public static String[] getDownloadInfo(Context context, long downloadId) {
	    //获取下载信息
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
		Cursor c = null;
		c = downloadManager.query(query);
		if (c == null) {
			return new String[]{"-1", ""};
		}
		if(! c.moveToFirst()) {
			if (!c.isClosed()) {
				c.close();
			}
			return new String[]{"-1", ""};
		}
		c.getLong(
				c.getColumnIndex(DownloadManager.COLUMN_ID));
		int status = 0;
		// 获取下载的状态
		status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
		String filename = "";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			if (local_uri != null) {
				filename = Uri.parse(local_uri).getPath();
			}
		} else {
			filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
		}
		if (c != null && (!c.isClosed())) {
			c.close();
		}
		// A successful status is only logged here. Installing the file is left to the caller.
		if (status == DownloadManager.STATUS_SUCCESSFUL) {
			System.out.println("下载成功, 打开文件, 文件路径: " + filename);
		}
        return new String[]{String.valueOf(status), filename};
    }

	/**
	 * 查询下载管理器中已下载的对应广告, 并返回相关信息
	 * 如果有的话
	 * */
	public static String[] findCompletedDownload(Context context, String md5) {
		// Scans only successful downloads. It returns {first field, second field} from the first
		// description whose third field equals md5, or null when there is none.
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor c = downloadManager.query(query);
		if (c == null) {
			return null;
		}
		if (! c.moveToFirst()) {
			if (!c.isClosed()) {
				c.close();
			}
			return null;
		}
		c.moveToFirst();
		while (!c.isAfterLast()) {
			//下载描述格式为: appName***trackingUrl***md5
			String downloadInfoStr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
			// An empty description ends the whole scan rather than skipping the row, so later rows
			// are not checked.
			if (TextUtils.isEmpty(downloadInfoStr)) {
				break;
			}
			// For example, "Game***t***abc" splits into ["Game", "t", "abc"] and matches when md5
			// is "abc". Rows that do not split into exactly three parts are skipped.
			String[] downloadInfo = downloadInfoStr.split("\\*\\*\\*");
			if (downloadInfo != null && downloadInfo.length == 3) {
				String app = downloadInfo[0];
				String urlMd5 = downloadInfo[1];
				String fileMd5 = downloadInfo[2];
				if (!TextUtils.isEmpty(app) && fileMd5.equals(md5)) {
					c.close();
					return new String[]{app, urlMd5};
				}
			}
			c.moveToNext();
		}
		c.close();
		return null;
	}
}
