/*
 * Drives the app through Robolectric the way Android and Unity would: the application built from
 * the manifest, the splash launcher, MainActivity, the network receiver and the UnityADInterface
 * ad calls. Each test starts from StandIns.start() and an empty UnityPlayer.MESSAGES. It then acts
 * and checks what reached Unity as strings in MESSAGES, which activity was started next, or which
 * toast was shown. Asynchronous steps are awaited with StandIns.waitFor on the condition the next
 * assertion needs, so every test keeps the order trigger, wait, then assert.
 */
package com.galnero.anddiff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.activity.FmMediaPlayerActivity;
import com.dalsalia.huyusdk.core.AdConfiguration;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.galnero.anddiff.activity.SplashActivity;
import com.galnero.anddiff.ad.AdverSDK;
import com.galnero.anddiff.ad.UnityADInterface;
import com.galnero.anddiff.receiver.NetWorkStateReceiver;
import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.utils.SPUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.TimeUnit;

import testsupport.StandIns;

/**
 * The app as Android starts it: MyApp from the manifest, the launcher, MainActivity as Unity's
 * host, and Unity's ad calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        // Runs before every test so each one begins from the same set-up. The clear below keeps
        // messages left by earlier tests from satisfying unityGot.
        StandIns.start();
        // The list is cleared under the same lock that unityGot reads it under.
        synchronized (UnityPlayer.MESSAGES) {
            UnityPlayer.MESSAGES.clear();
        }
    }

    /**
     * True when any message Unity received contains text as a substring, so callers can match a
     * fragment such as "videoCacheFinish" without the whole envelope. An empty text would match
     * any message at all.
     */
    private static boolean unityGot(String text) {
        synchronized (UnityPlayer.MESSAGES) {
            return UnityPlayer.MESSAGES.stream().anyMatch(m -> m.contains(text));
        }
    }

    @Test
    public void startUpSetsTheIdsAndConfiguresTheAdSdk() {
        // Robolectric builds the application class named in the manifest, so this check shows that
        // entry is MyApp. The asserts below read the values its start-up left in ConstString,
        // AndroidUtils and AdConfiguration.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(ConstString.shuMengFingerPrintId.startsWith("D"));
        assertFalse(ConstString.oaID.isEmpty());
        assertEquals("911", ConstString.splashAdMid);
        assertNotNull(AndroidUtils.getApplicationContext());
        // The ad SDK's configuration must hold, under the key X_QP_APPID, the same app id that
        // ConstString exposes.
        assertEquals(ConstString.appID, AdConfiguration.getConfiguration("X_QP_APPID"));
    }

    @Test
    public void lostNetworkIsToldToThePlayer() {
        // The receiver must already be registered on the application by start-up, before any
        // broadcast is sent.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof NetWorkStateReceiver));
        // A null active NetworkInfo is how the shadow ConnectivityManager reports no connection.
        // The broadcast that follows lets the receiver observe it.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The toast can appear after sendBroadcast returns, so the test waits for it before
        // reading its text.
        StandIns.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchAsksForPermissionsThenOpensMain() {
        // With no first_sp flag stored, the splash requests permissions instead of showing an ad.
        // The permission result must then start MainActivity and finish the splash.
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(shadowOf(splash).getLastRequestedPermission().requestedPermissions.length > 0);
        shadowOf(splash).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is delivered by calling the callback directly, with request code 0 and a
        // grant result of 0, which is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheSplashAdThenOpensMain() {
        // Storing the first_sp flag sends the splash down the ad path instead of the permission
        // path seen in the test above.
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_sp", "first_value", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // A view with id hys_iv_splash appearing shows the splash ad was laid out before
        // MainActivity is opened.
        StandIns.waitFor("splash ad", () -> splash.findViewById(R.id.hys_iv_splash) != null);
        // peekNextStartedActivity leaves the intent in place, so the assert below can still take
        // it with getNextStartedActivity.
        StandIns.waitFor("main", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashAdLeftAndReturnedToOpensMainOnceWhenItEnds() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_sp", "first_value", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        StandIns.waitFor("splash ad", () -> splash.findViewById(R.id.hys_iv_splash) != null);
        // Pausing and resuming while the ad shows models the user leaving and coming back. The
        // resume alone must start MainActivity.
        controller.pause().resume();
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        // Running the main looper ten more seconds covers the ad's own end. No second start may
        // follow, so MainActivity opens only once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void unityPreloadsAVideoThenPlaysItForTheReward() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each id registered here must come back as the scriptHandler of its event, as the loop at
        // the end checks: 5105 for Show, 5107 for BarClick, 5106 for Complete and 5104 for Close.
        UnityADInterface.registerVideoAdonShow(5105);
        UnityADInterface.registerVideoAdonBarClick(5107);
        UnityADInterface.registerVideoAdComplete(5106);
        UnityADInterface.registerVideoAdClose(5104);
        // Preloading must report videoCacheFinish to Unity before isHasVideoAd can be true, which
        // is why the wait comes before the assert.
        UnityADInterface.preLoadVideoAD();
        StandIns.waitFor("cached", () -> unityGot("videoCacheFinish"));
        assertTrue(UnityADInterface.isHasVideoAd());
        UnityADInterface.playVideoAd();
        // playVideoAd starts the player from MainActivity. The test then builds that activity
        // itself from the started intent.
        StandIns.waitFor("player", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The video plays from the cache, or streams where the cache lies in an earlier test's folder.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(AppDirHelper.getVideoDirectory(),
                FmMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Giving both the cached file path and the URL 3000 ms of media lets playback run
        // whichever source the player opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        FmMediaPlayerActivity player = Robolectric.buildActivity(FmMediaPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reward message is awaited before the clicks, so the bar click and the close both
        // happen after the reward.
        StandIns.waitFor("reward", () -> unityGot("{\"param\":\"cacheVideoReward\",\"scriptHandler\":-102}"));
        player.findViewById(R.id.hys_video_bar).performClick();
        player.findViewById(R.id.hys_close_iv).performClick();
        // The preload's videoCacheFinish arrives in the Response.OnAdCallback envelope with
        // scriptHandler -104.
        assertTrue(unityGot("Response.OnAdCallback({\"param\":\"videoCacheFinish\",\"scriptHandler\":-104})"));
        // Each entry completes the JSON after the cacheVideo prefix. For example, the first entry
        // yields {"param":"cacheVideoShow","scriptHandler":5105}.
        for (String event : new String[]{"Show\",\"scriptHandler\":5105", "BarClick\",\"scriptHandler\":5107",
                "Complete\",\"scriptHandler\":5106", "Close\",\"scriptHandler\":5104"}) {
            assertTrue(event, unityGot("{\"param\":\"cacheVideo" + event + "}"));
        }
    }

    @Test
    public void unityPlaysAnOnlineVideoAndHearsEachEventOrThatNoneCame() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The answer for mid 915 lists one source, so the online play starts the player. The empty
        // list given below makes the same call fail.
        StandIns.answer("https://config.example/ads/index?mid=915", "[{\"sid\":114,\"key\":\"3001|||114001|||k\"}]");
        UnityADInterface.playVideoAdOnline("0");
        StandIns.waitFor("player", () -> shadowOf(main).peekNextStartedActivity() != null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/video.mp4"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<FmMediaPlayerActivity> player = Robolectric.buildActivity(FmMediaPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // getReward comes from playback alone, and the close then adds videoClosed. All four
        // events must reach Unity in the OnVideoAdCallback envelope with code 0.
        StandIns.waitFor("reward", () -> unityGot("getReward"));
        player.get().findViewById(R.id.hys_close_iv).performClick();
        for (String event : new String[]{"beginPlaying", "playComplete", "getReward", "videoClosed"}) {
            assertTrue(event, unityGot("Response.OnVideoAdCallback({\"code\":0,\"data\":\"" + event + "\"})"));
        }
        // With an empty list no player starts. Unity hears playFail, and gets a message whose
        // param is "0", the value passed to playVideoAdOnline, with scriptHandler -103.
        StandIns.answer("https://config.example/ads/index?mid=915", "[]");
        UnityADInterface.playVideoAdOnline("0");
        StandIns.waitFor("fail", () -> unityGot("playFail"));
        assertTrue(unityGot("{\"param\":\"0\",\"scriptHandler\":-103}"));
    }

    @Test
    public void splashAdsOnDemandShowInTheirContainers() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        FrameLayout forUnity = new FrameLayout(main);
        FrameLayout forReturn = new FrameLayout(main);
        main.addContentView(forUnity, new FrameLayout.LayoutParams(100, 100));
        main.addContentView(forReturn, new FrameLayout.LayoutParams(100, 100));
        // Unity's static call and an AdverSDK built on the activity each fill their own container.
        // The wait passes only once both containers hold a view with id hys_iv_splash.
        UnityADInterface.getPortSplashAd(forUnity);
        new AdverSDK(main).getPortSplashAd(forReturn);
        StandIns.waitFor("splash ads", () -> forUnity.findViewById(R.id.hys_iv_splash) != null
                && forReturn.findViewById(R.id.hys_iv_splash) != null);
    }
}
