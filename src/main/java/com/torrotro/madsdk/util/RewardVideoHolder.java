/*
 * Static slots shared between the code that opens the reward video screen and
 * RewardVideoHelper.init, which reads both fields; nothing here clears them.
 */
package com.torrotro.madsdk.util;

import com.torrotro.madsdk.manager.MhRewardVideoAd;
import com.torrotro.madsdk.model.MhRewardVideoAdData;

/**
 * The reward video that RewardVideoAdActivity is to play, and its listener.
 */
public class RewardVideoHolder {
    public static MhRewardVideoAd.RewardVideoAdListener listener;
    public static MhRewardVideoAdData videoData;
}
