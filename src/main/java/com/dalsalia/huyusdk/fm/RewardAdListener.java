/*
 * Callbacks that a rewarded video player screen fires on the static rewardAdListener of the ad
 * being shown. onRewardVerify passes the verify flag with a reward amount and name.
 */
package com.dalsalia.huyusdk.fm;

/**
 * What a player screen reports of a rewarded video.
 */
public interface RewardAdListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean verify, int amount, String name);

    void onSkipperdVideo();
}
