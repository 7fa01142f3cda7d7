/*
 * Adapts an ApiRewardVideoAD to the IVideoAD interface. Showing is forwarded to the wrapped ad.
 * setVideoADListener installs a RewardAdListener that relays its events to the caller's listener,
 * passing this adapter as the ad. On show and on video completion it also fires each start or end
 * tracking URL from the ad's apiResult through the statistics API, logging responses and ignoring
 * failures. The lifecycle hooks and setShowDownLoadBar do nothing.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;

import com.blankj.utilcode.util.ObjectUtils;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.core.HttpRetrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnewayVideoADImpl extends BaseAD implements IVideoAD {

    /**
     * Set once in the constructor; its apiResult supplies the tracking URLs read when events fire.
     */
    private ApiRewardVideoAD onewayRewardVideoAD;

    public OnewayVideoADImpl(ApiRewardVideoAD onewayRewardVideoAD){
        this.onewayRewardVideoAD = onewayRewardVideoAD;
    }

    @Override
    public void showVideoAD(Activity activity) {
        onewayRewardVideoAD.showAD(activity);
    }

    /**
     * Replaces any RewardAdListener the wrapped ad had. A null videoADListener is accepted: relays
     * are skipped, and so are tracking calls, because they sit inside the same null check. Error
     * and skip events are not relayed.
     */
    @Override
    public void setVideoADListener(final IVideoADListenerWithAD videoADListener) {
        RewardAdListener rewardAdListener = new RewardAdListener() {
            @Override
            public void onVideoError() {

            }

            @Override
            public void onAdVideoBarClick() {
                if (videoADListener != null){
                    videoADListener.onAdVideoBarClick(OnewayVideoADImpl.this);
                }
            }

            @Override
            public void onAdClose() {
                if (videoADListener != null){
                    videoADListener.onAdClose();
                }
            }

            @Override
            public void onAdShow() {
                // The listener is told first. Tracking then stops at the first missing level of
                // apiResult.trackingEvents.get or at an empty start list, so a partial result
                // never blocks the show callback.
                if (videoADListener != null) {
                    videoADListener.onAdShow(OnewayVideoADImpl.this);
                    if (onewayRewardVideoAD.apiResult == null) {
                        return;
                    }
                    if (onewayRewardVideoAD.apiResult.trackingEvents == null) {
                        return;
                    }
                    if (onewayRewardVideoAD.apiResult.trackingEvents.get == null) {
                        return;
                    }
                    if (ObjectUtils.isEmpty(onewayRewardVideoAD.apiResult.trackingEvents.get.start)) {
                        return ;
                    }
                    // Each URL gets its own asynchronous request; nothing waits for the requests
                    // or retries them.
                    for (String trackingUrl : onewayRewardVideoAD.apiResult.trackingEvents.get.start) {
                        HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackingUrl).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                System.out.println("oneway_track_start response "+response.body());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onSkipperdVideo() {

            }

            @Override
            public void onVideoComplete() {
                // Mirrors onAdShow using the end list, fired after onVideoComplete reaches the
                // listener.
                if (videoADListener !=  null){
                    videoADListener.onVideoComplete(OnewayVideoADImpl.this);
                    if (onewayRewardVideoAD.apiResult == null) {
                        return;
                    }
                    if (onewayRewardVideoAD.apiResult.trackingEvents == null) {
                        return;
                    }
                    if (onewayRewardVideoAD.apiResult.trackingEvents.get == null) {
                        return;
                    }
                    if (ObjectUtils.isEmpty(onewayRewardVideoAD.apiResult.trackingEvents.get.end)) {
                        return ;
                    }
                    for (String trackingUrl : onewayRewardVideoAD.apiResult.trackingEvents.get.end) {
                        HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackingUrl).enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                System.out.println("oneway_track_end response "+response.body());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                // Reward verification arguments pass through unchanged.
                if (videoADListener !=  null){
                    videoADListener.onRewardVerify(OnewayVideoADImpl.this,b,i,s);
                }
            }
        };
        onewayRewardVideoAD.setRewardAdListener(rewardAdListener);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setShowDownLoadBar(boolean showDownLoadBar) {

    }

}
