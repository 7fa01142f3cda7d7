/*
 * Gathers identifiers for ad requests: a per-install UUID kept in memory and in the madsdk
 * preferences, telephony ids, the Android ID, the Wi-Fi MAC and a carrier code taken from the SIM
 * operator. Every getter turns null into an empty string, or 0 for the carrier, so callers can put
 * the value straight into a request without checks.
 */
package com.torrotro.madsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's ids for ad requests; an id the app may not read is "".
 */
public class DeviceUtil {
    /**
     * Memory cache for getUuid; null until the first call in this process.
     */
    private static String uuid;

    /** An id for this install, kept in the SDK's preferences. */
    public static synchronized String getUuid(Context context) {
        // The first call reads the stored id and makes a random one only if none is stored, so the
        // value stays the same across restarts until the app's data is cleared.
        if (uuid == null) {
            android.content.SharedPreferences preferences = context.getSharedPreferences("madsdk", Context.MODE_PRIVATE);
            uuid = preferences.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes asynchronously, but the field already holds the id, so later calls
                // in this process do not wait for the write.
                preferences.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            String imsi = telephony(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo is reached only when a WifiManager exists; without the Wi-Fi service
        // the result is an empty string.
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * The SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none.
     */
    public static int getCarrier(Context context, int slot) {
        // The slot argument is unused; the default SIM's MCC+MNC string is matched exactly, so
        // "46001" gives 2 and an unlisted "46005" falls to default and gives 0.
        String operator = telephony(context).getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return 1;
            case "46001":
            case "46006":
                return 2;
            case "46003":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
