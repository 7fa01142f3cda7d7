/*
 * Loads a Sigmob rewarded video for a slot and reports the result through both a loader callback
 * and a video listener. A slot is either online or preload: the preload path arms a main-thread
 * timeout and finishes in onVideoAdLoadSuccess, while the online path has no timer and finishes in
 * onVideoAdPreLoadSuccess or fails in onVideoAdPreLoadFail. The isTimeOut flag and the posted
 * runnable are shared between the timer and the SDK callbacks, so whichever reports first wins on
 * the preload path. Once loaded, the ad object in mSigmobVideoAD is passed to play, click and
 * close events.
 */
package com.dalsalia.huyusdk.sigmob.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wind.windad.WindAdError;
import com.wind.windad.WindAdRequest;
import com.wind.windad.rewardedVideo.WindRewardInfo;
import com.wind.windad.rewardedVideo.WindRewardedVideoAd;
import com.wind.windad.rewardedVideo.WindRewardedVideoAdListener;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.sigmob.SigmobManager;

/**
 * Sigmob激励视频广告加载类
 */

public class SigmobVideoADLoader implements IVideoADLoader {
    private WindRewardedVideoAd mWindRewardedVideoAd;
    private WindAdRequest mWindAdRequest;
    private String mCodeId = "";
    private SigmobVideoADIpml mSigmobVideoAD;
    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the timeout runnable and cleared when a load starts, so that a load result arriving
     * after the timeout is not reported a second time.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot,
                            final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        String appId = adSlot.getAppId();
        mCodeId = adSlot.getCodeId();
        SigmobManager.isSigmobInit(activity, appId, adSlot.getThirdAppKey());
        long preloadVideoTimeout = adSlot.getPreloadVideoTimeout();
        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        // Fires only if not removed first, and reports failure to both the listener and the
        // callback.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");
            }
        };

        // Delay is in milliseconds. With 3000, a load success at 1200 ms removes this runnable and
        // finishes normally. A success at 3500 ms finds isTimeOut already true and is ignored.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, preloadVideoTimeout);
        }
        // The listener below is set on the instance returned by sharedInstance(), and the load
        // request is sent only after it is in place.
        mWindRewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        mWindRewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String s) {
                // Preload path: cancel the timer, then finish with flag true, unless the timeout
                // has already failed the load. The online path finishes in onVideoAdPreLoadSuccess
                // with flag false instead.
                if (!adSlot.isOnlineVideo() && !isTimeOut) {
                    mHandler.removeCallbacks(runnable);
                    loadFinish(callback);
                }
            }

            @Override
            public void onVideoAdPreLoadFail(String s) {
                // An online slot has no timer, so its failure is reported here.
                if (adSlot.isOnlineVideo()) {
                    videoADListener.onNoAD(new ADError(s));
                    callback.loadFailed(s);
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {
                // Runs for both online and preload slots whenever the callback implements
                // IVideoADLoaderCallback.
                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback) callback).onADLoaded();
                }
                if (adSlot.isOnlineVideo()) {
                    if (videoADListener != null && mWindRewardedVideoAd != null) {
                        // The online path wraps the ad and reports it with flag false. It then
                        // hands the ad to the listener's onADLoaded, which the preload path's
                        // loadFinish does not call.
                        mSigmobVideoAD = new SigmobVideoADIpml(mWindRewardedVideoAd, mCodeId);
                        callback.loadFinish(mSigmobVideoAD, false);
                        videoADListener.onADLoaded(mSigmobVideoAD);
                    }
                }

            }

            @Override
            public void onVideoAdPlayStart(String s) {
                // No show event is sent while mSigmobVideoAD is still null, that is, before either
                // load path has created it.
                if (videoADListener != null && mSigmobVideoAD != null) {
                    videoADListener.onAdShow(mSigmobVideoAD);
                }
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
            }

            @Override
            public void onVideoAdClicked(String s) {
                if (videoADListener != null) {
                    videoADListener.onAdVideoBarClick(mSigmobVideoAD);
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo info, String s) {
                // A completed view sends complete, then reward verify with amount 4 and name
                // "sigmob reward", then close. An incomplete view sends only close.
                if (info.isComplete()) {
                    //如果视频看完后，这个参数为true
                    if (videoADListener != null) {
                        videoADListener.onVideoComplete(mSigmobVideoAD);
                        videoADListener.onRewardVerify(mSigmobVideoAD, true, 4, "sigmob reward");
                        videoADListener.onAdClose();
                    }

                } else {
                    //如果视频没有看完中途退出了，这个参数为false
                    if (videoADListener != null) {
                        videoADListener.onAdClose();
                    }
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {
            }


            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                if (LogUtil.isLogOn()) {
                    String msg = "sigmob videoAd load onError " + windAdError.getErrorCode() + s;
                    LogUtil.d(SigmobVideoADLoader.this, msg);
                }
                // After a timeout the failure has already been reported, so a late error is only
                // logged.
                if (isTimeOut) {
                    return;
                }
                // Removing the timer first keeps the runnable from reporting a second failure
                // after this one.
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError(windAdError.getErrorCode() + s));
                callback.loadFailed(windAdError.getErrorCode() + s);
            }

        });

        mWindAdRequest = new WindAdRequest(mCodeId, "", null);

        mWindRewardedVideoAd.loadAd(mWindAdRequest);
    }

    /**
     * Wraps the shared ad instance with the code id of the current load and reports flag true,
     * which marks the preload path. It does nothing if the callback or ad is null.
     */
    private void loadFinish(IADLoaderCallback callback) {
        if (callback != null && mWindRewardedVideoAd != null) {
            mSigmobVideoAD = new SigmobVideoADIpml(mWindRewardedVideoAd, mCodeId);
            callback.loadFinish(mSigmobVideoAD, true);
        }

    }
}
