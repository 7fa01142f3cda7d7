/*
 * Stand-in for the Sigmob ad SDK (not served by any registry): a reward video's events, by
 * placement.
 */
package com.wind.windad.rewardedVideo;

import com.wind.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdClosed(WindRewardInfo info, String placementId);

    void onVideoAdPlayError(WindAdError error, String placementId);

    void onVideoAdLoadError(WindAdError error, String placementId);
}
