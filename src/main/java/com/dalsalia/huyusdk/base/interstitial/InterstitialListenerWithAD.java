/*
 * Interstitial events as an ad reports them, including completion of a video interstitial.
 */
package com.dalsalia.huyusdk.base.interstitial;

public interface InterstitialListenerWithAD {
    void onADClicked(IInterstitialAD ad);

    void onADPresent(IInterstitialAD ad);

    void onVideoComplete(IInterstitialAD ad);

    void onADDismissed();
}
