/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): an interstitial that the SDK shows
 * in its own screen.
 */
package com.ttshell.sdk.api;

import android.app.Activity;

import standin.AdScreen;

public class TTInteractionOb {
    private ObInteractionListener listener;

    public interface ObInteractionListener {
        void onObClicked();

        void onObShow();

        void onObDismiss();
    }

    public void setObInteractionListener(ObInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionOb(Activity activity) {
        new AdScreen(activity, "ByteDance interstitial", 5000, new AdScreen.Events() {
            public void onShow() {
                listener.onObShow();
            }

            public void onClick() {
                listener.onObClicked();
            }

            public void onEnd() {
            }

            public void onClose() {
                listener.onObDismiss();
            }
        }).show();
    }
}
