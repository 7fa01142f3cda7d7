/*
 * Robolectric tests of YouDaoNative, YouDaoMultiNative and NativeAdSource against the server
 * process that StandIns runs. Each test starts a request, then blocks in StandIns.waitFor, which
 * pumps the main looper and started services until a callback has put something into `results`. It
 * then checks the ad, the failure code, or the tracker requests the server logged. setUp runs
 * before each test, so the server's answers are reset and a fresh Activity is built every time.
 */
package com.youdao.sdk.natives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIns;

/**
 * The Youdao native-ad code as a caller runs it, against the stand-in Youdao ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class YouDaoNativesTest {
    private Activity activity;
    /**
     * Gets a NativeResponse or NativeAds on success, or a NativeErrorCode on failure, in arrival
     * order. JUnit makes a new instance for every test, so it starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Brings the server up, or reuses a running one, and clears the answers left by the
        // previous test.
        StandIns.start();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Shared by the single-ad tests; it only records, so each test reads the outcome from
     * `results`.
     */
    private final YouDaoNative.YouDaoNativeNetworkListener listener = new YouDaoNative.YouDaoNativeNetworkListener() {
        public void onNativeLoad(NativeResponse response) {
            results.add(response);
        }

        public void onNativeFail(NativeErrorCode errorCode) {
            results.add(errorCode);
        }
    };

    @Test
    public void nativeAdLoadsAndItsTrackersReachTheServer() {
        new YouDaoNative(activity, "native-unit", listener).makeRequest();
        StandIns.waitFor("ad", () -> !results.isEmpty());
        // The cast assumes success; if a NativeErrorCode arrived first, it throws
        // ClassCastException instead of failing an assertion.
        NativeResponse ad = (NativeResponse) results.get(0);
        assertEquals("Youdao native", ad.getTitle());
        View view = new View(activity);
        // A plain, unattached View is enough here; the test only checks that the impression and
        // click trackers reach the server.
        ad.tryRecordImpression(view);
        ad.recordClick(view);
        // Both tracker URLs for creative n1 must appear in the server's log. A URL is counted as
        // soon as any logged line contains it.
        StandIns.waitFor("trackers", () -> !StandIns.requests("track.example/youdao/imp?c=n1").isEmpty()
                && !StandIns.requests("track.example/youdao/click?c=n1").isEmpty());
        // The click must also have started an activity whose data is the ad's landing URL.
        assertEquals("https://landing.example/youdao/n1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void multiNativeDeliversAllItsAds() {
        new YouDaoMultiNative(activity, "multi-unit", new YouDaoMultiNative.YouDaoMultiNativeNetworkListener() {
            public void onNativeLoad(NativeAds ads) {
                results.add(ads);
            }

            public void onNativeFail(NativeErrorCode errorCode) {
                results.add(errorCode);
            }
        }).makeRequest(2);
        StandIns.waitFor("ads", () -> !results.isEmpty());
        List<NativeResponse> ads = ((NativeAds) results.get(0)).getNativeResponses();
        assertEquals(List.of("Youdao multi 1", "Youdao multi 2"), List.of(ads.get(0).getTitle(), ads.get(1).getTitle()));
    }

    @Test
    public void anAnswerWithoutAdFails() {
        // The server's answer for this unit holds no ad, which must surface as EMPTY_AD_RESPONSE,
        // not as a load.
        new YouDaoNative(activity, "empty-unit", listener).makeRequest();
        StandIns.waitFor("failure", () -> !results.isEmpty());
        assertEquals(NativeErrorCode.EMPTY_AD_RESPONSE, results.get(0));
    }

    @Test
    public void offlineARequestWithoutIdFailsAndASourceLoadedAgainRefillsWhatIsPolled() {
        // The real network info is kept so it can be restored later in the same test.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the request must fail with CONNECTION_ERROR.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The cast selects the makeRequest overload that takes an Integer, so it runs with a null
        // argument.
        new YouDaoNative(activity, "offline-unit", listener).makeRequest((Integer) null);
        StandIns.waitFor("failure", () -> !results.isEmpty());
        assertEquals(NativeErrorCode.CONNECTION_ERROR, results.get(0));

        NativeAdSource source = new NativeAdSource();
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals, yet the count must change.
        int[] loads = new int[1];
        source.setListener(new NativeAdSource.AdSourceListener() {
            public void onAdLoaded() {
                loads[0]++;
            }

            public void onAdFailed(NativeErrorCode errorCode) {
            }
        });
        // This first load runs offline, and its failure is dropped by the empty onAdFailed, so
        // `loads` stays 0.
        source.load(activity, "offline-unit", null);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, a load for a unit the server has an ad for must raise loads to 1.
        source.load(activity, "native-unit", null);
        StandIns.waitFor("ad", () -> loads[0] == 1);
        // Taking the loaded ad must make the source load again by itself: loads goes from 1 to 2
        // with no further load call.
        source.pollResponse();
        StandIns.waitFor("refill", () -> loads[0] == 2);
    }
}
