/*
 * Adapts a loaded Kuaishou reward video to the shared video ad interface. showVideoAD plays the ad
 * only while it is enabled. setVideoADListener translates the SDK's interaction events into the
 * shared listener's callbacks, passing this wrapper as the ad.
 */
package com.dalsalia.huyusdk.ks.video;

import android.app.Activity;

import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

/**
 *  ks的激励视频封装类
 */
public class KSVideoAdImpl extends BaseAD implements IVideoAD {
    //ks激励视频的对象
    private KsRewardVideoAd mKsRewardVideoAd;


    public KSVideoAdImpl(KsRewardVideoAd videoAd) {
        this.mKsRewardVideoAd = videoAd;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // A null or disabled ad is silently skipped, so the caller gets no callback in that case.
        if( mKsRewardVideoAd != null && mKsRewardVideoAd.isAdEnable() ){
            mKsRewardVideoAd.showRewardVideoAd(activity,null);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setShowDownLoadBar(boolean isShow) {

    }

    @Override
    public void setVideoADListener(final IVideoADListenerWithAD videoADListener) {
        // The wrapped ad is used without a null check, so this method needs a non-null ad.
        mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener(){

            @Override
            public void onPageDismiss() {
                // Each callback checks the listener for null, so passing a null listener is
                // allowed and simply discards the events.
                if( videoADListener !=null )
                    videoADListener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayEnd() {
                // Play end maps to onVideoComplete and play start maps to onAdShow, so the show is
                // reported when playback begins.
                if( videoADListener !=null )
                    videoADListener.onVideoComplete(KSVideoAdImpl.this);
            }

            @Override
            public void onVideoPlayStart() {
                if( videoADListener !=null )
                    videoADListener.onAdShow(KSVideoAdImpl.this);
            }

            @Override
            public void onAdClicked() {
                if( videoADListener !=null )
                    videoADListener.onAdVideoBarClick(KSVideoAdImpl.this);
            }

            @Override
            public void onRewardVerify() {
                // Reward verification is always reported with the fixed values true, 4 and "ks
                // reward".
                if( videoADListener !=null )
                    videoADListener.onRewardVerify(KSVideoAdImpl.this,true,4,"ks reward");
            }

        });
    }
}
