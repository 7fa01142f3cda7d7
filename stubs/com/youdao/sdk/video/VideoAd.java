/*
 * Stand-in for the Youdao ad SDK (not served by any registry): a loaded video ad.
 */
package com.youdao.sdk.video;

public class VideoAd {
    final String unitId;

    VideoAd(String unitId) {
        this.unitId = unitId;
    }
}
