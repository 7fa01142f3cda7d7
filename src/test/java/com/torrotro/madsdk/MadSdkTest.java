/*
 * Runs com.torrotro.madsdk through MadSdkExample the way a caller would. Each test asks the
 * example for an ad at a position and waits on the strings it appends to app.events. It then
 * checks started screens, views added to app.screen, and tracking requests recorded by StandIns.
 * setUp gives the video URL 3000 ms of media so players can prepare, and builds the example
 * through setup so its SDK init has already run. Where a test needs a particular server reply for
 * a position, it sets it with StandIns.answer before the call.
 */
package com.torrotro.madsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.torrotro.madsdk.activity.AdWebviewActivity;
import com.torrotro.madsdk.activity.RewardVideoAdActivity;
import com.torrotro.madsdk.example.MadSdkExample;
import com.torrotro.madsdk.model.AdDataList;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.tracking.AdManager;
import com.torrotro.madsdk.receiver.MhBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.StandIns;

/**
 * com.torrotro.madsdk as a caller runs it (the example app), against the stand-in SSP server.
 */
@RunWith(RobolectricTestRunner.class)
public class MadSdkTest {
    private MadSdkExample app;
    /**
     * Kept so a test can drive the example's lifecycle, as the destroy in
     * initRegistersTheInstallReceiverAndReleaseRemovesIt does.
     */
    private ActivityController<MadSdkExample> controller;

    @Before
    public void setUp() {
        StandIns.start();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        controller = Robolectric.buildActivity(MadSdkExample.class).setup();
        app = controller.get();
    }

    @After
    public void tearDown() {
        // Android stops the banner's refresh when its window goes away; Robolectric does not.
        AdManager.getInstance().setRefreshEnabled(false);
    }

    /**
     * Waits for event as a whole element of events, not as a substring.
     */
    private void waitForEvent(String event) {
        StandIns.waitFor(event, () -> app.events.contains(event));
    }

    /**
     * Takes started intents until one for screen appears; intents for other screens taken on the
     * way are dropped. The one-element array lets the lambda hand the found intent back.
     */
    private Intent waitForStarted(Class<?> screen) {
        Intent[] started = new Intent[1];
        StandIns.waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void initRegistersTheInstallReceiverAndReleaseRemovesIt() {
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof MhBroadcastReceiver));
        // Destroying the example must unregister the receiver that init registered.
        controller.destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof MhBroadcastReceiver));
    }

    @Test
    public void nativeAdsArriveAndTheirExposureAndClickAreReported() {
        app.showNative("native-pos");
        waitForEvent("native loaded native");
        // The impression must be reported before the click is made.
        StandIns.waitFor("impression", () -> !StandIns.requests("track.example/ssp/imp?pos=native").isEmpty());
        ((Button) app.screen.getChildAt(0)).performClick();
        // The click must open AdWebviewActivity with the landing URL and report click2.
        Intent page = waitForStarted(AdWebviewActivity.class);
        assertEquals("https://landing.example/native", page.getStringExtra("url"));
        assertFalse(StandIns.requests("track.example/ssp/click2?pos=native").isEmpty());
        // The client is fed page callbacks as a browser would, but with a duplicate onPageFinished
        // for the first URL. The checks below expect one page report per URL despite the
        // duplicate, and one stay report for the first page once the second begins.
        WebView web = Robolectric.buildActivity(AdWebviewActivity.class, page).setup().get().findViewById(R.id.m_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String first = "https://landing.example/native";
        String second = "https://landing.example/second";
        shadowOf(web).pushEntryToHistory(first);
        client.onPageStarted(web, first, null);
        client.onPageFinished(web, first);
        client.onPageFinished(web, first);
        client.onPageStarted(web, second, null);
        shadowOf(web).pushEntryToHistory(second);
        client.onPageFinished(web, second);
        StandIns.waitFor("visits and stay", () -> StandIns.requests("track.example/ssp/page?").size() == 2
                && !StandIns.requests("track.example/ssp/stay?").isEmpty());
        // URLs sit form-encoded in the query, so the match encodes them the same way with UTF-8.
        assertEquals(1, StandIns.requests("ssp/page?url=" + URLEncoder.encode(first, StandardCharsets.UTF_8)).size());
        assertEquals(1, StandIns.requests("ssp/page?url=" + URLEncoder.encode(second, StandardCharsets.UTF_8)).size());
        assertEquals(1, StandIns.requests("ssp/stay?url=" + URLEncoder.encode(first, StandardCharsets.UTF_8)).size());
    }

    @Test
    public void bannerSplashAndInterstitialShowTheirCreative() {
        app.showBanner("banner-pos");
        app.showSplash("splash-pos");
        Dialog[] interstitial = new Dialog[1];
        // showInterstitial returns its Dialog and runs on the UI thread. The array keeps that
        // Dialog reachable from the later lambda.
        app.runOnUiThread(() -> interstitial[0] = app.showInterstitial("inter-pos"));
        waitForEvent("banner show");
        waitForEvent("splash show");
        StandIns.waitFor("interstitial", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // At least three impressions, one each for the banner, the splash and the interstitial.
        StandIns.waitFor("impressions", () -> StandIns.requests("track.example/ssp/imp?pos=").size() >= 3);
        // A reply with only a title and crt_type 1 must still show as a dialog.
        StandIns.answer("https://api.ssp.example/adx?pos=text-pos", "[{\"title\": \"text ad\", \"crt_type\": 1}]");
        app.runOnUiThread(() -> interstitial[0] = app.showInterstitial("text-pos"));
        StandIns.waitFor("text interstitial", () -> interstitial[0].isShowing());
    }

    @Test
    public void aPositionWithoutAdsFails() {
        app.showNative("empty-pos");
        app.showSplash("empty-pos");
        waitForEvent("native failed");
        waitForEvent("splash failed");
        // empty-pos gets no ad for either format. An empty list for none-pos must also fail the
        // splash, bringing the count of splash failures to two.
        StandIns.answer("https://api.ssp.example/adx?pos=none-pos", "[]");
        app.showSplash("none-pos");
        StandIns.waitFor("no ad in the list", () -> app.events.stream().filter("splash failed"::equals).count() == 2);
    }

    @Test
    public void videoAdPlaysInTheMediaView() {
        app.showVideo("video-pos");
        waitForEvent("video loaded");
        // The video's view is a group inside the first child of app.screen, and the wait holds
        // until that group has a child.
        StandIns.waitFor("video view", () -> app.screen.getChildCount() > 0
                && ((android.view.ViewGroup) app.screen.getChildAt(0)).getChildCount() > 0);
    }

    @Test
    public void rewardVideoPlaysToItsRewardAndEndCard() {
        app.showReward("reward-pos");
        Intent screen = waitForStarted(RewardVideoAdActivity.class);
        ActivityController<RewardVideoAdActivity> playing = Robolectric.buildActivity(RewardVideoAdActivity.class, screen).setup();
        RewardVideoAdActivity player = playing.get();
        // One idle starts playback. The four seconds while paused would outlast the 3000 ms media,
        // yet no reward may come. After resume, the reward must come exactly once, with show, one
        // end card and one reward beacon.
        ShadowLooper.idleMainLooper();
        playing.pause();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertFalse(app.events.contains("reward complete"));
        playing.resume();
        waitForEvent("reward complete");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(app.events.contains("reward show"));
        assertEquals(1, app.events.stream().filter("reward complete"::equals).count());
        ArrayList<View> endCards = new ArrayList<>();
        player.getWindow().getDecorView().findViewsWithText(endCards, "Play the ad game", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, endCards.size());
        StandIns.waitFor("reward beacon", () -> !StandIns.requests("track.example/ssp/reward").isEmpty());
        assertEquals(1, StandIns.requests("track.example/ssp/reward").size());
    }

    @Test
    public void downloadAdDownloadsTheApkReportsCompletionAndAsksToInstall() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // Installing the downloads provider package on the shadowed package manager comes before
        // the click starts the APK download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        app.showNative("download-pos");
        waitForEvent("native loaded download");
        ((Button) app.screen.getChildAt(0)).performClick();
        StandIns.waitFor("download", () -> StandIns.completeDownloads() > 0);
        // The stand-in numbers its download clicks in the order they come.
        String clickId = "clk-" + StandIns.requests("api.ssp.example/click/download").size();
        StandIns.waitFor("done beacon", () -> !StandIns.requests("track.example/ssp/download-done?click=" + clickId).isEmpty());
        StandIns.waitFor("install", () -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Asking to install shows up as a started intent with the APK MIME type.
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
    }

    @Test
    public void deepLinkAdOpensItsApp() {
        app.showNative("deeplink-pos");
        waitForEvent("native loaded deeplink");
        ((Button) app.screen.getChildAt(0)).performClick();
        StandIns.waitFor("deep link", () -> {
            Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "adgame://open".equals(String.valueOf(next.getData()));
        });
    }

    @Test
    public void httpClientTellsRedirectsServerErrorsUnreadableRepliesAndExceptions() {
        // Records each result as "apiId ok" or "apiId code msg", so the five calls can be told
        // apart in one list.
        List<String> results = new ArrayList<>();
        HttpClient.ResponseCallback<BaseData> callback = new HttpClient.ResponseCallback<BaseData>() {
            public void success(int apiId, BaseData data) {
                results.add(apiId + " ok");
            }

            public void failure(int apiId, String msg, int code, String errMsg) {
                results.add(apiId + " " + code + " " + msg);
            }
        };
        ApiRequester requester = ApiRequester.getInstance();
        // Expected results: 11 gives 302 with the landing URL, 12 gives -3, 13 succeeds, 14 gives
        // -5 with the host, and requestAd fails under apiId 1 with 1001 "no ad".
        requester.dispatch(app, 11, "https://api.ssp.example/click/land?pos=native", new HashMap<>(), "GET", BaseData.class.getName(), "", callback, false);
        requester.dispatch(app, 12, "https://landing.example/page", new HashMap<>(), "GET", BaseData.class.getName(), "", callback);
        requester.dispatch(app, 13, "https://api.ssp.example/click/download?pos=download&via=get", new HashMap<>(), "GET", BaseData.class.getName(), "", callback);
        requester.dispatch(app, 14, "https://unknown.invalid/x", new HashMap<>(), "GET", BaseData.class.getName(), "", callback);
        requester.requestAd(app, MadSdkExample.APP_ID, "empty-pos", 0, 0, 1, "", AdDataList.class.getName(), callback);
        StandIns.waitFor("five results", () -> results.size() == 5);
        assertTrue(results.toString(), results.containsAll(List.of("11 302 https://landing.example/native", "13 ok", "1 1001 no ad")));
        assertTrue(results.toString(), results.stream().anyMatch(r -> r.startsWith("12 -3 ")));
        assertTrue(results.toString(), results.contains("14 -5 unknown.invalid"));
        // The recorded line starts with the method, which shows the request went out as GET.
        assertFalse(StandIns.requests("GET api.ssp.example/click/download?pos=download&via=get").isEmpty());
        // The ret field of the reply becomes the list's code.
        assertEquals(1001, AdDataList.create("{\"ret\":1001,\"error\":\"no ad\"}", "empty-pos").getCode());
    }
}
