/*
 * Wraps one loaded Kuaishou native ad so it can be handed out through the shared news-feed ad
 * interface. Most getters read straight from the wrapped KsNativeAd, while the two type getters
 * translate its numeric codes into this SDK's own codes. The news-feed listener stored by
 * setNewsFeedListener is only invoked later, from the interaction callbacks that
 * registerViewForInteraction installs, so the listener has to be set before the views are
 * registered and shown.
 */
package com.dalsalia.huyusdk.ks.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.nativead.KsNativeAdReporter;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;

import java.util.ArrayList;
import java.util.List;

/**
 * ks的信息流广告
 */
public class KSNewsFeedADImpl extends BaseAD implements INewsFeedAD {

    /**
     * Supplied once by the loader and never replaced; every getter and report call goes through
     * it.
     */
    private KsNativeAd mKsNativeAd;

    private Activity mActivity;
    private NewsFeedListenerWithAD mNewsFeedListenerWithAD;

    public KSNewsFeedADImpl(KsNativeAd ksNativeAd, Activity activity) {
        this.mKsNativeAd = ksNativeAd;
        this.mActivity = activity;
    }

    @Override
    public String source() {
        return "ks";
    }

    @Override
    public View getAdView() {
        // Builds a new view from the stored activity on each call, passing true as the SDK's
        // second flag.
        return mKsNativeAd.getVideoView(mActivity, true);
    }

    @Override
    public String getIcon() {
        return mKsNativeAd.getAppIconUrl();
    }

    @Override
    public String getTitle() {
        return mKsNativeAd.getAppName();
    }

    @Override
    public String getDescription() {
        return mKsNativeAd.getAdDescription();
    }

    @Override
    public String getVideoUrl() {
        return mKsNativeAd.getVideoUrl();
    }

    @Override
    public String getVideoCoverImageUrl() {
        KsImage ksImage = mKsNativeAd.getVideoCoverImage();
        // A missing cover gives null, while a cover that fails isValid gives an empty string, so
        // callers can see two different empty results.
        if( ksImage == null ){
            return null;
        }
        return ksImage.isValid()? ksImage.getImageUrl(): "";
    }

    @Override
    public List<String> getImageList() {
        List<KsImage> ksImageList = mKsNativeAd.getImageList();
        // A null list from the SDK is passed on as null rather than as an empty list; an empty SDK
        // list gives an empty result.
        if( ksImageList == null ){
            return null;
        }
        List<String> list = new ArrayList<>();
        if( ksImageList != null && !ksImageList.isEmpty() ){
            for (int i = 0; i < ksImageList.size(); i++) {
                // Entries that are null or fail isValid are dropped, so the result can be shorter
                // than the SDK list; for example, three images with one invalid yield two URLs.
                KsImage ksImage = mKsNativeAd.getImageList().get(i);
                if(ksImage != null && ksImage.isValid()) {
                    list.add(ksImage.getImageUrl());
                }
            }
        }
        return list;
    }

    @Override
    public String getAdSource() {
        return mKsNativeAd.getAdSource();
    }

    @Override
    public String getAdActionDescription() {
        return mKsNativeAd.getActionDescription();
    }

    @Override
    public int getInteractionType() {
        int interactionType = mKsNativeAd.getInteractionType();
        //1是跳转落地  2是下载应用
        if( interactionType ==1 ){
            return 9;
        }else if( interactionType == 2 ){
            return 10;
        }
        return 5;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, List<View> clickableViews) {
        // Clicks and impressions on the registered views reach the news-feed listener together
        // with this wrapper, so the listener sees the shared interface type rather than the SDK
        // object.
        mKsNativeAd.registerViewForInteraction(container, clickableViews, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                // The listener is used without a null check, so setNewsFeedListener must have run
                // before the SDK reports a click or a show.
                mNewsFeedListenerWithAD.onADCreativeClick(container,KSNewsFeedADImpl.this);
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                mNewsFeedListenerWithAD.onADShow(KSNewsFeedADImpl.this);
            }
        });

        mKsNativeAd.setDownloadListener(new KsAppDownloadListener() {

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onProgressUpdate(int percent) {

            }
        });
    }


    @Override
    public int getImageMode() {
        int material = mKsNativeAd.getMaterialType();
        //1 视频 2 多图 3其它.
        if( material ==1 ){
            return 8;
        }else if( material == 2 ){
            return 6;
        }else if( material == 3 ){
            return 7;
        }
        return 5;
    }

    @Override
    public void reportAdVideoPlayEnd() {
        // Both report methods pass the wrapped ad to the static reporter, so the caller decides
        // when playback counts as started and ended.
        KsNativeAdReporter.reportAdVideoPlayEnd(mKsNativeAd);
    }

    @Override
    public void reportAdVideoPlayStart() {
        KsNativeAdReporter.reportAdVideoPlayStart(mKsNativeAd);
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public boolean sdkRender() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {

    }

    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD newsFeedListener) {
        this.mNewsFeedListenerWithAD = newsFeedListener;
    }
}
