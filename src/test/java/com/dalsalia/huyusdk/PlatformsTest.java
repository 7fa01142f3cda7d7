/*
 * Robolectric tests that drive the mediation's per-source loaders and the SplashAD and VideoAD
 * entry points against the scripted SDKs in StandIns. Callbacks append to events and loaded ads go
 * to loaded, and assertions check their order. Loaders are created by sid through
 * ThirdADSdk.SID_MAP, config answers are scripted with StandIns.answer for the mid a test loads,
 * and asynchronous work is awaited with StandIns.waitFor or by idling the main looper.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.BannerListenerWithAD;
import com.dalsalia.huyusdk.base.banner.IBannerAD;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.ks.newsfeed.KSNewsFeedADLoader;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;
import com.ttshell.sdk.api.TTNativeExpressOb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AdScreen;
import testsupport.StandIns;

/**
 * The ByteDance, Kuaishou, Sigmob and Youdao sources, on stand-ins of their SDKs, as the mediation
 * uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Every listener in this class appends here, so assertions compare the exact order of calls;
     * tests that loop clear both lists before each source.
     */
    private final List<String> events = new ArrayList<>();
    private final List<IAD> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        activity = Robolectric.setupActivity(Activity.class);
        // Registers the activity as AndroidUtils' application context before any loader runs.
        AndroidUtils.setApplicationContext(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * The shared loader callback: a finished load adds its ad to loaded, and a failure is recorded
     * as "failed " plus the message, the form the assertions compare against; onADLoaded is
     * ignored.
     */
    private final INewsFeedADLoaderCallback callback = new INewsFeedADLoaderCallback() {
        public void onADLoaded() {
        }

        public void loadFinish(IAD ad, boolean cached) {
            loaded.add(ad);
        }

        public void loadFailed(String msg) {
            events.add("failed " + msg);
        }
    };

    /**
     * Creates a fresh loader by reflection from the class name SID_MAP holds for the sid; it needs
     * a public no-argument constructor, and an unmapped sid passes null to Class.forName, which
     * throws.
     */
    private static Object loader(int sid) throws Exception {
        return Class.forName(ThirdADSdk.SID_MAP.get(sid)).newInstance();
    }

    /**
     * A slot for mid 916 with a 640 by 100 image size, narrowed to one source key; keys are fields
     * joined by "|||", and the second field is the sid times 1000 plus a number, so "1|||23001" is
     * for sid 23.
     */
    private static ADSlot slot(String key) {
        return new ADSlot.Builder().setMid("916").setImageAcceptedSize(640, 100).build().forSource(key);
    }

    /**
     * Clicks the close view of the newest dialog, then runs the pending main-looper tasks so the
     * dismissal callbacks arrive before the caller asserts.
     */
    private static void clickClose() {
        ShadowDialog.getLatestDialog().findViewById(AdScreen.CLOSE_ID).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void sigmobThenYoudaoSplashesPresentAndDismiss() {
        // Two configs for mid 911: a single source whose key carries an id, then one whose first
        // source has an empty id field, so the second source must present; both must end with
        // exactly present then dismissed.
        for (String config : new String[]{"[{\"sid\":79,\"key\":\"1|||79001|||k\"}]",
                "[{\"sid\":79,\"key\":\"1|||\"},{\"sid\":41,\"key\":\"1|||41001\"}]"}) {
            events.clear();
            StandIns.answer("https://config.example/ads/index?mid=911", config);
            new SplashAD().loadSplashAD(activity, container, new ADSlot.Builder().setMid("911").build(), splashListener);
            StandIns.waitFor("dismissed", () -> events.contains("dismissed"));
            assertEquals(List.of("present", "dismissed"), events);
        }
    }

    private final SplashADListener splashListener = new SplashADListener() {
        public void onADDismissed() {
            events.add("dismissed");
        }

        public void onNoAD(ADError error) {
            events.add("noAD");
        }

        public void onADPresent() {
            events.add("present");
        }

        public void onADClicked() {
        }

        public void onADTick(long millis) {
        }
    };

    @Test
    public void aYoudaoSplashClosedByTheUserIsDismissedOnce() {
        StandIns.answer("https://config.example/ads/index?mid=911", "[{\"sid\":41,\"key\":\"1|||41001\"}]");
        new SplashAD().loadSplashAD(activity, container, new ADSlot.Builder().setMid("911").build(), splashListener);
        StandIns.waitFor("present", () -> events.contains("present"));
        // Here the user closes the splash; the six-second idle that follows lets any pending timer
        // run, and the list must still hold a single dismissed.
        clickClose();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(List.of("present", "dismissed"), events);
    }

    /** A listener of the given type that hears nothing. */
    private static <T> T deaf(Class<T> type) {
        // The proxy answers every call with null, which works for void and object returns; a
        // method with a primitive return would throw when called.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> null));
    }

    private void load(Object loader, ADSlot slot, boolean listening) {
        // Video loaders get a do-nothing listener, or null when listening is false; anything else
        // is cast to a news feed loader and always gets one. The looper is idled afterwards so
        // results posted to the main thread are in before assertions.
        if (loader instanceof IVideoADLoader) {
            ((IVideoADLoader) loader).loadVideoAD(activity, slot, callback, listening ? deaf(IVideoADListenerWithAD.class) : null);
        } else {
            ((INewsFeedADLoader) loader).loadNewsFeedAD(activity, container, slot, callback, deaf(NewsFeedListenerWithAD.class));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSourceTellsATimedOutLoadOnlyAsFailedAndItsLoaderThenLoadsAgain() throws Exception {
        // This key has an id, but the private preload timeout is forced to 0 by reflection, and
        // every loader in the loop gets this slot first.
        ADSlot timedOut = slot("1|||9001");
        Field timeout = ADSlot.class.getDeclaredField("preloadVideoTimeout");
        timeout.setAccessible(true);
        timeout.setLong(timedOut, 0);
        for (String key : new String[]{"1|||108001", "1|||80001|||k", "1|||42001", "1|||110001"}) {
            loaded.clear();
            events.clear();
            // The sid is the second key field divided by 1000, so "1|||108001" gives 108001 / 1000
            // = 108; sid 110 has no reflective lookup here and gets its news feed loader built
            // directly.
            int sid = Integer.parseInt(key.split("\\|\\|\\|")[1]) / 1000;
            Object loader = sid == 110 ? new KSNewsFeedADLoader() : loader(sid);
            // Youdao's video loader allows a load without a listener.
            load(loader, timedOut, sid != 42);
            // The timed-out load must report exactly one failure with the expected message and
            // deliver no ad; the same loader object must then load once with the real key, so the
            // timeout leaves it reusable.
            assertEquals(key, List.of("failed 超时"), events);
            assertTrue(key, loaded.isEmpty());
            load(loader, slot(key), true);
            assertEquals(key, 1, loaded.size());
        }
    }

    /**
     * The first load is not awaited, so the second, online request for another key arrives while
     * it is still running, and its failure must already be recorded before any looper idling; the
     * final idle lets the first load finish.
     */
    @Test
    public void anOnlineYoudaoVideoAskedForWhileAnotherLoadsFailsAtOnce() throws Exception {
        ((IVideoADLoader) loader(42)).loadVideoAD(activity, slot("1|||42001"), callback, deaf(IVideoADListenerWithAD.class));
        ((IVideoADLoader) loader(42)).loadVideoAD(activity, new ADSlot.Builder().setMid("915").setOnlineVideo(true).build()
                .forSource("1|||42002"), callback, deaf(IVideoADListenerWithAD.class));
        assertEquals(List.of("failed 正在加载"), events);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void kuaishouSigmobAndYoudaoVideosAreCachedAndShownForTheReward() {
        // Each source is configured alone for mid 915. The test waits for the first event, shows
        // the ad, idles four seconds so playback can end, then closes it, and the five events may
        // arrive in any order.
        for (String source : new String[]{"{\"sid\":108,\"key\":\"1|||108001\"}", "{\"sid\":80,\"key\":\"1|||80001|||k\"}",
                "{\"sid\":42,\"key\":\"1|||42001\"}"}) {
            events.clear();
            StandIns.answer("https://config.example/ads/index?mid=915", "[" + source + "]");
            IVideoADListener listener = new IVideoADListener() {
                public void onADLoaded(IVideoAD ad) {
                }

                public void onAdShow() {
                    events.add("show");
                }

                public void onAdVideoBarClick() {
                }

                public void onAdClose() {
                    events.add("close");
                }

                public void onVideoComplete() {
                    events.add("complete");
                }

                public void onRewardVerify(boolean verify, int amount, String name) {
                    events.add("reward");
                }

                public void onNoAD(ADError error) {
                    events.add("noAD " + error.getMessage());
                }

                public void onADCached() {
                    events.add("cached");
                }
            };
            new VideoAD().loadVideoAD(activity, new ADSlot.Builder().setMid("915").build(), listener);
            StandIns.waitFor("cached", () -> !events.isEmpty());
            new VideoAD().showVideoAD("915", activity);
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            clickClose();
            assertTrue(source + events, events.containsAll(List.of("cached", "show", "complete", "reward", "close")));
        }
    }

    @Test
    public void byteDanceBannersShowTheirViewsAndTellShowAndClick() throws Exception {
        // Three banner sids in turn; each banner is shown in the same container and must report
        // present then clicked, and the message names the sid that failed.
        for (int sid : new int[]{23, 75, 83}) {
            loaded.clear();
            events.clear();
            ((IBannerADLoader) loader(sid)).loadBannerAD(activity, container, slot("1|||" + sid + "001"), callback);
            StandIns.waitFor("banner " + sid, () -> !loaded.isEmpty());
            IBannerAD banner = (IBannerAD) loaded.get(0);
            banner.setBannerListener(new BannerListenerWithAD() {
                public void onADClicked(IBannerAD ad) {
                    events.add("clicked");
                }

                public void onADPresent(IBannerAD ad) {
                    events.add("present");
                }

                public void onADDismissed() {
                }
            });
            banner.show(container);
            ShadowLooper.idleMainLooper();
            container.findViewById(AdScreen.AD_ID).performClick();
            assertEquals(sid + "", List.of("present", "clicked"), events);
        }
        // Runs once after the loop, on the first dislike view findViewById finds in the container,
        // and the container must end with no children.
        container.findViewById(TTNativeExpressOb.DISLIKE_ID).performClick();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void byteDanceInterstitialsShowAndTellTheirEvents() throws Exception {
        // Each interstitial must report present and clicked once its dialog's ad view is clicked;
        // only the last one is then awaited to completion and closed.
        for (int sid : new int[]{84, 74}) {
            loaded.clear();
            events.clear();
            ((IInterstitialADLoader) loader(sid)).loadInterstitialAD(activity, slot("1|||" + sid + "001"), callback);
            StandIns.waitFor("interstitial " + sid, () -> !loaded.isEmpty());
            // Takes the newest loaded ad, so a loader that reports more than once is still tested
            // with its latest ad.
            IInterstitialAD ad = (IInterstitialAD) loaded.get(loaded.size() - 1);
            ad.setInterstitialListener(new InterstitialListenerWithAD() {
                public void onADClicked(IInterstitialAD ad) {
                    events.add("clicked");
                }

                public void onADPresent(IInterstitialAD ad) {
                    events.add("present");
                }

                public void onVideoComplete(IInterstitialAD ad) {
                    events.add("complete");
                }

                public void onADDismissed() {
                    events.add("dismissed");
                }
            });
            ad.showAD(activity);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(AdScreen.AD_ID).performClick();
            assertTrue(sid + "" + events, events.containsAll(List.of("present", "clicked")));
        }
        StandIns.waitFor("complete", () -> events.contains("complete"));
        clickClose();
        assertTrue(events.contains("dismissed"));
    }

    @Test
    public void kuaishouNewsFeedDeliversAVideoAdThatCountsShowAndClick() {
        NewsFeedListenerWithAD listener = new NewsFeedListenerWithAD() {
            public void onFeedADLoaded(INewsFeedAD ad) {
                loaded.add(ad);
            }

            public void onNoAD(ADError error) {
                events.add("noAD " + error.getMessage());
            }

            public void onADCreativeClick(View view, INewsFeedAD ad) {
                events.add("clicked");
            }

            public void onADShow(INewsFeedAD ad) {
                events.add("show");
            }
        };
        // Both the shared callback and this listener add to loaded, so the wait ends on whichever
        // reports first, and get(0) takes that ad.
        new KSNewsFeedADLoader().loadNewsFeedAD(activity, container, slot("1|||110001"), callback, listener);
        StandIns.waitFor("feed", () -> !loaded.isEmpty());
        INewsFeedAD ad = (INewsFeedAD) loaded.get(0);
        View video = ad.getAdView();
        container.addView(video);
        ad.setNewsFeedListener(listener);
        // The video view is registered as the clickable view before the click, and show must be
        // reported before clicked.
        ad.registerViewForInteraction(container, Collections.singletonList(video));
        video.performClick();
        assertEquals(List.of("show", "clicked"), events);
    }

    /**
     * Both loads use a key whose id field is empty and must fail through the shared callback, the
     * banner first; the news feed listener here ignores its events, so only the two callback
     * failures are counted.
     */
    @Test
    public void sourcesWithoutAnAdReportTheirErrors() throws Exception {
        ((IBannerADLoader) loader(23)).loadBannerAD(activity, container, slot("1|||"), callback);
        new KSNewsFeedADLoader().loadNewsFeedAD(activity, container, slot("1|||"), callback,
                new NewsFeedListenerWithAD() {
                    public void onFeedADLoaded(INewsFeedAD ad) {
                    }

                    public void onNoAD(ADError error) {
                    }

                    public void onADCreativeClick(View view, INewsFeedAD ad) {
                    }

                    public void onADShow(INewsFeedAD ad) {
                    }
                });
        StandIns.waitFor("failures", () -> events.size() == 2);
        assertEquals(List.of("failed code id is empty", "failed 40003:no ad"), events);
    }
}
