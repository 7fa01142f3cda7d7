/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): a feed ad; it has a banner's view
 * and events.
 */
package com.ttshell.sdk.api;

import android.content.Context;

public class TTFeedOb extends TTBannerOb {

    TTFeedOb(Context context, String label) {
        super(context, label);
    }
}
