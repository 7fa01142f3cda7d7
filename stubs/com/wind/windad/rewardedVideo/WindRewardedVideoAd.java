/*
 * Stand-in for the Sigmob ad SDK (an ad service, not served by any registry): one shared reward
 * video loader. A load for a placement answers on the main thread, with error 600100 for a request
 * without one; show plays the video for three seconds in the SDK's own screen.
 */
package com.wind.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wind.windad.WindAdError;
import com.wind.windad.WindAdRequest;

import java.util.HashSet;
import java.util.Set;

import standin.AdScreen;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Set<String> loaded = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(WindAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String id = request.placementId;
            if (id == null || id.isEmpty()) {
                listener.onVideoAdLoadError(new WindAdError(600100), id);
                return;
            }
            loaded.add(id);
            listener.onVideoAdPreLoadSuccess(id);
            listener.onVideoAdLoadSuccess(id);
        });
    }

    public boolean isReady(String placementId) {
        return loaded.contains(placementId);
    }

    public void show(Activity activity, WindAdRequest request) {
        String id = request.placementId;
        loaded.remove(id);
        boolean[] complete = new boolean[1];
        new AdScreen(activity, "Sigmob reward video " + id, 3000, new AdScreen.Events() {
            public void onShow() {
                listener.onVideoAdPlayStart(id);
            }

            public void onClick() {
                listener.onVideoAdClicked(id);
            }

            public void onEnd() {
                complete[0] = true;
                listener.onVideoAdPlayEnd(id);
            }

            public void onClose() {
                listener.onVideoAdClosed(new WindRewardInfo(complete[0]), id);
            }
        }).show();
    }
}
