/*
 * Runs splash ads through ADMediation in portrait mode, giving each portrait splash loader the
 * app's container, a skip view and an ad object. Loader events are relayed to the app's
 * SplashADListener through flags: presented and dismissed belong to the whole request, failed to
 * one source's listener. A source's onNoAD that comes before anything was presented moves the
 * chain to the next source.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;

/**
 * Shows a splash ad in the container, from the first of the mid's sources that has one.
 */
public class SplashAD {

    public void loadSplashAD(final Activity activity, final ViewGroup container, ADSlot adSlot,
                             final SplashADListener listener) {
        // One skip view and one BaseAD are made per request and handed to every source tried, so
        // later sources reuse what earlier ones got.
        final View skipView = new View(activity);
        final IAD ad = new BaseAD();
        new ADMediation(adSlot, true) {
            // Shared by every source's listener; once any source presents, later onNoAD reports
            // are ignored instead of starting another source.
            private boolean presented;
            // Keeps a second onADDismissed from reaching the app and stops ticks after dismissal.
            private boolean dismissed;

            @Override
            boolean load(Object loader, ADSlot sourceSlot) {
                if (!(loader instanceof IPortraitSplashADLoader)) {
                    return false;
                }
                ((IPortraitSplashADLoader) loader).loadSplashAD(activity, container, skipView, sourceSlot,
                        new SplashADListenerWithAD() {
                            // Kept per source, so a loader that reports onNoAD twice advances the
                            // chain only once.
                            private boolean failed;

                            @Override
                            public void onADLoaded(IAD iad, String costMs) {
                                // Only logged; the app's first callback is onADPresent.
                                LogUtil.d(SplashAD.this, "splash loaded in " + costMs + " ms");
                            }

                            @Override
                            public void onADPresent(IAD iad) {
                                presented = true;
                                listener.onADPresent();
                            }

                            @Override
                            public void onADClicked(IAD iad) {
                                listener.onADClicked();
                            }

                            @Override
                            public void onADDismissed() {
                                if (!dismissed) {
                                    dismissed = true;
                                    listener.onADDismissed();
                                }
                            }

                            @Override
                            public void onADTick(long millisUntilFinished) {
                                if (!dismissed) {
                                    listener.onADTick(millisUntilFinished);
                                }
                            }

                            @Override
                            public void onNoAD(ADError error) {
                                // For example, if source A fails before presenting, next tries B;
                                // if B presents and later fails, nothing more happens.
                                if (!presented && !failed) {
                                    failed = true;
                                    next(error.getMessage());
                                }
                            }
                        }, ad);
                // Returning true makes next wait for this loader's callbacks rather than try
                // another source.
                return true;
            }

            @Override
            void onNoAD(ADError error) {
                listener.onNoAD(error);
            }
        }.start();
    }
}
