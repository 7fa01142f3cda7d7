/*
 * Stand-in for the Youdao ad SDK (not served by any registry): what an ad request carries.
 */
package com.youdao.sdk.natives;

import android.location.Location;

public class RequestParameters {
    private Location location;
    private String keywords;
    private String desiredAssets;

    public String getKeywords() {
        return keywords;
    }

    public Location getLocation() {
        return location;
    }

    public String getDesiredAssets() {
        return desiredAssets;
    }

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder location(Location location) {
            parameters.location = location;
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
