/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the device facts an ad request carries.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class DeviceInfoUtils {
    private final Context context;

    private DeviceInfoUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceInfoUtils getInstance(Context context) {
        return new DeviceInfoUtils(context);
    }

    private DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getAUid() {
        return getUdid();
    }

    public String getDoNotTrack() {
        return "0";
    }

    public String getOrientation() {
        return context.getResources().getConfiguration().orientation == 2 ? "l" : "p";
    }

    public String getDensity() {
        return String.valueOf(metrics().density);
    }

    public String getDensityDpi() {
        return String.valueOf(metrics().densityDpi);
    }

    public String getScreenWidth() {
        return String.valueOf(metrics().widthPixels);
    }

    public String getScreenHeight() {
        return String.valueOf(metrics().heightPixels);
    }

    public String getNetworkOperator() {
        return telephony().getNetworkOperator();
    }

    public String getIsoCountryCode() {
        return telephony().getNetworkCountryIso();
    }

    public String getCarrierName() {
        return telephony().getNetworkOperatorName();
    }

    public String getNetworkType() {
        return NetworkUtil.isNetworkAvailable(context) ? "1" : "0";
    }

    public String getDetailNetworkType() {
        return getNetworkType();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getImei() {
        return "";
    }
}
