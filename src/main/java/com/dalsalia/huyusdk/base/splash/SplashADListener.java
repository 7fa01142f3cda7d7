/*
 * SplashAD calls onADDismissed at most once and sends no ticks after it; onNoAD comes only after
 * every source has failed.
 */
package com.dalsalia.huyusdk.base.splash;

import com.dalsalia.huyusdk.base.util.ADError;

/**
 * What the app hears of a splash ad.
 */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(ADError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
