/*
 * A feed ad that the caller can read field by field, turn into a ready view with getAdView, or
 * show as a splash in a container. Both showSplashAD and render report through
 * SplashADListenerWithAD, the same listener splash loaders use, and showSplashAD also takes the
 * tick and timeout settings that a slot carries.
 */
package com.dalsalia.huyusdk.base.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;

import java.util.Map;

public interface IFeedAD extends IAD {
    boolean isValid();

    int getImageMode();

    int getInteractionType();

    String getTitle();

    String getDescription();

    String getImageUrl();

    String getSource();

    View getAdView(boolean showClose, boolean showTick);

    void setExtra(Map<String, Object> extra);

    Object getAdData();

    void showSplashAD(Activity activity, ViewGroup container, SplashADListenerWithAD listener, boolean showTick,
                      long timeout);

    void render(ViewGroup container, SplashADListenerWithAD listener);

    void setActivityForDownloadApp(Activity activity);
}
