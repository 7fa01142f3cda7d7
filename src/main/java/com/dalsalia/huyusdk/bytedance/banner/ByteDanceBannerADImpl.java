/*
 * Adapts a TTBannerOb to the mediation IBannerAD interface. show puts the SDK's banner view into a
 * container, and setBannerListener turns the SDK's show and click callbacks into
 * BannerListenerWithAD calls, passing this wrapper as the ad.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.ttshell.sdk.api.TTBannerOb;

/**
 * A ByteDance banner: shows the SDK's view and reports its show and click.
 */
public class ByteDanceBannerADImpl extends BaseAD implements IBannerAD {
    private final TTBannerOb bannerOb;

    public ByteDanceBannerADImpl(TTBannerOb bannerOb) {
        this.bannerOb = bannerOb;
    }

    @Override
    public void show(ViewGroup container) {
        // Clearing first leaves the container holding only this banner, so calling show again does
        // not stack views.
        container.removeAllViews();
        container.addView(bannerOb.getBannerView());
    }

    @Override
    public void setBannerListener(final BannerListenerWithAD listener) {
        // Setting this again replaces the earlier SDK listener. The view and type arguments are
        // dropped, and only this wrapper is passed on.
        bannerOb.setBannerInteractionListener(new TTBannerOb.BannerInteractionListener() {
            @Override
            public void onObClicked(View view, int type) {
                listener.onADClicked(ByteDanceBannerADImpl.this);
            }

            @Override
            public void onObShow(View view, int type) {
                listener.onADPresent(ByteDanceBannerADImpl.this);
            }
        });
    }
}
