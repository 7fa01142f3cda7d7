/*
 * Adapts a TTNativeExpressOb together with its view to IBannerAD. show inserts the view that was
 * passed to the constructor, not one fetched from expressOb. setBannerListener forwards only the
 * SDK's show and click events to the mediation listener, identifying this wrapper as the ad.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.ttshell.sdk.api.TTNativeExpressOb;

/**
 * A rendered ByteDance express banner: shows the rendered view and reports its show and click.
 */
public class ByteDanceExpressBannerADImpl extends BaseAD implements IBannerAD {
    private final TTNativeExpressOb expressOb;
    /**
     * The view that show inserts. It is taken as given, and nothing here asks expressOb for it.
     */
    private final View view;

    public ByteDanceExpressBannerADImpl(TTNativeExpressOb expressOb, View view) {
        this.expressOb = expressOb;
        this.view = view;
    }

    @Override
    public void show(ViewGroup container) {
        // Clears the container first so it only ever holds this one ad view.
        container.removeAllViews();
        container.addView(view);
    }

    @Override
    public void setBannerListener(final BannerListenerWithAD listener) {
        // Installing this replaces any express listener set earlier on the same expressOb.
        expressOb.setExpressInteractionListener(new TTNativeExpressOb.ExpressObInteractionListener() {
            @Override
            public void onObClicked(View view, int type) {
                listener.onADClicked(ByteDanceExpressBannerADImpl.this);
            }

            @Override
            public void onObShow(View view, int type) {
                listener.onADPresent(ByteDanceExpressBannerADImpl.this);
            }

            // Render failures are not forwarded, so the mediation listener never hears of them
            // from here.
            @Override
            public void onRenderFail(View view, String message, int code) {
            }

            // Render success is ignored as well, because show uses the stored view whether or not
            // a render callback has arrived.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }
        });
    }
}
