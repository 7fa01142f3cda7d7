/*
 * Loads one Sigmob splash ad for a slot and relays the SDK's splash callbacks to the caller's
 * listener. The SDK is initialised first, then a request is built from the slot's code id and
 * timeout, and the ad object is created with a listener that reports load, present, click, dismiss
 * and failure. Each callback checks the caller's listener for null, so a null listener only drops
 * events.
 */
package com.dalsalia.huyusdk.sigmob.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wind.windad.Splash.WindSplashAD;
import com.wind.windad.Splash.WindSplashADListener;
import com.wind.windad.Splash.WindSplashAdRequest;
import com.wind.windad.WindAdError;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.sigmob.SigmobManager;

/**
 * Sigmob开屏广告加载类
 */
public class SigmobSplashADLoader implements IPortraitSplashADLoader {

    @Override
    public void loadSplashAD(final Activity activity, final ViewGroup container, final View skipView, ADSlot adSlot,
                             final SplashADListenerWithAD splashADListenerWithAD, final IAD iad) {

        String appId = adSlot.getAppId();
        final String codeId = adSlot.getCodeId();
        SigmobManager.isSigmobInit(activity, appId, adSlot.getThirdAppKey());
        // Start time for the elapsed-time figures reported on success and logged on failure.
        final long startTime = System.currentTimeMillis();

        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(codeId, "", null);

        splashAdRequest.setDisableAutoHideAd(true);
        // The slot timeout is cast to int; zero or negative falls back to 5, so a slot timeout of
        // 0 requests a fetch delay of 5.
        int timeout = (int) adSlot.getTimeout();
        if (timeout > 0) {
            splashAdRequest.setFetchDelay(timeout);  //timeout
        } else {
            splashAdRequest.setFetchDelay(5); // default fetch delay
        }

        new WindSplashAD(activity, null, splashAdRequest, new WindSplashADListener() {
            @Override
            public void onSplashAdSuccessPresentScreen() {
                if (splashADListenerWithAD != null) {
                    // Success reports load and present together, with load cost as the
                    // milliseconds since startTime (for example "850"); onADLoaded always comes
                    // before onADPresent.
                    splashADListenerWithAD.onADLoaded(iad, "" + (System.currentTimeMillis() - startTime));
                    splashADListenerWithAD.onADPresent(iad);
                }
            }

            @Override
            public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
                if (splashADListenerWithAD != null) {
                    // Only the numeric SDK error code goes into the ADError; the message string s
                    // is dropped, and the cost is logged even without a listener.
                    splashADListenerWithAD.onNoAD(new ADError("" + windAdError.getErrorCode()));
                }
                LogUtil.e("onNoAD cost " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onSplashAdClicked() {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADClicked(iad);
                }
            }

            @Override
            public void onSplashClosed() {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADDismissed();
                }
            }
        });
    }
}
