/*
 * Wraps a rendered express interstitial so callers can show it and receive click and show events.
 * The constructor registers the wrapper as the ad's interaction listener. Each event is then
 * forwarded to the InterstitialListenerWithAD set later, if one is present. Events arriving before
 * setInterstitialListener are dropped.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.view.View;

import com.ttshell.sdk.api.TTNativeExpressOb;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

public class ByteDanceExpressedInterstitialADImpl extends BaseAD implements IInterstitialAD, TTNativeExpressOb.ExpressObInteractionListener {
    private InterstitialListenerWithAD mInterstitialListener;
    private TTNativeExpressOb mExpressOb;

    public ByteDanceExpressedInterstitialADImpl(TTNativeExpressOb tTNativeExpressOb) {
        this.mExpressOb = tTNativeExpressOb;
        // From here on, click and show events for this ad arrive in the methods below.
        this.mExpressOb.setExpressInteractionListener(this);
    }

    /**
     * The wrapper itself is passed, so the listener can tell which ad was clicked.
     */
    public void onObClicked(View view, int i) {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADClicked(this);
        }
    }

    public void onObShow(View view, int i) {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADPresent(this);
        }
    }

    /**
     * Render results are ignored here because the loader only builds this wrapper after a
     * successful render.
     */
    public void onRenderFail(View view, String str, int i) {
    }

    public void onRenderSuccess(View view, float f, float f2) {
    }

    public void showAD(Activity activity) {
        TTNativeExpressOb tTNativeExpressOb = this.mExpressOb;
        // The constructor already dereferenced the ad, so this check only guards the field.
        if (tTNativeExpressOb != null) {
            tTNativeExpressOb.showInteractionExpressOb(activity);
        }
    }

    public void setInterstitialListener(InterstitialListenerWithAD interstitialListenerWithAD) {
        this.mInterstitialListener = interstitialListenerWithAD;
    }

    public void destroy() {
    }
}
