/*
 * Static helpers that read facts about the running app from its Context: the signing signature
 * string via AppSigning, the package name, and the version name and version code from
 * PackageManager. The package-name and version helpers catch failures and return "" instead of
 * throwing.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

abstract public class SysApi {
    private static String TAG = "SysApi";

    public static String getAppSigning(Context context) {
        // Delegates entirely to AppSigning for the app's own package name, so the result's format
        // is whatever that helper returns.
        return AppSigning.getSignaturesString(context, context.getPackageName());
    }

    public static String getBundleID(Context context) {
        String bundleName = "" ;
        try {
            String packageName = context.getPackageName();
            // A null package name becomes "", so callers always get a non-null string.
            bundleName = packageName == null ? "" : packageName;
        } catch (Exception e) {
            Log.d(TAG, "get Package Name failed. ");
        }
        return bundleName;

    }

    public static String getAppVersion(Context context) {
        String versionName = "" ;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 requests only the basic PackageInfo, which is enough for versionName and
            // versionCode.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName == null ? "" : packageInfo.versionName;
        }
        catch (Exception e)
        {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static String getAppBuildCode(Context context) {
        String versionCode = "" ;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The int versionCode becomes decimal text, so 42 becomes "42". The value stays ""
            // only if the lookup throws.
            versionCode = String.valueOf(packageInfo.versionCode);
        }  catch(Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
