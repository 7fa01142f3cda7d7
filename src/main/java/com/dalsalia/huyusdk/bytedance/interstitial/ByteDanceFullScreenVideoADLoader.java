/*
 * Loads a full-screen video through the ttshell SDK and reports it at one of two moments, chosen
 * by the slot's preload flag. Without preload, the ad is wrapped and returned as soon as
 * onFullScreenVideoObLoad fires. With preload, the ad is stored in the listener and returned from
 * onFullScreenVideoCached. Either way, the wrapper goes to loadFinish before the package-name
 * hook.
 */
package com.dalsalia.huyusdk.bytedance.interstitial;

import android.app.Activity;
import android.util.Log;

import com.ttshell.sdk.api.TTFullScreenVideoOb;
import com.ttshell.sdk.api.TTObNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceGetPkgUtil;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;

public class ByteDanceFullScreenVideoADLoader implements IInterstitialADLoader {
    public void loadInterstitialAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback aDLoaderCallback) {
        ByteDanceADManager.getTTAdManager(activity, adSlot.getAppId(), adSlot.getAppId()).createObNative(activity).loadFullScreenVideoOb(AdSlotConvert.convert(adSlot), new TTObNative.FullScreenVideoObListener() {
            // Holds the ad from the load callback so that the cache callback, which receives no
            // argument, can wrap it.
            private TTFullScreenVideoOb ttFullScreenVideoOb;

            public void onError(int i, String str) {
                // Appending an empty string turns a null message into the text "null".
                aDLoaderCallback.loadFailed(str + "");
            }

            public void onFullScreenVideoObLoad(TTFullScreenVideoOb tTFullScreenVideoOb) {
                this.ttFullScreenVideoOb = tTFullScreenVideoOb;
                // For example, preload false gives loadFinish(impl, false) here and nothing on
                // caching, while preload true only stores the ad and waits.
                if (!adSlot.isInterstitialPreload()) {
                    ByteDanceFullScreenVideoADImpl byteDanceFullScreenVideoADImpl = new ByteDanceFullScreenVideoADImpl(tTFullScreenVideoOb);
                    aDLoaderCallback.loadFinish(byteDanceFullScreenVideoADImpl, false);

                    if (tTFullScreenVideoOb.getInteractionType() == 4) {
                        ByteDanceGetPkgUtil.getPackageName(activity , tTFullScreenVideoOb , byteDanceFullScreenVideoADImpl);
                    }
                }
            }

            public void onFullScreenVideoCached() {
                Log.d("devfull", "onCached");
                if (adSlot.isInterstitialPreload()) {
                    // This relies on onFullScreenVideoObLoad having run first; otherwise the
                    // stored field is still null.
                    ByteDanceFullScreenVideoADImpl byteDanceFullScreenVideoADImpl = new ByteDanceFullScreenVideoADImpl(this.ttFullScreenVideoOb);
                    aDLoaderCallback.loadFinish(byteDanceFullScreenVideoADImpl, true);

                    if (ttFullScreenVideoOb.getInteractionType() == 4) {
                        ByteDanceGetPkgUtil.getPackageName(activity , ttFullScreenVideoOb , byteDanceFullScreenVideoADImpl);
                    }
                }
            }
        });
    }
}
