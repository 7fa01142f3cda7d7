/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): the app's reports of a native
 * video's playback, which the SDK would send to its server.
 */
package com.kwad.sdk.nativead;

import com.kwad.sdk.export.i.KsNativeAd;

public class KsNativeAdReporter {

    public static void reportAdVideoPlayStart(KsNativeAd ad) {
        System.out.println("Kuaishou: play start of " + ad.getAdDescription());
    }

    public static void reportAdVideoPlayEnd(KsNativeAd ad) {
        System.out.println("Kuaishou: play end of " + ad.getAdDescription());
    }
}
