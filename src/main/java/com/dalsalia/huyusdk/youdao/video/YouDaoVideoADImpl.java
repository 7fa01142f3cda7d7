/*
 * Wraps a YouDaoVideo and the loaded flag fixed at construction. play and destroy are forwarded to
 * the video, and setVideoADListener stores nothing.
 */
package com.dalsalia.huyusdk.youdao.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.youdao.sdk.video.YouDaoVideo;

/**
 * A Youdao reward video. Its events reach the listener that YouDaoVideoADLoader set on the video,
 * so the listener given here is not needed.
 */
public class YouDaoVideoADImpl extends BaseAD implements IVideoAD {
    private final YouDaoVideo video;
    private final boolean loaded;

    public YouDaoVideoADImpl(YouDaoVideo video, boolean loaded) {
        this.video = video;
        this.loaded = loaded;
    }

    @Override
    public void showVideoAD(Activity activity) {
        // Uses only the flag from construction, so a video that loads later is never played
        // through this wrapper.
        if (loaded) {
            video.play();
        }
    }

    @Override
    public void setVideoADListener(IVideoADListenerWithAD listener) {
    }

    @Override
    public void onDestroy() {
        // Releases the video, so this wrapper cannot play after onDestroy.
        video.destroy();
    }
}
