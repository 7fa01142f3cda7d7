/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): a reward video that the SDK
 * plays for three seconds in its own screen.
 */
package com.kwad.sdk.export.i;

import android.app.Activity;

import standin.AdScreen;

public class KsRewardVideoAd {
    private final String label;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(String label) {
        this.label = label;
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * config is not read, so every play is the same three-second screen whatever it asks for.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        new AdScreen(activity, label, 3000, new AdScreen.Events() {
            public void onShow() {
                listener.onVideoPlayStart();
            }

            public void onClick() {
                listener.onAdClicked();
            }

            public void onEnd() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            public void onClose() {
                listener.onPageDismiss();
            }
        }).show();
    }
}
