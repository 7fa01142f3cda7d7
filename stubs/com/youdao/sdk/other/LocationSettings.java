/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): how exactly and whether the SDK asks for the location.
 */
package com.youdao.sdk.other;

public class LocationSettings {

    public enum Precision {COARSE, FINE}

    public enum Awareness {DISABLED, TRUNCATED, NORMAL}

    public static Precision getLocationPrecision() {
        return Precision.COARSE;
    }

    public static Awareness getLocationAwareness() {
        return Awareness.NORMAL;
    }
}
