/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): splits a request URL into what the downloader needs (the SDK's two sets of names).
 */
package com.youdao.sdk.other;

public class UrlHelper {

    public static String getRequestUrl(String url) {
        return url;
    }

    /** The folder a cached reply of the URL goes to: one per path. */
    public static String getCacheDirName(String url) {
        return Integer.toHexString(url.split("\\?")[0].hashCode());
    }

    public static String getUrl(String url) {
        return getRequestUrl(url);
    }

    public static String getVersion(String url) {
        return getCacheDirName(url);
    }
}
