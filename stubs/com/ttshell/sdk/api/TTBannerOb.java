/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): a banner ad and its view.
 */
package com.ttshell.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdScreen;

public class TTBannerOb {
    private final View view;

    public interface BannerInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);
    }

    TTBannerOb(Context context, String label) {
        view = AdScreen.adView(context, label);
    }

    public View getBannerView() {
        return view;
    }

    public int getInteractionType() {
        return 2;
    }

    /** Shown when the view is attached, clicked when it is clicked. */
    public void setBannerInteractionListener(BannerInteractionListener listener) {
        view.setOnClickListener(v -> listener.onObClicked(v, getInteractionType()));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                listener.onObShow(v, getInteractionType());
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
