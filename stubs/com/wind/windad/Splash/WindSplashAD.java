/*
 * Stand-in for the Sigmob ad SDK (an ad service, not served by any registry): loads a splash ad
 * and shows it in the SDK's own screen for five seconds. A request without a placement gets
 * error 600100.
 */
package com.wind.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.wind.windad.WindAdError;

import standin.AdScreen;

public class WindSplashAD {

    public WindSplashAD(Activity activity, ViewGroup container, WindSplashAdRequest request, WindSplashADListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.placementId == null || request.placementId.isEmpty()) {
                listener.onSplashAdFailToPresent(new WindAdError(600100), request.placementId);
                return;
            }
            AdScreen[] screen = new AdScreen[1];
            screen[0] = new AdScreen(activity, "Sigmob splash " + request.placementId, 5000, new AdScreen.Events() {
                public void onShow() {
                    listener.onSplashAdSuccessPresentScreen();
                }

                public void onClick() {
                    listener.onSplashAdClicked();
                }

                public void onEnd() {
                    screen[0].dismiss();
                }

                public void onClose() {
                    listener.onSplashClosed();
                }
            });
            screen[0].show();
        });
    }
}
