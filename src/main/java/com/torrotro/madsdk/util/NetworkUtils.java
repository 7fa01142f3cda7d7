/*
 * Maps the active network to the SDK's numeric connection type, using ConnectivityManager's type
 * and, for mobile, the telephony subtype.
 */
package com.torrotro.madsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /**
     * 0 unknown, 1 ethernet, 2 wifi, 3 2G, 4 3G, 5 4G or newer.
     */
    public static int getConnectType(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unknown (0).
        if (network == null || !network.isConnected()) {
            return 0;
        }
        switch (network.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                // Only the subtypes listed below are named, and every other mobile subtype falls
                // to default and reports 5; NETWORK_TYPE_LTE gives 5, and so does
                // NETWORK_TYPE_UNKNOWN.
                switch (network.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return 4;
                    default:
                        return 5;
                }
            // Any other network type, such as Bluetooth or VPN, reports 0.
            default:
                return 0;
        }
    }
}
