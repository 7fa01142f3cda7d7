/*
 * Loads a YouDao rewarded video and turns the SDK's load, playback and close events into calls on
 * the loader callback and the video listener. The slot chooses the mode. A preload starts a
 * timeout and, on onReady, passes the ad to the callback only, through loadFinish with true. An
 * online video has no timeout and, on onReady, passes the ad to the callback with false and to the
 * listener. isTimeOut makes the timeout and the SDK's result exclusive, so only one of them
 * reports. The per-instance fields are shared by the listeners created in each loadVideoAD call.
 */
package com.dalsalia.huyusdk.youdao.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.youdao.util.YouDaoUtils;
import com.youdao.sdk.natives.NativeErrorCode;
import com.youdao.sdk.natives.RequestParameters;
import com.youdao.sdk.video.VideoAd;
import com.youdao.sdk.video.YouDaoVideo;

public class YouDaoVideoADLoader implements IVideoADLoader {

    /**
     * Static, so it is shared by every loader. While it is set, no instance starts loadAd. The
     * SDK's answers (onSuccess, onFail, onError) and the timeout clear it.
     */
    private static boolean isLoading = false;

    public YouDaoVideoADLoader(){
    }
    /**
     * Replaced on each loadVideoAD call. The listeners read this field, so they act on the video
     * created most recently on this loader.
     */
    private YouDaoVideo rewardVideoAd = null;
    /**
     * Created only when onReady hands the ad out. Until then, impression, click and play-end
     * events are not passed to the listener.
     */
    private YouDaoVideoADImpl youDaoVideoAD = null;
    /**
     * Set by onImpression. onPlayEnd reports reward and completion only while it is true.
     */
    private boolean isShown = false;
    /**
     * Set by onSuccess and cleared by onFail. Its current value is copied into each
     * YouDaoVideoADImpl when one is built.
     */
    private boolean isLoaded = false;
    /**
     * Main-looper handler: the timeout is posted to it and removed from it by onReady, onFail and
     * onError.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isTimeOut = false;

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        final String codeId = adSlot.getCodeId();
        adSlot.getAppId();
        YouDaoUtils.isYoudaoSDKInit(activity);
        // Delay in milliseconds passed to postDelayed. It is used only when the slot is not an
        // online video.
        final long timeout = adSlot.getPreloadVideoTimeout();
        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Marks the timeout as already reported, so a later onReady, onFail or onError
                // returns without a second outcome.
                isTimeOut = true;
                // Clears the shared flag so a later load can start, even if the SDK never answers
                // this one.
                isLoading = false;
                if (videoADListener != null) {
                    videoADListener.onNoAD(new ADError("超时"));
                }
                callback.loadFailed("超时");
            }
        };
        // Only preloads are timed. Online videos wait for the SDK with no limit.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, timeout);
        }

        // The constructor's listener reports the load result. The event listener set below reports
        // caching, playback, errors and close.
        rewardVideoAd = new YouDaoVideo(codeId, adSlot.getGameUserId(), activity,
                new YouDaoVideo.YouDaoVideoListener() {
                    @Override
                    public void onSuccess(VideoAd youDaoVideo) {
                        // Only marks the video as loaded. It does not cancel the timeout or hand
                        // the ad out; onReady does both.
                        isLoaded = true;
                        isLoading = false;
                        Log.e("youdao_video", "onSuccess");
                    }

                    @Override
                    public void onFail(NativeErrorCode nativeErrorCode) {
                        if (isTimeOut) {
                            return;
                        }
                        mHandler.removeCallbacks(runnable);
                        if (videoADListener != null) {
                            videoADListener.onNoAD(new ADError(nativeErrorCode.getCode()+""));
                        }
                        isLoaded = false;
                        isLoading = false;
                        // After a failure the video is destroyed, and the field still refers to
                        // the destroyed object.
                        if (rewardVideoAd!=null){
                            rewardVideoAd.destroy();
                        }
                        if (callback!=null){
                            callback.loadFailed(nativeErrorCode.getCode()+"");
                        }
                    }
                });
        YouDaoVideo.YouDaoVideoEventListener listener = new YouDaoVideo.YouDaoVideoEventListener() {
            /**
             * 视频广告缓存成功。
             */
            @Override
            public void onReady(VideoAd youDaoVideo) {
                if (isTimeOut) {
                    return;
                }
                // A callback that implements IVideoADLoaderCallback is told first, before the ad
                // is handed out for the chosen mode.
                if (callback instanceof IVideoADLoaderCallback) {
                    ((IVideoADLoaderCallback)callback).onADLoaded();
                }
                if (adSlot.isOnlineVideo()) {
                    // Online path: with no listener or no video, the ad is not handed out and the
                    // callback's loadFinish is not called.
                    if (videoADListener != null && rewardVideoAd != null) {
                        youDaoVideoAD = new YouDaoVideoADImpl(rewardVideoAd, isLoaded);
                        callback.loadFinish(youDaoVideoAD, false);
                        videoADListener.onADLoaded(youDaoVideoAD);
                    }
                } else {
                    // Preload path: the timer is cancelled before the callback receives the ad, so
                    // no timeout can follow.
                    mHandler.removeCallbacks(runnable);
                    loadFinish(callback);
                }

                Log.e("youdao_video", "onReady");
            }
            /**
             * 视频广告展示开始回调。
             */
            @Override
            public void onPlayStart(VideoAd youDaoVideo) {
                Log.e("youdao_video", "playStart");

            }

            /**
             * 视频广告播放停止回调。
             */
            @Override
            public void onPlayStop(VideoAd youDaoVideo) {
                Log.e("youdao_video", "playStop");

            }
            /**
             * 视频广告加载失败回调。
             */
            @Override
            public void onError(VideoAd youDaoVideo, NativeErrorCode nativeErrorCode) {
                // The flag is cleared even when the timeout has already reported, because the
                // timeout cleared it too.
                isLoading = false;
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                if (videoADListener != null) {
                    videoADListener.onNoAD(new ADError(nativeErrorCode.getCode() + ""));
                }
                // Uses toString() where other failures use the numeric code.
                callback.loadFailed(nativeErrorCode.toString());
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                }

            }
            @Override
            public void onPlayEnd(VideoAd youDaoVideo, String s) {
                // Reward and completion are reported only after an impression and once the wrapper
                // exists. The reward call always passes the fixed values true, 3 and "youdao".
                if (isShown) {
                    if (videoADListener != null && youDaoVideoAD != null) {
                        videoADListener.onRewardVerify(youDaoVideoAD, true, 3, "youdao");
                        videoADListener.onVideoComplete(youDaoVideoAD);
                    }
                    Log.e("youdao_video", "playEnd");
                }
            }

            /**
             * 视频广告曝光。
             */
            @Override
            public void onImpression(VideoAd video) {
                isShown = true;
                if (videoADListener != null && youDaoVideoAD != null) {
                    videoADListener.onAdShow(youDaoVideoAD);
                }
                Log.e("youdao_video", "impression");
            }

            /**
             * 视频广告点击回调。
             */
            @Override
            public void onClick(VideoAd youDaoVideo) {
                if (videoADListener != null && youDaoVideoAD != null) {
                    videoADListener.onAdVideoBarClick(youDaoVideoAD);
                }
                Log.e("youdao_video", "click");
            }

            /**
             * 视频广告关闭回调。
             */
            @Override
            public void onClosed(VideoAd youDaoVideo) {
                // The close is reported even when no wrapper was created. The video is then
                // destroyed, but the field is not cleared.
                if (videoADListener != null) {
                    videoADListener.onAdClose();
                }
                if (rewardVideoAd!=null){
                    rewardVideoAd.destroy();
                }
                Log.e("youdao_video", "close");

            }
        };

        rewardVideoAd.setmYouDaoVideoEventListener(listener);
        // The request carries no location.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .location(null).build();
        //加载广告
        if (!isLoading) {
            // The flag is set after the call. A preload made while another load is pending still
            // arms its timeout but never loads; an online one, which has no timeout, fails at once.
            rewardVideoAd.loadAd(requestParameters);
            isLoading = true;
        } else if (adSlot.isOnlineVideo()) {
            if (videoADListener != null) {
                videoADListener.onNoAD(new ADError("正在加载"));
            }
            callback.loadFailed("正在加载");
        }
    }

    /**
     * 非常规视频的加载完成回调
     */
    private void loadFinish(IADLoaderCallback callback) {
        // Builds the wrapper only when both the callback and the video exist. The true flag marks
        // the preload path, where the listener is not told about the load.
        if (callback != null && rewardVideoAd != null) {
            youDaoVideoAD = new YouDaoVideoADImpl(rewardVideoAd, isLoaded);
            callback.loadFinish(youDaoVideoAD, true);
        }
    }
}
