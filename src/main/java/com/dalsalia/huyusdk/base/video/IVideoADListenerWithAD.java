/*
 * Mirrors IVideoADListener with the ad passed along; VideoAD forwards each call without the ad,
 * except onNoAD, which it only logs because loadFailed drives the fallback.
 */
package com.dalsalia.huyusdk.base.video;

import com.dalsalia.huyusdk.base.util.ADError;

/**
 * What a video loader and its ad report to the mediation.
 */
public interface IVideoADListenerWithAD {
    void onADLoaded(IVideoAD ad);

    void onAdShow(IVideoAD ad);

    void onAdVideoBarClick(IVideoAD ad);

    void onAdClose();

    void onVideoComplete(IVideoAD ad);

    void onRewardVerify(IVideoAD ad, boolean rewardVerify, int rewardAmount, String rewardName);

    void onNoAD(ADError error);
}
