/*
 * Wraps a WindRewardedVideoAd and its code id as an IVideoAD. Showing goes through the Wind ad for
 * that code id, and setVideoADListener stores nothing.
 */
package com.dalsalia.huyusdk.sigmob.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.wind.windad.WindAdRequest;
import com.wind.windad.rewardedVideo.WindRewardedVideoAd;

/**
 * A Sigmob reward video. Its events reach the listener that SigmobVideoADLoader set on the shared
 * Sigmob loader, so the listener given here is not needed.
 */
public class SigmobVideoADIpml extends BaseAD implements IVideoAD {
    private final WindRewardedVideoAd rewardedVideoAd;
    private final String codeId;

    public SigmobVideoADIpml(WindRewardedVideoAd rewardedVideoAd, String codeId) {
        this.rewardedVideoAd = rewardedVideoAd;
        this.codeId = codeId;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // When the ad for this code id is not ready, the call does nothing and no callback is
        // fired.
        if (rewardedVideoAd.isReady(codeId)) {
            // The request carries codeId together with "" and null as its other arguments.
            rewardedVideoAd.show(activity, new WindAdRequest(codeId, "", null));
        }
    }

    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
    }
}
