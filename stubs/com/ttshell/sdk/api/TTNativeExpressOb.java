/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): an express ad, rendered by the
 * SDK into a view with a "not interested" button, or shown by it as an interstitial dialog.
 */
package com.ttshell.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.AdScreen;

public class TTNativeExpressOb {
    public static final int DISLIKE_ID = 0x7e020001;

    private final FrameLayout view;
    private ExpressObInteractionListener listener;
    private TTObDislike.DislikeInteractionCallback dislike;

    public interface ExpressObInteractionListener {
        void onObClicked(View view, int type);

        void onObShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressOb(Context context, String label) {
        view = new FrameLayout(context);
        View ad = AdScreen.adView(context, label);
        ad.setOnClickListener(v -> listener.onObClicked(view, getInteractionType()));
        view.addView(ad);
        TextView notInterested = new TextView(context);
        notInterested.setId(DISLIKE_ID);
        notInterested.setText("不感兴趣");
        notInterested.setOnClickListener(v -> {
            if (dislike != null) {
                dislike.onSelected(0, "不感兴趣");
            }
        });
        view.addView(notInterested, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                listener.onObShow(view, getInteractionType());
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setExpressInteractionListener(ExpressObInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTObDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /**
     * Reports success at once with a fixed 640 by 100 size, whereas the SDK renders the ad first
     * and reports the size it actually rendered.
     */
    public void render() {
        listener.onRenderSuccess(view, 640, 100);
    }

    /**
     * Always 2 in this stub, whereas the SDK returns the loaded ad's own interaction type.
     */
    public int getInteractionType() {
        return 2;
    }

    public void showInteractionExpressOb(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
    }
}
