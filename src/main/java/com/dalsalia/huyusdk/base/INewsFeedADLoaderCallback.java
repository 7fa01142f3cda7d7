/*
 * A loader callback with an extra onADLoaded notice for news-feed loaders.
 */
package com.dalsalia.huyusdk.base;

public interface INewsFeedADLoaderCallback extends IADLoaderCallback {
    void onADLoaded();
}
