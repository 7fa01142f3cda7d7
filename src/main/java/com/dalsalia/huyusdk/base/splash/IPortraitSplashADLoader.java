/*
 * Splash loader contract used by SplashAD: the caller supplies the container, skip view and ad
 * object, and every outcome comes back through the listener.
 */
package com.dalsalia.huyusdk.base.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;

public interface IPortraitSplashADLoader {
    void loadSplashAD(Activity activity, ViewGroup container, View skipView, ADSlot adSlot,
                      SplashADListenerWithAD listener, IAD ad);
}
