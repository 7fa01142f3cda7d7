/*
 * Wraps a prepared banner view whose tag holds a ZhiKe object. Taps on the view go to that object
 * and to the listener, and the close button removes the view from its parent. show puts the view
 * into a container as its only child.
 */
package com.dalsalia.huyusdk.zhike;

import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.bean.ZhiKe;

public class ZhikeBannerADImpl extends BaseAD implements IBannerAD {

    private BannerListenerWithAD mBannerListener;
    private ViewGroup mBannerView;

    public ZhikeBannerADImpl(final ViewGroup bannerView) {
        mBannerView = bannerView;
        // The tag has to hold a ZhiKe set before construction; any other type makes this cast
        // throw.
        final ZhiKe zhikeResult = ((ZhiKe) bannerView.getTag());

        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhikeResult.onClicked(bannerView);
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(ZhikeBannerADImpl.this);
                }
            }
        });

        // The layout has to contain a view with id hys_close.
        mBannerView.findViewById(R.id.hys_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the banner is still attached, so taps after removal do not
                // fire onADDismissed again.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) (bannerView.getParent())).removeView(bannerView);
                    if (mBannerListener != null) {
                        mBannerListener.onADDismissed();
                    }
                }
            }
        });
    }

    @Override
    public void show(ViewGroup container) {
        if (mBannerView != null) {
            // The container is cleared first, so the banner ends up as its only child.
            container.removeAllViews();
            container.addView(mBannerView);
            if (mBannerListener != null) {
                mBannerListener.onADPresent(this);
            }
        }
    }

    @Override
    public void setBannerListener(BannerListenerWithAD listener) {
        // The click handlers read this field at tap time, so a listener set after construction
        // still receives clicks.
        mBannerListener = listener;

    }
}
