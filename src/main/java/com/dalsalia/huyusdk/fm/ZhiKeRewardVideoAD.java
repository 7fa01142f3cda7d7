/*
 * Holds a loaded ZhiKeResult and starts ZhikeMediaPlayerActivity with it. Before starting, it
 * copies its own listener into the static field the screen reads.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;

import com.dalsalia.huyusdk.activity.ZhikeMediaPlayerActivity;
import com.dalsalia.huyusdk.bean.ZhiKeResult;

/**
 * A rewarded video from the Zhike DSP, played by ZhikeMediaPlayerActivity. The screen reads the
 * listener of the ad being shown from rewardAdListener.
 */
public class ZhiKeRewardVideoAD {
    public static boolean isVideoShowing;
    public static RewardAdListener rewardAdListener;

    public ZhiKeResult zhiKeResult;
    private RewardAdListener listener;

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void showAD(Activity activity) {
        // Only one static listener exists, so the ad shown last receives all of the screen's
        // callbacks.
        rewardAdListener = listener;
        ZhikeMediaPlayerActivity.showActivity(activity, zhiKeResult);
    }
}
