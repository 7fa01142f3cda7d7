/*
 * Caches the package names of installed apps as a JSON array in one process-wide instance. Call
 * load to refresh the list from the package manager and getInstalledPackages to read it; until
 * load has run, the list is an empty array.
 */
package com.torrotro.madsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONArray;

/**
 * What the SDK knows of the device's apps: the installed packages, read by load.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Context context;
    private JSONArray installedPackages = new JSONArray();

    private ConfigManager(Context context) {
        // Holds the application context rather than the caller's, so the singleton keeps no
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads on first use cannot build two instances; the context passed on
     * any later call is ignored.
     */
    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    public void load() {
        JSONArray packages = new JSONArray();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.put(info.packageName);
        }
        // Swapped in only after the loop finishes, so a failing package manager call leaves the
        // previous list in place.
        installedPackages = packages;
    }

    public JSONArray getInstalledPackages() {
        // Returns the live array, not a copy, so a change one caller makes is seen by every other
        // caller until the next load.
        return installedPackages;
    }
}
