/*
 * Wraps an inflated banner view whose tag holds the ZhiKe result. The constructor wires the banner
 * tap and the close button, and show puts the view into a container. Click and show stats use the
 * request stored on the result, and go out only when a listener is set.
 */
package com.dalsalia.huyusdk.zhike;

import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.bean.ZhiKeResult;

public class NewZhikeBannerADImpl extends BaseAD implements IBannerAD {


    private ViewGroup mBannerView;
    private BannerListenerWithAD mBannerListener;

    ZhiKeResult zhiKe;


    public NewZhikeBannerADImpl(final ViewGroup bannerView) {
        this.mBannerView = bannerView;
        // The view's tag must already hold a ZhiKeResult; the loader sets it before building this
        // object.
        zhiKe = (ZhiKeResult) bannerView.getTag();

        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhiKe.onClicked(bannerView);
                if (mBannerListener != null) {
                    mBannerListener.onADClicked(NewZhikeBannerADImpl.this);
                    ZhikeUtils.zhikeStatRequest(3, zhiKe.getZhiKeRequest(), zhiKe, 1, "");
                }
            }
        });

        mBannerView.findViewById(R.id.hys_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Close acts only on an attached banner, so it reports dismissal at most once per
                // attachment.
                if (bannerView.getParent() != null) {
                    ViewGroup group = (ViewGroup) bannerView.getParent();

                    group.removeView(bannerView);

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
            // Clears the container first so that the banner is its only child.
            container.removeAllViews();

            container.addView(mBannerView);
            if (mBannerListener != null) {
                mBannerListener.onADPresent(this);
                ZhikeUtils.zhikeStatRequest(2, zhiKe.getZhiKeRequest(), zhiKe, 1, "");
            }
        }


    }

    @Override
    public void setBannerListener(BannerListenerWithAD bannerListener) {
        this.mBannerListener = bannerListener;
    }


}
