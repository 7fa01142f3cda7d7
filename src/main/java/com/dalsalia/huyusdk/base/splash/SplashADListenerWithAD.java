/*
 * Unlike SplashADListener, most calls carry the ad, and onNoAD here means one source failed;
 * SplashAD then tries the next source unless an ad was already presented.
 */
package com.dalsalia.huyusdk.base.splash;

import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.util.ADError;

/**
 * What a splash loader reports to the mediation.
 */
public interface SplashADListenerWithAD {
    void onADLoaded(IAD ad, String costMs);

    void onADPresent(IAD ad);

    void onADClicked(IAD ad);

    void onADDismissed();

    void onADTick(long millisUntilFinished);

    void onNoAD(ADError error);
}
