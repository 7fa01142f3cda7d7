/*
 * Loads a single feed ad through the ttshell SDK and returns it as a ByteDanceFeedVideoADImpl,
 * even though the class implements the banner loader interface. Unlike the other loaders, it
 * builds its own slot from the code id and passes the activity's package name as the manager's
 * third argument. The native loader and the last wrapper are kept in fields, so each call to
 * loadBannerAD replaces them.
 */
package com.dalsalia.huyusdk.bytedance.feed;

import android.app.Activity;
import android.view.ViewGroup;

import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTObNative;
import com.ttshell.sdk.api.model.TTObSlot;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceGetPkgUtil;

import java.util.List;

public class ByteDanceFeedVideoADLoader implements IBannerADLoader {

    private TTObNative mTtObNative;
    private ByteDanceFeedVideoADImpl mByteDanceFeedVideoAD;

    @Override
    public void loadBannerAD(final Activity activity, final ViewGroup container, final ADSlot adslot, final IADLoaderCallback callback) {
        // The slot asks for one ad with deep link support and images sized 640 by 360.
        TTObSlot adSlot = new TTObSlot.Builder()
                .setCodeId(adslot.getCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 360)
                .setObCount(1)
                .build();
        mTtObNative = ByteDanceADManager.getTTAdManager(activity, adslot.getAppId(), activity.getPackageName()).createObNative(activity);
        mTtObNative.loadFeedOb(adSlot, new TTObNative.FeedObListener() {
            @Override
            public void onError(int code, String message) {
                // Code and text are joined with no separator, so code 20001 with text "x" yields
                // the prefix followed by "20001x".
                String msg = "没有广告" + code + message;
                if (LogUtil.isLogOn()) {
                    LogUtil.d(ByteDanceFeedVideoADLoader.this, msg);
                }
                callback.loadFailed(msg);
            }

            @Override
            public void onFeedObLoad(List<TTFeedOb> ads) {
                if (ads == null || ads.size() == 0) {
                    if (LogUtil.isLogOn()) {
                        LogUtil.d(ByteDanceFeedVideoADLoader.this, "没有加载到广告");
                    }
                    callback.loadFailed("没有加载到广告");
                } else {
                    TTFeedOb ad = ads.get(0);
                    // If the first element is null, neither loadFinish nor loadFailed is invoked.
                    if (ad != null) {
                        mByteDanceFeedVideoAD = new ByteDanceFeedVideoADImpl(ad);
                        // loadFinish comes before the package-name hook, in the same order as the
                        // other loaders.
                        callback.loadFinish(mByteDanceFeedVideoAD, false);
                        if (ad.getInteractionType() == 4) {
                            ByteDanceGetPkgUtil.getPackageName(activity, ad, mByteDanceFeedVideoAD);
                        }
                    }
                }

            }
        });
    }
}
