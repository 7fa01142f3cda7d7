/*
 * Requests one Kuaishou native ad for a slot and reports the outcome to both the news-feed
 * listener and the loader callback. A delayed runnable on the main-thread handler acts as the
 * timeout: when it fires, it sets isTimeOut and reports failure. Every later path checks that flag
 * first, so no result follows a timeout. Each path that finishes before the timer removes the
 * runnable, so a finished load is not also reported as timed out.
 */
package com.dalsalia.huyusdk.ks.newsfeed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.ks.KSManager;

import java.util.List;

/**
 * ks的信息流广告加载器
 */
public class KSNewsFeedADLoader implements INewsFeedADLoader {


    private long waitTime;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    //是否超时
    private boolean isTimeOut = false;

    @Override
    public void loadNewsFeedAD(final Activity activity, final ViewGroup container, ADSlot adSlot, final IADLoaderCallback loaderCallback, final NewsFeedListenerWithAD listenerWithAD) {
        //广告位id
        final String codeId = adSlot.getCodeId();
        String appId = adSlot.getAppId();
        String packageName  = activity.getPackageName();
        // The SDK is initialised lazily on the first load, using the slot's app id and the
        // activity's package name.
        if( !KSManager.isKuaiShouInit ){
            KSManager.initSDK(activity,appId,packageName);
        }

        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        //通过定时器的机制去实现广告的超时处理
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                listenerWithAD.onNoAD(new ADError("超时"));
                loaderCallback.loadFailed("超时");
            }
        };
        // The slot's preload-video timeout, in the milliseconds that postDelayed takes, bounds the
        // whole request.
        waitTime = adSlot.getPreloadVideoTimeout();
        mHandler.postDelayed(runnable,waitTime);

        // An empty or null code id leaves the id at 0; a non-numeric one, for example "abc", makes
        // Long.valueOf throw and ends the load with the exception's message.
        long id = 0;
        if( !TextUtils.isEmpty(codeId) ){
            try {
                //String的广告位id 转换成Long
                id = Long.valueOf(codeId);
            } catch (Exception e) {
                // If the timer has already fired, failure was reported once, so nothing more is
                // sent.
                if( this.isTimeOut ){
                    return;
                }
                mHandler.removeCallbacks(runnable);
                listenerWithAD.onNoAD(new ADError(e.getMessage()));
                loaderCallback.loadFailed(e.getMessage());
                return;
            }
        }

        //构建广告位的对象
        AdScene mAdScene = new AdScene(id);
        KsAdSDK.getAdManager()
                .loadNativeAd(mAdScene, new IAdRequestManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if( isTimeOut ){
                            return;
                        }
                        mHandler.removeCallbacks(runnable);
                        listenerWithAD.onNoAD(new ADError(code+":"+msg));
                        loaderCallback.loadFailed(code+":"+msg);
                    }

                    @Override
                    public void onNativeAdLoad(List<KsNativeAd> adList) {
                        if( isTimeOut ){
                            return;
                        }
                        mHandler.removeCallbacks(runnable);
                        // Only the first ad of the list is considered, and it is accepted only
                        // when its material type is 1; a list whose first ad has type 2 is
                        // reported as no data, even if later ads are video.
                        if( adList == null  || adList.size() == 0 || adList.get(0).getMaterialType() != 1 ){
                            //不是视频的信息流广告
                            listenerWithAD.onNoAD(new ADError("xl-服务无数据"));
                            loaderCallback.loadFailed("xl-服务无数据");
                        }else {
                            KsNativeAd ksNativeAd = adList.get(0);
                            KSNewsFeedADImpl iNewsFeedAD = new KSNewsFeedADImpl(ksNativeAd,activity);
                            listenerWithAD.onFeedADLoaded(iNewsFeedAD);
                            // onADLoaded is an extra step only for callbacks that implement the
                            // news-feed subtype; loadFinish is called for every callback, with
                            // false as its flag.
                            if( loaderCallback instanceof INewsFeedADLoaderCallback ){
                                ((INewsFeedADLoaderCallback)loaderCallback).onADLoaded();
                            }
                            loaderCallback.loadFinish(iNewsFeedAD,false);
                        }
                    }
                });
    }
}
