/*
 * A replaceable singleton of settings. init swaps in a fresh instance with default field values,
 * so any reference fetched before it keeps the old object.
 */
package com.torrotro.madsdk.util;

/**
 * The SDK's settings.
 */
public class SdkConfig {
    private static SdkConfig instance = new SdkConfig();

    /** The percentage of end-card close taps that also reach the ad. */
    public int closeMisclickRate;

    public static void init() {
        instance = new SdkConfig();
    }

    public static SdkConfig getInstance() {
        return instance;
    }
}
