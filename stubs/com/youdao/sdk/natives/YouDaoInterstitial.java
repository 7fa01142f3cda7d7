/*
 * Stand-in for the Youdao ad SDK (an ad service, not served by any registry): an interstitial (or
 * splash) ad that the SDK shows in its own screen. A unit id gets an ad on the main thread; an
 * empty one gets EMPTY_AD_RESPONSE.
 */
package com.youdao.sdk.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class YouDaoInterstitial {
    private final Activity activity;
    private final String unitId;
    private final InterstitialAdListener listener;
    private boolean ready;
    private boolean splash;
    private AdScreen screen;

    public YouDaoInterstitial(Activity activity, String unitId, InterstitialAdListener listener) {
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    /**
     * These three setters have empty bodies in this stub, so the close button, skip button and
     * status bar flags are ignored, while the SDK's own interstitial applies them to the ad screen
     * it shows.
     */
    public void setShowCloseButton(boolean show) {
    }

    public void setShowSkipButton(boolean show) {
    }

    public void setShowStatusBar(boolean show) {
    }

    public void load(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onInterstitialFailed(this, NativeErrorCode.EMPTY_AD_RESPONSE);
            } else {
                ready = true;
                listener.onInterstitialLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        screen = new AdScreen(activity, "Youdao " + (splash ? "splash " : "interstitial ") + unitId, 5000,
                new AdScreen.Events() {
                    public void onShow() {
                        listener.onInterstitialShown(YouDaoInterstitial.this);
                    }

                    public void onClick() {
                        listener.onInterstitialClicked(YouDaoInterstitial.this);
                    }

                    public void onEnd() {
                    }

                    public void onClose() {
                        listener.onInterstitialDismissed(YouDaoInterstitial.this);
                    }
                });
        screen.show();
    }

    public void destroy() {
        if (screen != null && screen.isShowing()) {
            screen.dismiss();
        }
    }
}
