/*
 * Loads one banner through the ttshell SDK native loader and reports the result to the caller's
 * IADLoaderCallback. The slot is converted by AdSlotConvert and the request runs asynchronously.
 * onError maps to loadFailed. A loaded banner is wrapped in ByteDanceBannerADImpl and passed to
 * loadFinish before the package-name hook runs.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.ttshell.sdk.api.TTBannerOb;
import com.ttshell.sdk.api.TTObNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceGetPkgUtil;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;

public class ByteDanceBannerADLoader implements IBannerADLoader {

    @Override
    public void loadBannerAD(final Activity activity, final ViewGroup container, ADSlot adslot, final IADLoaderCallback callback) {
        if (LogUtil.isLogOn()) {
            callback.toString();
            LogUtil.d(this, "加载头条Banner广告");
        }
        // The manager creates a native loader bound to this activity, and the listener below
        // receives the outcome later.
        ByteDanceADManager.getTTAdManager(activity, adslot.getAppId(), adslot.getAppId())
                .createObNative(activity)
                .loadBannerOb(AdSlotConvert.convert(adslot), new TTObNative.BannerObListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (LogUtil.isLogOn()) {
                            LogUtil.e("头条Banner广告 onError " + code + " " + message);
                        }
                        // Only the SDK message reaches the caller; the numeric code appears in the
                        // log alone.
                        callback.loadFailed(message);
                    }

                    @Override
                    public void onBannerObLoad(final TTBannerOb ad) {
                        if (LogUtil.isLogOn()) {
                            LogUtil.e("头条Banner广告 加载到了");
                        }

                        final ByteDanceBannerADImpl impl = new ByteDanceBannerADImpl(ad);

                        // loadFinish runs before the package-name hook, so the caller already
                        // holds the wrapper when getPackageName receives it.
                        callback.loadFinish(impl, true);

                        // Only an ad whose interaction type equals 4 is handed to the package-name
                        // hook, together with its wrapper.
                        if (ad.getInteractionType() == 4) {
                            ByteDanceGetPkgUtil.getPackageName(activity , ad , impl);
                        }

                    }

                });
    }
}
