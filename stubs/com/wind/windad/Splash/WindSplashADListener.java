/*
 * Stand-in for the Sigmob ad SDK (not served by any registry): a splash ad's events.
 */
package com.wind.windad.Splash;

import com.wind.windad.WindAdError;

public interface WindSplashADListener {
    void onSplashAdSuccessPresentScreen();

    void onSplashAdFailToPresent(WindAdError error, String placementId);

    void onSplashAdClicked();

    void onSplashClosed();
}
