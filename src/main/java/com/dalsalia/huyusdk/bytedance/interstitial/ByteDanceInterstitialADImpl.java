/*
 * Adapts a ttshell interaction ad to the interstitial interface. The constructor registers the
 * wrapper as the ad's listener. Show, dismiss and click events are forwarded as onADPresent,
 * onADDismissed and onADClicked to the listener set through setInterstitialListener, and are
 * dropped while none is set. showAD displays the ad over the given activity.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;

import com.ttshell.sdk.api.TTInteractionOb;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

public class ByteDanceInterstitialADImpl extends BaseAD implements IInterstitialAD, TTInteractionOb.ObInteractionListener {
    private InterstitialListenerWithAD mInterstitialListener;
    private TTInteractionOb mIntersitialAD;

    public ByteDanceInterstitialADImpl(TTInteractionOb tTInteractionOb) {
        this.mIntersitialAD = tTInteractionOb;
        // Registering in the constructor means events can arrive before a listener is set; those
        // are dropped.
        this.mIntersitialAD.setObInteractionListener(this);
    }

    public void showAD(Activity activity) {
        TTInteractionOb tTInteractionOb = this.mIntersitialAD;
        // The constructor already dereferenced the ad, so this check only guards the field.
        if (tTInteractionOb != null) {
            tTInteractionOb.showInteractionOb(activity);
        }
    }

    public void setInterstitialListener(InterstitialListenerWithAD interstitialListenerWithAD) {
        this.mInterstitialListener = interstitialListenerWithAD;
    }

    public void onObShow() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADPresent(this);
        }
    }

    /**
     * Dismissal passes no ad reference, unlike the present and click events.
     */
    public void onObDismiss() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADDismissed();
        }
    }

    /**
     * The wrapper itself is passed, so one listener can serve several ads.
     */
    public void onObClicked() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADClicked(this);
        }
    }

    public void destroy() {
    }
}
