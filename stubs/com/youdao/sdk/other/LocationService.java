/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the device's last known location.
 */
package com.youdao.sdk.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.youdao.sdk.natives.NativeErrorCode;

public class LocationService {

    /** {the location or null, why there is none}. */
    @SuppressLint("MissingPermission")
    public static Object[] getLastKnownLocation(Context context, LocationSettings.Precision precision,
                                                LocationSettings.Awareness awareness) {
        if (awareness == LocationSettings.Awareness.DISABLED) {
            return new Object[]{null, NativeErrorCode.LOCATION_DISABLED};
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(precision == LocationSettings.Precision.FINE
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
            return new Object[]{location, location == null ? NativeErrorCode.LOCATION_UNSPECIFIED : null};
        } catch (SecurityException | IllegalArgumentException e) {
            return new Object[]{null, NativeErrorCode.LOCATION_UNSPECIFIED};
        }
    }
}
