/*
 * News-feed loader contract: the outcome goes to the shared loader callback, while the ad's own
 * events go to the separate NewsFeedListenerWithAD.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface INewsFeedADLoader {
    void loadNewsFeedAD(Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback callback,
                        NewsFeedListenerWithAD listener);
}
