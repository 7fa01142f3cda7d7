/*
 * Loads an express interstitial through the ttshell SDK and reports it only after it renders. The
 * first ad in the result gets an interaction listener, then render() is called. Render success
 * wraps the ad in ByteDanceExpressedInterstitialADImpl and passes the slot's preload flag to
 * loadFinish. A render failure or an empty result goes to loadFailed.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.view.View;

import com.ttshell.sdk.api.TTNativeExpressOb;
import com.ttshell.sdk.api.TTObNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceGetPkgUtil;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;

import java.util.List;

public class ByteDanceExpressInterstitialADLoader implements IInterstitialADLoader {
    public void loadInterstitialAD(final Activity activity ,final ADSlot adSlot, final IADLoaderCallback aDLoaderCallback) {
        TTObNative tTObNative = ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createObNative(activity);
        AdSlotConvert.convert(adSlot);
        tTObNative.loadInteractionExpressOb(AdSlotConvert.convert(adSlot), new TTObNative.NativeExpressObListener() {
            public void onError(int i, String str) {
                aDLoaderCallback.loadFailed(str);
            }

            public void onNativeExpressObLoad(List<TTNativeExpressOb> list) {
                // A null or empty list fails the load, so list.get(0) below always has an element.
                if (list == null || list.size() == 0) {
                    aDLoaderCallback.loadFailed("noadloaded");
                    return;
                }
                final TTNativeExpressOb tTNativeExpressOb = list.get(0);
                tTNativeExpressOb.setExpressInteractionListener(new TTNativeExpressOb.ExpressObInteractionListener() {
                    public void onObClicked(View view, int i) {
                    }

                    public void onObShow(View view, int i) {
                    }

                    // The SDK's render message is forwarded as is; the numeric code is dropped.
                    public void onRenderFail(View view, String str, int i) {
                        aDLoaderCallback.loadFailed(str);
                    }

                    public void onRenderSuccess(View view, float f, float f2) {
                        // The wrapper's constructor sets itself as the ad's interaction listener
                        // after this anonymous one was set.
                        ByteDanceExpressedInterstitialADImpl byteDanceExpressedInterstitialADImpl = new ByteDanceExpressedInterstitialADImpl(tTNativeExpressOb);
                        // The preload flag is taken from the slot and forwarded unchanged, not
                        // fixed as in the banner loaders.
                        aDLoaderCallback.loadFinish(byteDanceExpressedInterstitialADImpl, adSlot.isInterstitialPreload());

                        if (tTNativeExpressOb.getInteractionType() == 4) {
                            ByteDanceGetPkgUtil.getPackageName(activity , tTNativeExpressOb , byteDanceExpressedInterstitialADImpl);
                        }
                    }
                });
                // No result reaches the caller until one of the two render callbacks above fires.
                tTNativeExpressOb.render();
            }
        });
    }
}
