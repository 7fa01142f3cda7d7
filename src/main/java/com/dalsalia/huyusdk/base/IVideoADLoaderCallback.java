/*
 * VideoAD's implementation only logs onADLoaded; loadFinish or loadFailed decides the outcome.
 */
package com.dalsalia.huyusdk.base;

public interface IVideoADLoaderCallback extends IADLoaderCallback {
    /**
     * The ad's data arrived; its video may still be downloading.
     */
    void onADLoaded();
}
