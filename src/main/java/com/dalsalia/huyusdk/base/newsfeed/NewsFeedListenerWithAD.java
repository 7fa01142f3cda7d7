/*
 * News-feed events as an ad or its loader reports them, from load or failure through shows and
 * clicks.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.view.View;

import com.dalsalia.huyusdk.base.util.ADError;

public interface NewsFeedListenerWithAD {
    void onFeedADLoaded(INewsFeedAD ad);

    void onNoAD(ADError error);

    void onADCreativeClick(View view, INewsFeedAD ad);

    void onADShow(INewsFeedAD ad);
}
