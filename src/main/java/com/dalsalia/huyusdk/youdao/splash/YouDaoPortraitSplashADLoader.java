/*
 * Shows a portrait splash ad by using a YouDao interstitial in splash mode. loadSplashAD creates
 * the interstitial with a listener, sets it up as a splash, and starts the load. The SDK's
 * callbacks then report load time, failures, presentation, clicks and dismissal to
 * SplashADListenerWithAD. The interstitial is shown as soon as it loads and reports ready. A
 * main-thread timer closes it five seconds after it is shown. That timer and the SDK's own
 * dismissal both use the one mYouDaoInterstitial field to decide which of them closes the ad.
 */
package com.dalsalia.huyusdk.youdao.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.youdao.util.YouDaoUtils;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.natives.InterstitialAdListener;
import com.youdao.sdk.natives.NativeErrorCode;
import com.youdao.sdk.natives.RequestParameters;
import com.youdao.sdk.natives.YouDaoInterstitial;

public class YouDaoPortraitSplashADLoader implements IPortraitSplashADLoader {
    /**
     * Replaced on each load and set to null once the ad is closed. The callbacks read this field
     * rather than their argument, so a second load on the same loader changes which interstitial
     * they act on.
     */
    private YouDaoInterstitial mYouDaoInterstitial;

    @Override
    public void loadSplashAD(final Activity activity, ViewGroup adContainer,
                             final View skipContainer, ADSlot adSlot,
                             final SplashADListenerWithAD splashADListenerWithAD, final IAD ad) {

        // Start time of the load; it gives the elapsed milliseconds sent to onADLoaded and written
        // by the failure log.
        final long startTime = System.currentTimeMillis();

        adSlot.getAppId();
        final String codeId = adSlot.getCodeId();
        LogUtil.e("realSplashADLoader timeout " + (int) adSlot.getTimeout());

        YouDaoUtils.isYoudaoSDKInit(activity);

        mYouDaoInterstitial = new YouDaoInterstitial(activity, codeId, new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(YouDaoInterstitial youDaoInterstitial) {
                if (splashADListenerWithAD != null) {
                    // The elapsed time is passed as a decimal string. For example, a load that
                    // finishes 350 ms after startTime sends "350".
                    splashADListenerWithAD.onADLoaded(ad, System.currentTimeMillis() - startTime + "");
                }

                // The ad is shown only if the SDK reports it ready. Otherwise it is not shown
                // here, so neither onInterstitialShown nor the five-second close follows.
                if (mYouDaoInterstitial.isReady()) {
                    mYouDaoInterstitial.show();
                }
            }

            @Override
            public void onInterstitialFailed(YouDaoInterstitial youDaoInterstitial, NativeErrorCode nativeErrorCode) {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onNoAD(new ADError(nativeErrorCode.getCode()+""));
                }
                LogUtil.e("onNoAD cost " + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onInterstitialShown(YouDaoInterstitial youDaoInterstitial) {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADPresent(ad);
                }
                // The caller's own skip view is hidden while the ad shows, because the
                // interstitial uses its own skip button, enabled below.
                skipContainer.setVisibility(View.INVISIBLE);
                // 5秒关闭开屏
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread 5000 ms after the ad is shown. A null field here
                        // means onInterstitialDismissed already ran, so nothing is destroyed or
                        // reported a second time.
                        if (mYouDaoInterstitial!=null) {
                            mYouDaoInterstitial.destroy();
                            mYouDaoInterstitial = null;
                            if (splashADListenerWithAD != null) {
                                splashADListenerWithAD.onADDismissed();
                            }
                        }
                    }
                }, 1000 * 5);
            }

            @Override
            public void onInterstitialDismissed(YouDaoInterstitial youDaoInterstitial) {
                // The interstitial is cleared once dismissed, so that the five-second close and
                // this callback tell the dismissal once between them.
                if (splashADListenerWithAD != null && mYouDaoInterstitial != null) {
                    splashADListenerWithAD.onADDismissed();
                }
                if (mYouDaoInterstitial != null) {
                    mYouDaoInterstitial.destroy();
                    mYouDaoInterstitial = null;
                }

            }

            @Override
            public void onInterstitialClicked(YouDaoInterstitial youDaoInterstitial) {
                if (splashADListenerWithAD != null) {
                    splashADListenerWithAD.onADClicked(ad);
                }
            }

            // Confirm-dialog clicks and back presses are ignored: they neither close the splash
            // nor reach the listener.
            @Override
            public void onConfirmDialogClicked(YouDaoInterstitial youDaoInterstitial) {

            }

            @Override
            public void onInterstitialBackPressed(YouDaoInterstitial youDaoInterstitial) {

            }
        });

        // All of these are set before load: splash mode, no close button, a skip button, and a
        // visible status bar.
        mYouDaoInterstitial.setSplash(true);
        mYouDaoInterstitial.setShowCloseButton(false);
        mYouDaoInterstitial.setShowSkipButton(true);
        mYouDaoInterstitial.setShowStatusBar(true);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .location(null).build();
        // Changes a process-wide YouDao option, not a setting of this interstitial, so it also
        // applies to other YouDao ads.
        YouDaoAd.getYouDaoOptions().setSdkBrowserOpenLandpageEnabled(true);
        //加载广告
        mYouDaoInterstitial.load(requestParameters);
    }
}
