/*
 * Keeps the newest last-known fix from all enabled providers in static fields. getLocation and
 * getLocationTime return the defaults until init has found a fix, and init only ever replaces the
 * stored fix with a newer one.
 */
package com.torrotro.madsdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, read at init.
 */
public class LocationUtils {
    /**
     * -1 marks that there is no fix yet, and time starts at 0, so any real fix timestamp beats it.
     */
    private static double longitude = -1;
    private static double latitude = -1;
    private static long time;

    @SuppressLint("MissingPermission")
    public static void init(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Comparing against the stored time keeps the newest fix across providers: a fix
                // at time 500 replaces one at 300, and a later init changes nothing unless a newer
                // fix exists.
                if (location != null && location.getTime() > time) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    time = location.getTime();
                }
            }
        } catch (SecurityException e) {
            // The throw ends the loop, and any fix read before it stays stored.
            MhLog.logError("LocationUtils", "no location permission");
        }
    }

    /** {longitude, latitude}; -1 each when there is no fix. */
    public static double[] getLocation() {
        return new double[]{longitude, latitude};
    }

    public static long getLocationTime() {
        return time;
    }
}
