/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the ad server's reply headers (also keys of its JSON ads).
 */
package com.youdao.sdk.other;

public enum ResponseHeaderKey {
    LASTBRANDREQUEST("lastBrandRequest"),
    FAIL_URL("failUrl"),
    MAGIC_NO("magicNo"),
    COST_TYPE("costType"),
    AD_LOADED("adLoaded"),
    AD_IMAGE_LOADED("adImageLoaded");

    private final String key;

    ResponseHeaderKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
