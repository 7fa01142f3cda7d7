/*
 * An ad that VideoAD hands out and shows through showVideoAD; its playback events go to the
 * listener given to setVideoADListener.
 */
package com.dalsalia.huyusdk.base.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.IAD;

/**
 * A video ad. The lifecycle calls and the download bar matter only to ads that play inside the
 * app's own activity; the others keep these defaults.
 */
public interface IVideoAD extends IAD {
    void showVideoAD(Activity activity);

    void setVideoADListener(IVideoADListenerWithAD listener);

    /**
     * By default the ad claims no back press.
     */
    default boolean onBackPressed() {
        return false;
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void setShowDownLoadBar(boolean show) {
    }
}
