/*
 * Stand-in for the Youdao ad SDK (an ad service, not served by any registry): a reward video. A
 * unit id gets a video on the main thread, which play shows for three seconds in the SDK's own
 * screen; an empty unit id gets EMPTY_AD_RESPONSE.
 */
package com.youdao.sdk.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.natives.NativeErrorCode;
import com.youdao.sdk.natives.RequestParameters;

import standin.AdScreen;

public class YouDaoVideo {
    private final String unitId;
    private final Activity activity;
    private final YouDaoVideoListener listener;
    private YouDaoVideoEventListener events;
    private VideoAd ad;
    private AdScreen screen;

    public interface YouDaoVideoListener {
        void onSuccess(VideoAd ad);

        void onFail(NativeErrorCode errorCode);
    }

    public interface YouDaoVideoEventListener {
        void onReady(VideoAd ad);

        void onPlayStart(VideoAd ad);

        void onPlayStop(VideoAd ad);

        void onError(VideoAd ad, NativeErrorCode errorCode);

        void onPlayEnd(VideoAd ad, String result);

        void onImpression(VideoAd ad);

        void onClick(VideoAd ad);

        void onClosed(VideoAd ad);
    }

    public YouDaoVideo(String unitId, String userId, Activity activity, YouDaoVideoListener listener) {
        this.unitId = unitId;
        this.activity = activity;
        this.listener = listener;
    }

    public void setmYouDaoVideoEventListener(YouDaoVideoEventListener events) {
        this.events = events;
    }

    public void loadAd(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                listener.onFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                return;
            }
            ad = new VideoAd(unitId);
            listener.onSuccess(ad);
            events.onReady(ad);
        });
    }

    public void play() {
        screen = new AdScreen(activity, "Youdao reward video " + unitId, 3000, new AdScreen.Events() {
            public void onShow() {
                events.onImpression(ad);
                events.onPlayStart(ad);
            }

            public void onClick() {
                events.onClick(ad);
            }

            public void onEnd() {
                events.onPlayEnd(ad, "complete");
            }

            public void onClose() {
                events.onClosed(ad);
            }
        });
        screen.show();
    }

    public void destroy() {
        if (screen != null && screen.isShowing()) {
            screen.dismiss();
        }
    }
}
