/*
 * Requests a portrait splash ad into a caller-supplied container for the activity given at
 * construction, building the ad slot from ConstString identifiers and the current MyApp.userid.
 * Every listener callback only writes a debug log line, so nothing about the ad's outcome is
 * passed back to the caller.
 */
package com.galnero.anddiff.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.galnero.anddiff.MyApp;
import com.teldevel.unity.app.ConstString;
import com.dalsalia.huyusdk.SplashAD;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;

public class AdverSDK {
    private static final String TAG = AdverSDK.class.getSimpleName();

    /**
     * Activity handed to the SDK on every load; held for this object's whole lifetime.
     */
    private final Activity mActivity;


    public AdverSDK(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a slot with the app's splash mid, a visible countdown tick, a 1080x1920 image size
     * and MyApp.userid as both game and SDK user ID, then starts the load. The method returns at
     * once; the outcome arrives only through the listener.
     */
    public void getPortSplashAd(ViewGroup adContainer) {
        ADSlot.Builder adSlotBuilder = new ADSlot.Builder();
        adSlotBuilder.setAppId(ConstString.adAppId)
                .setAppKey(ConstString.adAppKey)
                .setMid(ConstString.splashAdMid)
                .setShowTick(true)
                .setImageAcceptedSize(1080, 1920)
                .setGameUserId(String.valueOf(MyApp.userid))
                .setUserID(String.valueOf(MyApp.userid))
                .setGameAppId(ConstString.appID)
                .setSpotId(30001);
        SplashAD splashAD = new SplashAD();
        splashAD.loadSplashAD(mActivity, adContainer, adSlotBuilder.build(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "splashBackDismiss");
            }

            @Override
            public void onNoAD(ADError adError) {
                Log.d(TAG, "splashBackNOAD");
            }

            @Override
            public void onADPresent() {
                Log.d(TAG, "splashBackPresent");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "splashBackClicked");
            }

            // Called once per countdown tick with the SDK's tick value, which is logged as is.
            @Override
            public void onADTick(long l) {
                Log.d(TAG, "splashBackTick:" + l);
            }
        });
    }
}
