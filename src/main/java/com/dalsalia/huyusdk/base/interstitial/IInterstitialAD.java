/*
 * A loaded interstitial that shows over an activity and reports events through
 * InterstitialListenerWithAD.
 */
package com.dalsalia.huyusdk.base.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.IAD;

public interface IInterstitialAD extends IAD {
    void showAD(Activity activity);

    void setInterstitialListener(InterstitialListenerWithAD listener);

    void destroy();
}
