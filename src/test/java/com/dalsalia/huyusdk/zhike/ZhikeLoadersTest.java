/*
 * Calls the three Zhike loaders directly, each with a mid 916 slot narrowed by forSource to one
 * key, and checks the IAD handed to the INewsFeedADLoaderCallback. The callback stores the
 * delivered ad in loaded and records "data", "finish <cached>" and "failed <message>" in events.
 * Each test then sets the ad's own listener, shows or registers the ad, and asserts on views,
 * started activities, dialogs and the requests StandIns recorded.
 */
package com.dalsalia.huyusdk.zhike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.activity.TransparentWebViewActivity;
import com.dalsalia.huyusdk.activity.WebViewActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.utils.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.StandIns;

/**
 * The Zhike banner, interstitial and news-feed loaders, called as the mediation calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhikeLoadersTest {
    private Activity activity;
    private FrameLayout container;
    private final List<String> events = new ArrayList<>();
    /**
     * The ad passed to loadFinish. Tests poll until it is non-null, then cast it to the loader's
     * ad type.
     */
    private IAD loaded;

    @Before
    public void setUp() {
        StandIns.start();
        activity = Robolectric.setupActivity(Activity.class);
        AndroidUtils.setApplicationContext(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private ADSlot slot(String key) {
        // The slot a loader receives is the mid 916 slot after forSource with the given key.
        return new ADSlot.Builder().setMid("916").build().forSource(key);
    }

    private final INewsFeedADLoaderCallback callback = new INewsFeedADLoaderCallback() {
        @Override
        public void onADLoaded() {
            events.add("data");
        }

        @Override
        public void loadFinish(IAD ad, boolean cached) {
            loaded = ad;
            events.add("finish " + cached);
        }

        @Override
        public void loadFailed(String msg) {
            events.add("failed " + msg);
        }
    };

    @Test
    public void bannerLoaderDeliversABannerThatShowsClicksAndCloses() {
        // finish true is expected: this loader reports cached as true.
        new NewZhiKeBannerADLoader().loadBannerAD(activity, container, slot("1001|||123001"), callback);
        StandIns.waitFor("banner", () -> loaded != null);
        IBannerAD banner = (IBannerAD) loaded;
        banner.setBannerListener(new BannerListenerWithAD() {
            @Override
            public void onADClicked(IBannerAD ad) {
                events.add("clicked");
            }

            @Override
            public void onADPresent(IBannerAD ad) {
                events.add("present");
            }

            @Override
            public void onADDismissed() {
                events.add("dismissed");
            }
        });
        // show must make the banner the container's first child. Clicking it must start a page
        // carrying the landing url, and its close button must empty the container.
        banner.show(container);
        View view = container.getChildAt(0);
        view.performClick();
        assertEquals("https://landing.example/zhike/123",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        view.findViewById(R.id.hys_close).performClick();
        assertEquals(0, container.getChildCount());
        // present comes from show, before the click; dismissed comes only after close.
        assertEquals(List.of("finish true", "present", "clicked", "dismissed"), events);
    }

    @Test
    public void interstitialLoaderDeliversADialogWhosePictureOpensTheTransparentPage() {
        // Unlike the banner loader, this one reports cached as false.
        new NewZhikeInterstitialAdLoader().loadInterstitialAD(activity, slot("1001|||127001"), callback);
        StandIns.waitFor("interstitial", () -> loaded != null);
        IInterstitialAD ad = (IInterstitialAD) loaded;
        ad.setInterstitialListener(new InterstitialListenerWithAD() {
            @Override
            public void onADClicked(IInterstitialAD ad) {
                events.add("clicked");
            }

            @Override
            public void onADPresent(IInterstitialAD ad) {
                events.add("present");
            }

            @Override
            public void onVideoComplete(IInterstitialAD ad) {
            }

            @Override
            public void onADDismissed() {
                events.add("dismissed");
            }
        });
        ad.showAD(activity);
        // showAD must leave a showing Dialog. Tapping its picture must dismiss it and start
        // TransparentWebViewActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.hys_dialog_picture).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(TransparentWebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("finish false", "present", "clicked", "dismissed"), events);
    }

    @Test
    public void newsFeedLoaderDeliversAnAdThatCountsItsImpressionAndIsCheckedWithItsServer() {
        final List<INewsFeedAD> ads = new ArrayList<>();
        NewsFeedListenerWithAD listener = new NewsFeedListenerWithAD() {
            @Override
            public void onFeedADLoaded(INewsFeedAD ad) {
                ads.add(ad);
            }

            @Override
            public void onNoAD(ADError error) {
                events.add("noAD " + error.getMessage());
            }

            @Override
            public void onADCreativeClick(View view, INewsFeedAD ad) {
                events.add("clicked");
            }

            @Override
            public void onADShow(INewsFeedAD ad) {
                events.add("show");
            }
        };
        // This loader takes both the callback and the feed listener; the ad arrives through
        // onFeedADLoaded.
        new NewZhikeNewsFeedADLoader().loadNewsFeedAD(activity, container, slot("1001|||125001"), callback, listener);
        StandIns.waitFor("feed", () -> !ads.isEmpty());
        INewsFeedAD ad = ads.get(0);
        assertEquals("Zhike feed", ad.getTitle());
        View title = new View(activity);
        container.addView(title);
        ad.setNewsFeedListener(listener);
        // Registering the container with title as its clickable view must lead to onADShow, which
        // the wait polls for.
        ad.registerViewForInteraction(container, Collections.singletonList(title));
        StandIns.waitFor("show", () -> events.contains("show"));
        title.performClick();
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ad.isExpired());
        // show is the ad's own flag and must be true after the show.
        assertTrue(((NewZhikeNewsFeedADImpl) ad).show);
        StandIns.answer("https://api-two.example/ad/dsp/server/v1/reqAd?sid=125", "null");
        ((NewZhikeNewsFeedADImpl) ad).lastTime = 0;
        assertFalse(ad.isExpired());
        assertFalse(((NewZhikeNewsFeedADImpl) ad).show);
        assertTrue(events.containsAll(List.of("data", "finish false", "show", "clicked")));
        // The stat wait needs "type":2 with appId 1001 on a line that also holds placementId
        // 12501, and a request to /ad/dsp/check must have been made.
        StandIns.waitFor("impression stat", () -> StandIns.requests("\"type\":2,\"appId\":1001").stream()
                .anyMatch(line -> line.contains("\"placementId\":12501")));
        assertFalse(StandIns.requests("/ad/dsp/check").isEmpty());
        // A JSON string in place of an ad object must make a fresh load report onNoAD.
        StandIns.answer("https://api-two.example/ad/dsp/server/v1/reqAd?sid=125", "\"unreadable\"");
        new NewZhikeNewsFeedADLoader().loadNewsFeedAD(activity, container, slot("1001|||125001"), callback, listener);
        StandIns.waitFor("no ad", () -> events.stream().anyMatch(event -> event.startsWith("noAD")));
    }

    @Test
    public void aSidTheServerHasNoAdForFailsWithItsMessageAndReportsIt() {
        // A "null" reply for sid 123 must make loadFailed carry the no-ad message as the only
        // event. A stat with result 0 and that message must follow.
        StandIns.answer("https://api-two.example/ad/dsp/server/v1/reqAd?sid=123", "null");
        new NewZhiKeBannerADLoader().loadBannerAD(activity, container, slot("1001|||123002"), callback);
        StandIns.waitFor("failure", () -> !events.isEmpty());
        assertEquals(List.of("failed 没有广告"), events);
        StandIns.waitFor("stat", () -> !StandIns.requests("\"result\":0,\"resultInfo\":\"没有广告\"").isEmpty());
    }
}
