/*
 * Treats a TTFeedOb as a TTBannerOb by passing it to the banner wrapper, so display and the show
 * and click listeners behave exactly as for a banner.
 */
package com.dalsalia.huyusdk.bytedance.feed;

import com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADImpl;
import com.ttshell.sdk.api.TTFeedOb;

/**
 * A ByteDance feed video, shown as a banner.
 */
public class ByteDanceFeedVideoADImpl extends ByteDanceBannerADImpl {

    public ByteDanceFeedVideoADImpl(TTFeedOb feedOb) {
        super(feedOb);
    }
}
