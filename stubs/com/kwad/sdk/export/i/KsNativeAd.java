/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): a native video ad. Its video view
 * is the ad's panel; registered views report the show when attached and clicks when clicked.
 */
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;

import java.util.Collections;
import java.util.List;

import standin.AdScreen;

public class KsNativeAd {
    private final long posId;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public View getVideoView(Context context, boolean autoPlay) {
        return AdScreen.adView(context, getAdDescription());
    }

    public String getAppIconUrl() {
        return "https://cdn.example/icon.png";
    }

    public String getAppName() {
        return "Kuaishou app";
    }

    public String getAdDescription() {
        return "Kuaishou video ad " + posId;
    }

    public String getVideoUrl() {
        return "https://cdn.example/video.mp4";
    }

    public String getAdSource() {
        return "kuaishou";
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public KsImage getVideoCoverImage() {
        return new KsImage() {
            public boolean isValid() {
                return true;
            }

            public String getImageUrl() {
                return "https://cdn.example/feed.png";
            }
        };
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(getVideoCoverImage());
    }

    /** 1: a landing page. */
    public int getInteractionType() {
        return 2;
    }

    /** 1: a video. */
    public int getMaterialType() {
        return 1;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow(KsNativeAd.this);
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
        listener.onIdle();
    }
}
