/*
 * Adapts a ZhiKeRewardVideoAD to IVideoAD. Showing delegates to the wrapped ad, and
 * setVideoADListener bridges its reward callbacks to the SDK listener, passing this wrapper as the
 * ad. isExpired asks the result's check URL, at most once a minute with a one-second wait, and
 * falls back to the base expiry when the server says the ad may not be shown. The lifecycle
 * methods do nothing.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.bean.ZhikeCheckResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ZhikeVideoADImpl extends BaseAD implements IVideoAD {

    private ZhiKeRewardVideoAD youDaoRewardVideoAD;

    /**
     * The wrapped ad has to carry its zhiKeResult before isExpired runs, because the check reads
     * its ids and check URL.
     */
    public ZhikeVideoADImpl(ZhiKeRewardVideoAD youDaoRewardVideoAD) {
        this.youDaoRewardVideoAD = youDaoRewardVideoAD;
    }

    @Override
    public void showVideoAD(Activity activity) {
        youDaoRewardVideoAD.showAD(activity);
    }

    @Override
    public void setVideoADListener(final IVideoADListenerWithAD videoADListener) {
        // Skips and video errors are not forwarded; the other events reach the listener only when
        // it is non-null.
        RewardAdListener rewardAdListener = new RewardAdListener() {
            @Override
            public void onAdShow() {
                if (videoADListener != null) {
                    videoADListener.onAdShow(ZhikeVideoADImpl.this);
                }
            }

            @Override
            public void onSkipperdVideo() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (videoADListener != null) {
                    videoADListener.onRewardVerify(ZhikeVideoADImpl.this, rewardVerify, rewardAmount, rewardName);
                }
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onAdClose() {
                if (videoADListener != null) {
                    videoADListener.onAdClose();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (videoADListener != null) {
                    videoADListener.onAdVideoBarClick(ZhikeVideoADImpl.this);
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoADListener != null) {
                    videoADListener.onVideoComplete(ZhikeVideoADImpl.this);
                }
            }
        };


        // Replaces any listener set earlier, so only the latest one receives events.
        youDaoRewardVideoAD.setRewardAdListener(rewardAdListener);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setShowDownLoadBar(boolean z) {
    }


    /**
     * Holds the server's latest answer. It starts true, so an ad that was never checked counts as
     * not expired.
     */
    boolean show = true;
    /**
     * Starting at 0 makes the first isExpired call always run the check.
     */
    long lastTime = 0;

    @Override
    public boolean isExpired() {
        long cha = System.currentTimeMillis() - lastTime;
        // ask the server at most once a minute, waiting up to one second for the answer
        if (cha > 1000 * 60) {
            // Reset to true before the request, so a failed or slow check leaves the ad counted as
            // not expired.
            show = true;
            lastTime = System.currentTimeMillis();
            try {
                JsonObject params = new JsonObject();
                params.addProperty("placementId", youDaoRewardVideoAD.zhiKeResult.getPlacementId());
                params.addProperty("sourceId", youDaoRewardVideoAD.zhiKeResult.getSourceId());
                params.addProperty("groupId", youDaoRewardVideoAD.zhiKeResult.getGroupId());

                final CountDownLatch countDownLatch = new CountDownLatch(1);

                final RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), params.toString());
                // A new single-thread executor per check runs the blocking execute() off the
                // calling thread.
                ExecutorService executorService = Executors.newSingleThreadExecutor();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Call<ZhikeCheckResult> callResponse = HttpRetrofit.RetrofitHolder.getApiManager().check(youDaoRewardVideoAD.zhiKeResult.checkUrl, requestBody);
                            Response<ZhikeCheckResult> responseNet = callResponse.execute();
                            // A null body throws here; the catch below still releases the latch
                            // and leaves show true.
                            show = responseNet.body().data;
                            System.out.println("zkdebug wait net end " + show);
                            countDownLatch.countDown();
                        } catch (Exception e) {
                            e.printStackTrace();
                            countDownLatch.countDown();
                        }
                    }
                });
                System.out.println("zkdebug wait begin ");
                try {
                    // Waits at most 1000 ms. A slower answer still updates show afterwards, and
                    // the next call within the minute sees it.
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("zkdebug wait end ");
            } catch (Exception e) {
            }
        }
        // True means the server allows showing, so the ad is not expired. False defers to BaseAD;
        // a server answer of false 30 s ago triggers no new check, and super.isExpired decides.
        boolean expired = show;
        if (expired) {
            return false;
        } else {
            expired = super.isExpired();
            return expired;
        }
    }

}
