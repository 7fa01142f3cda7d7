/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): a full-screen video that the SDK
 * plays for three seconds in its own screen.
 */
package com.ttshell.sdk.api;

import android.app.Activity;

import standin.AdScreen;

public class TTFullScreenVideoOb {
    private final String label;
    private FullScreenVideoObInteractionListener listener;

    public interface FullScreenVideoObInteractionListener {
        void onObShow();

        void onObVideoBarClick();

        void onObClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoOb(String label) {
        this.label = label;
    }

    public void setFullScreenVideoObInteractionListener(FullScreenVideoObInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return 2;
    }

    public void showFullScreenVideoOb(Activity activity) {
        new AdScreen(activity, label, 3000, new AdScreen.Events() {
            public void onShow() {
                listener.onObShow();
            }

            public void onClick() {
                listener.onObVideoBarClick();
            }

            public void onEnd() {
                listener.onVideoComplete();
            }

            public void onClose() {
                listener.onObClose();
            }
        }).show();
    }
}
