/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not served by any registry): loads ads. A
 * position id gets one stand-in ad on the main thread; position 0 gets error 40003.
 */
package com.kwad.sdk.export.i;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.Collections;
import java.util.List;

public class IAdRequestManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public void loadNativeAd(AdScene scene, NativeAdListener listener) {
        handler.post(() -> {
            if (scene.posId == 0) {
                listener.onError(40003, "no ad");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(new KsNativeAd(scene.posId)));
            }
        });
    }

    public void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener) {
        handler.post(() -> {
            if (scene.posId == 0) {
                listener.onError(40003, "no ad");
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd("Kuaishou reward video " + scene.posId)));
            }
        });
    }
}
