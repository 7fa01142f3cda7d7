/*
 * VideoAD's implementation acts on the first of these two calls and ignores any later one.
 */
package com.dalsalia.huyusdk.base;

/**
 * How a loader tells the mediation that its source has an ad (cached: ready to show at once) or
 * has none.
 */
public interface IADLoaderCallback {
    void loadFinish(IAD ad, boolean cached);

    void loadFailed(String msg);
}
