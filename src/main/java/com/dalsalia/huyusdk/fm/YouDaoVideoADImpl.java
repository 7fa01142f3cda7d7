/*
 * Adapts an ApiRewardVideoAD to the IVideoAD interface. showVideoAD hands the activity to the
 * wrapped ad. setVideoADListener installs a RewardAdListener that passes the wrapped ad's events
 * on to the caller's listener, giving this wrapper as the ad where the listener method takes one.
 * The lifecycle hooks and setShowDownLoadBar do nothing, and onBackPressed always returns false,
 * so this wrapper never consumes a back press.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;

public class YouDaoVideoADImpl extends BaseAD implements IVideoAD {

    /**
     * The wrapped ad, which gets every show and listener call; the constructor must receive a
     * non-null instance, or showVideoAD and setVideoADListener fail.
     */
    private ApiRewardVideoAD youDaoRewardVideoAD;

    public YouDaoVideoADImpl(ApiRewardVideoAD youDaoRewardVideoAD) {
        this.youDaoRewardVideoAD = youDaoRewardVideoAD;
    }

    @Override
    public void showVideoAD(Activity activity) {
        youDaoRewardVideoAD.showAD(activity);
    }

    @Override
    public void setShowDownLoadBar(boolean status) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setVideoADListener(final IVideoADListenerWithAD videoADListener) {
        // Each call builds a fresh adapter and installs it on the wrapped ad at the end. Because
        // of the null checks, a null listener still installs an adapter, and that adapter drops
        // every event.
        RewardAdListener listener = new RewardAdListener() {
            @Override
            public void onAdShow() {
                if (videoADListener != null) {
                    videoADListener.onAdShow(YouDaoVideoADImpl.this);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                if (videoADListener != null) {
                    videoADListener.onAdVideoBarClick(YouDaoVideoADImpl.this);
                }
            }

            @Override
            public void onAdClose() {
                if (videoADListener != null) {
                    // Unlike the other forwarded events, onAdClose is passed on without the
                    // wrapper.
                    videoADListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (videoADListener != null) {
                    videoADListener.onVideoComplete(YouDaoVideoADImpl.this);
                }
            }

            // Video errors and skipped videos are not passed on to the caller's listener.
            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                if (videoADListener != null) {
                    videoADListener.onRewardVerify(YouDaoVideoADImpl.this, verify, amount, name);
                }
            }

            @Override
            public void onSkipperdVideo() {

            }
        };

        youDaoRewardVideoAD.setRewardAdListener(listener);
    }
}
