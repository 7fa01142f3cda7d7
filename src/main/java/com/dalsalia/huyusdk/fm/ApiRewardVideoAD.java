/*
 * Holds a loaded API rewarded video and starts its player screen. Because the screen reads its
 * listener and ad source from static fields, showAD first writes this ad's values into them. If
 * two ads exist at once, the one shown last decides what the screen sees.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;

import com.dalsalia.huyusdk.activity.FmMediaPlayerActivity;
import com.dalsalia.huyusdk.bean.ApiResult;

/**
 * A rewarded video from the API video servers, played by FmMediaPlayerActivity. The screen reads
 * the listener of the ad being shown from rewardAdListener.
 */
public class ApiRewardVideoAD {
    public static boolean isVideoShowing;
    public static RewardAdListener rewardAdListener;

    public ApiResult apiResult;
    private RewardAdListener listener;
    /** Which API server's fields the ad has; the loader sets it before it makes the ad. */
    private final int adSource = FmMediaPlayerActivity.adSource;

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void showAD(Activity activity) {
        rewardAdListener = listener;
        // Writes back the source captured at construction. A loader that sets
        // FmMediaPlayerActivity.adSource for a newer ad would otherwise make this ad be read with
        // the wrong server's fields.
        FmMediaPlayerActivity.adSource = adSource;
        FmMediaPlayerActivity.showActivity(activity, apiResult);
    }
}
