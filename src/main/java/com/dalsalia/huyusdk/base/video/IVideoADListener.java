/*
 * onADCached follows a preload that stored the ad for showVideoAD; onNoAD comes once all sources
 * have failed or the mid's load limit was reached.
 */
package com.dalsalia.huyusdk.base.video;

import com.dalsalia.huyusdk.base.util.ADError;

/**
 * What the app hears of a rewarded video.
 */
public interface IVideoADListener {
    void onADLoaded(IVideoAD ad);

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onNoAD(ADError error);

    void onADCached();
}
