/*
 * Requests one Kuaishou reward video for a slot and hands a KSVideoAdImpl to the loader callback
 * when the ad can be shown. As in the news-feed loader, a delayed runnable on the main-thread
 * handler marks a timeout and reports failure, and each SDK callback checks isTimeOut before doing
 * anything. Unlike that loader, the timer is only posted for slots that are not online video. It
 * is only cancelled on a parse failure, an SDK error, or a successful offline load.
 */
package com.dalsalia.huyusdk.ks.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.ks.KSManager;

import java.util.List;

/**
 * ks的激励视频加载者
 */
public class KSVideoADLoader implements IVideoADLoader {
    /**
     * Holds the latest loaded SDK ad; it is cleared before each request so an earlier result is
     * not reused.
     */
    private KsRewardVideoAd mKsRewardVideoAd;
    private boolean mIsLoaded = false; // 标志变量，表示素材是否已经成功加载
    private boolean mIsLoadTimeOut = false; //是否超时
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isTimeOut = false;
    private KSVideoAdImpl mKSVideoAd;


    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback loaderCallback, final IVideoADListenerWithAD videoADListener) {
        String appId = adSlot.getAppId();
        String codeId = adSlot.getCodeId();
        String packageName  = activity.getPackageName();
        if( !KSManager.isKuaiShouInit ){
            KSManager.initSDK(activity,appId,packageName);
        }
        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        long timeout = adSlot.getPreloadVideoTimeout();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                loaderCallback.loadFailed("超时");
            }
        };
        // For online-video slots no timer is posted, so the later removeCallbacks calls do nothing
        // and no timeout failure is ever reported.
        if(!adSlot.isOnlineVideo() ){
            mHandler.postDelayed(runnable,timeout);
        }
        long id = 0;
        // A null or empty code id keeps the id at 0; a non-numeric one ends the load, reporting to
        // the loader callback before the listener, which is the reverse of the order used in
        // onError.
        if( codeId !=null && !codeId.equals("") ){
            try {
                //String的广告位id 转换成Long
                id = Long.valueOf(codeId);
            } catch (Exception e) {
                if( this.isTimeOut ){
                    return;
                }
                mHandler.removeCallbacks(runnable);
                loaderCallback.loadFailed(e.getMessage());
                videoADListener.onNoAD(new ADError(e.getMessage()));
                return;
            }
        }
        mKsRewardVideoAd = null;
        //构建广告位的对象
        AdScene mAdScene = new AdScene(id);
        //传入广告数量
        mAdScene.adNum = 1;
        KsAdSDK.getAdManager()
                .loadRewardVideoAd(mAdScene, new IAdRequestManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if( isTimeOut ){
                            return;
                        }
                        mHandler.removeCallbacks(runnable);
                        videoADListener.onNoAD(new ADError(msg));
                        loaderCallback.loadFailed(msg);
                        LogUtil.e("快手激励视频加载失败:"+msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                        if( isTimeOut ){
                            return;
                        }
                        // A null or empty list sends nothing here; for offline slots, the
                        // still-pending timer then reports the timeout.
                        if( adList !=null && adList.size() > 0 ){
                            //广告的加载回调,一个请求后回调只有一个广告对象返回
                            mKsRewardVideoAd = adList.get(0);
                            // onADLoaded fires for any non-empty list before the enable check, so
                            // it can be reported even when loadFinish is not.
                            if( loaderCallback instanceof IVideoADLoaderCallback ){
                                ((IVideoADLoaderCallback)loaderCallback).onADLoaded();
                            }
                            // Completion needs both an offline slot and isAdEnable true; otherwise
                            // the timer is left running for offline slots, and no result is sent
                            // for online ones.
                            if( !adSlot.isOnlineVideo() && mKsRewardVideoAd.isAdEnable()) {
                                mHandler.removeCallbacks(runnable);
                                mIsLoaded = true;
                                mKSVideoAd = new KSVideoAdImpl(mKsRewardVideoAd);
                                // The listener is attached before loadFinish, so callbacks from
                                // showing the ad already reach it.
                                mKSVideoAd.setVideoADListener(videoADListener);
                                loaderCallback.loadFinish(mKSVideoAd, true);
                            }
                            LogUtil.e("快手激励视频加载成功");
                        }
                    }
                });
    }
}
