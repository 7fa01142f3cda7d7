/*
 * Describes a native news-feed ad: getters for its texts, image list and video URLs, getAdView for
 * a ready view, registerViewForInteraction to bind the app's click views, calls that report video
 * play start and end, resume and destroy for its lifecycle, and setNewsFeedListener for its
 * events.
 */
package com.dalsalia.huyusdk.base.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;

import java.util.List;

public interface INewsFeedAD extends IAD {
    String source();

    String getIcon();

    String getTitle();

    String getDescription();

    String getVideoUrl();

    String getVideoCoverImageUrl();

    String getAdSource();

    String getAdActionDescription();

    View getAdView();

    List<String> getImageList();

    int getInteractionType();

    int getImageMode();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews);

    void reportAdVideoPlayEnd();

    void reportAdVideoPlayStart();

    boolean isTemplate();

    boolean sdkRender();

    void resume();

    void destroy();

    void setActivityForDownloadApp(Activity activity);

    void setNewsFeedListener(NewsFeedListenerWithAD listener);
}
