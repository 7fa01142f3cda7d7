/*
 * Four no-argument callbacks covering an ad's failure, display, click and dismissal.
 */
package com.torrotro.madsdk.manager;

/**
 * What a banner, splash or interstitial tells its app.
 */
public interface MhAdListener {
    void onAdFailed();

    void onAdShow();

    void onAdClick();

    void onAdDismiss();
}
