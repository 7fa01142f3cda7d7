/*
 * Adapts a full-screen video ad to the interstitial interface by turning SDK callbacks into
 * InterstitialListenerWithAD events. A bar click becomes onADClicked, show becomes onADPresent,
 * and completion becomes onVideoComplete. Both close and skip become onADDismissed. Each forward
 * is skipped while no listener is set.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;

import com.ttshell.sdk.api.TTFullScreenVideoOb;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;

public class ByteDanceFullScreenVideoADImpl extends BaseAD implements IInterstitialAD, TTFullScreenVideoOb.FullScreenVideoObInteractionListener {
    private InterstitialListenerWithAD mInterstitialListener;
    private TTFullScreenVideoOb mFullScreenVideoOb;

    public ByteDanceFullScreenVideoADImpl(TTFullScreenVideoOb tTFullScreenVideoOb) {
        this.mFullScreenVideoOb = tTFullScreenVideoOb;
        // The wrapper registers itself on construction, so events reach it without any extra call.
        this.mFullScreenVideoOb.setFullScreenVideoObInteractionListener(this);
    }

    public void showAD(Activity activity) {
        // There is no null check here; the constructor already dereferenced the ad.
        mFullScreenVideoOb.showFullScreenVideoOb(activity);
    }

    public void setInterstitialListener(InterstitialListenerWithAD interstitialListenerWithAD) {
        this.mInterstitialListener = interstitialListenerWithAD;
    }

    public void onObVideoBarClick() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADClicked(this);
        }
    }

    public void onObClose() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADDismissed();
        }
    }

    public void onObShow() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADPresent(this);
        }
    }

    public void onVideoComplete() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onVideoComplete(this);
        }
    }

    /**
     * A skip is reported the same way as a close, so listeners can't tell the two apart. This
     * class also sends no onVideoComplete for a skipped video.
     */
    public void onSkippedVideo() {
        InterstitialListenerWithAD interstitialListenerWithAD = this.mInterstitialListener;
        if (interstitialListenerWithAD != null) {
            interstitialListenerWithAD.onADDismissed();
        }
    }

    /**
     * Defers to BaseAD's expiry check without any change.
     */
    public boolean isExpired() {
        return super.isExpired();
    }

    public void destroy() {
    }
}
