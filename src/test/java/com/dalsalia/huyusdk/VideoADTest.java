/*
 * Exercises VideoAD loading, caching and showing for mid 915, then plays the player screen it
 * starts under Robolectric's ShadowMediaPlayer. A test loads with slot(false) to preload and
 * cache, or slot(true) to load for streaming, and then calls showVideoAD. play then builds the
 * started activity from the next started intent, after registering media info for the cache file
 * and the remote url. recording wraps a shown ad's static RewardAdListener in a proxy that logs
 * method names into told, so the player screen's error reports can be counted.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.dalsalia.huyusdk.activity.FmMediaPlayerActivity;
import com.dalsalia.huyusdk.activity.ZhikeMediaPlayerActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.fm.ApiRewardVideoAD;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.AppDirHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class VideoADTest {
    private Activity activity;
    /**
     * One string per listener call, in order. Several tests compare the whole list, so any extra
     * or repeated call fails them.
     */
    private final List<String> events = new ArrayList<>();

    private final IVideoADListener listener = new IVideoADListener() {
        @Override
        public void onADLoaded(IVideoAD ad) {
            events.add("loaded");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdVideoBarClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onRewardVerify(boolean verify, int amount, String name) {
            events.add("reward " + verify);
        }

        @Override
        public void onNoAD(ADError error) {
            events.add("noAD " + error.getMessage());
        }

        @Override
        public void onADCached() {
            events.add("cached");
        }
    };

    @Before
    public void setUp() {
        StandIns.start();
        activity = Robolectric.setupActivity(Activity.class);
        AndroidUtils.setApplicationContext(activity);
    }

    private static ADSlot slot(boolean online) {
        // Only mid and the online flag are set. The tests expect false to end in onADCached and
        // true to end in onADLoaded.
        return new ADSlot.Builder().setMid("915").setOnlineVideo(online).build();
    }

    @Test
    public void preloadedApiVideoIsCachedThenPlaysToItsReward() {
        new VideoAD().loadVideoAD(activity, slot(false), listener);
        StandIns.waitFor("cached", () -> !events.isEmpty());
        assertEquals(List.of("cached"), events);
        // hasVideoAD is true while a cached ad waits, and false right after showVideoAD takes it.
        assertTrue(VideoAD.hasVideoAD("915"));
        new VideoAD().showVideoAD("915", activity);
        assertFalse(VideoAD.hasVideoAD("915"));
        // The cache file is key of the video url with ".0" appended, inside AppDirHelper's video
        // directory.
        File video = new File(AppDirHelper.getVideoDirectory(), FmMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0");
        play(FmMediaPlayerActivity.class, video.getAbsolutePath());
        StandIns.waitFor("reward", () -> events.contains("reward true"));
        // The whole sequence must match: show, then complete once the 3000 ms video ends, then
        // reward true, with no close or click.
        assertEquals(List.of("cached", "show", "complete", "reward true"), events);
    }

    /**
     * Opens the player screen the SDK started. The video plays from the cache file, or streams when
     * the cache (opened once per process) lies in an earlier test's folder.
     */
    private void play(Class<? extends Activity> screen, String source) {
        // MediaInfo(3000, 0) describes a 3000 ms video whose preparation finishes at once.
        play(screen, source, new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private void play(Class<? extends Activity> screen, String source, ShadowMediaPlayer.MediaInfo video) {
        // Both sources get the same MediaInfo, so the player behaves alike whichever one it opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), video);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://cdn.example/video.mp4"), video);
        // getNextStartedActivity consumes the intent and returns null if none was started, so play
        // only works after a show. The built screen is kept in player for later taps.
        player = Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** What the player screen tells the shown ad's listener, recorded on the way. */
    private final List<String> told = new ArrayList<>();

    private RewardAdListener recording(RewardAdListener shown) {
        // Each call on the proxy is recorded by method name in told, then forwarded to shown with
        // the same args. Its return value passes back unchanged.
        return (RewardAdListener) Proxy.newProxyInstance(RewardAdListener.class.getClassLoader(),
                new Class<?>[]{RewardAdListener.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return method.invoke(shown, args);
                });
    }

    private void showPreloaded(String config) {
        // The config is answered before loading, so the preload sees only the given sources. The
        // wait stops at the first listener call, which the callers expect to be cached.
        StandIns.answer("https://config.example/ads/index?mid=915", config);
        new VideoAD().loadVideoAD(activity, slot(false), listener);
        StandIns.waitFor("cached", () -> !events.isEmpty());
        new VideoAD().showVideoAD("915", activity);
    }

    /**
     * The last player screen built by play; null until play runs.
     */
    private Activity player;

    @Test
    public void preloadFallsBackFromASourceWithoutAdToZhikeWhoseApkDownloadsAndAsksToInstall() {
        StandIns.answer("https://config.example/ads/index?mid=915",
                "[{\"sid\":91,\"key\":\"2001|||91001\"},{\"sid\":121,\"key\":\"1001|||121001\"}]");
        // The sid 91 request answers "null", so the preload moves on to the sid 121 entry and
        // still ends in cached.
        StandIns.answer("https://api-one.example/ad/api/v1/adrequest/1", "null");
        new VideoAD().loadVideoAD(activity, slot(false), listener);
        StandIns.waitFor("cached", () -> !events.isEmpty());
        new VideoAD().showVideoAD("915", activity);
        play(ZhikeMediaPlayerActivity.class, new File(AppDirHelper.getVideoDirectory(),
                ZhikeMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0").getAbsolutePath());
        StandIns.waitFor("reward", () -> events.contains("reward true"));
        // The download button is tapped after the reward. peekNextStartedActivity leaves the
        // ACTION_VIEW intent queued, so getNextStartedActivity below reads that same intent, which
        // must carry the APK MIME type.
        player.findViewById(R.id.hys_video_download).performClick();
        StandIns.waitFor("install", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
        // The download tap is what adds "click", after reward true.
        assertEquals(List.of("cached", "show", "complete", "reward true", "click"), events);
    }

    @Test
    public void aCachedApiVideoPlaysFromItsOwnServersFieldsAfterALoadFromTheOther() {
        new VideoAD().loadVideoAD(activity, slot(false), listener);
        StandIns.waitFor("cached", () -> events.contains("cached"));
        // The second load, online and with sid 114 only, runs while the first ad is still cached.
        // showVideoAD is then expected to play through FmMediaPlayerActivity from the cache file
        // to its reward.
        StandIns.answer("https://config.example/ads/index?mid=915", "[{\"sid\":114,\"key\":\"3001|||114001|||k\"}]");
        new VideoAD().loadVideoAD(activity, slot(true), listener);
        StandIns.waitFor("online ad", () -> events.contains("loaded"));
        new VideoAD().showVideoAD("915", activity);
        play(FmMediaPlayerActivity.class, new File(AppDirHelper.getVideoDirectory(),
                FmMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0").getAbsolutePath());
        StandIns.waitFor("reward", () -> events.contains("reward true"));
    }

    @Test
    public void onlineLoadUsesOnlyStreamingSourcesAndEndsInNoADWhenNoneHasAnAd() {
        StandIns.answer("https://config.example/ads/index?mid=915",
                "[{\"sid\":108,\"key\":\"1|||2\"},{\"sid\":114,\"key\":\"3001|||114001|||k\"}]");
        // Forwards to listener, but calls showVideoAD on the ad as soon as it loads. It drops
        // onAdVideoBarClick, so events never gets a click.
        new VideoAD().loadVideoAD(activity, slot(true), new IVideoADListener() {
            @Override
            public void onADLoaded(IVideoAD ad) {
                listener.onADLoaded(ad);
                ad.showVideoAD(activity);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                listener.onRewardVerify(verify, amount, name);
            }

            @Override
            public void onNoAD(ADError error) {
                listener.onNoAD(error);
            }

            @Override
            public void onADCached() {
                listener.onADCached();
            }
        });
        StandIns.waitFor("loaded", () -> !events.isEmpty());
        // Online playback uses the remote url directly rather than a cache file.
        play(FmMediaPlayerActivity.class, "https://cdn.example/video.mp4");
        StandIns.waitFor("reward", () -> events.contains("reward true"));
        player.findViewById(R.id.hys_close_iv).performClick();
        assertEquals(List.of("loaded", "show", "complete", "reward true", "close"), events);
        // A show tracking request must have been recorded.
        assertFalse(StandIns.requests("track.example/oneway/show").isEmpty());

        // Clears events and points the config at sid 80 alone; the online load must then report
        // only the no-ad message.
        events.clear();
        StandIns.answer("https://config.example/ads/index?mid=915", "[{\"sid\":80,\"key\":\"1|||2\"}]");
        new VideoAD().loadVideoAD(activity, slot(true), listener);
        StandIns.waitFor("noAD", () -> !events.isEmpty());
        assertEquals(List.of("noAD 没有广告"), events);
    }

    @Test
    public void anApiVideoThatNeverPreparesTimesOutOnceAndItsPlayAndPauseThenDoNothing() {
        // Every MediaPlayer created from here on gets EMULATE. Calls made in a wrong state then
        // reach its error listener as on a device, instead of being ignored.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        showPreloaded("[{\"sid\":91,\"key\":\"2001|||91001|||key91\"}]");
        // The static listener is swapped after the show and before the player screen is built, so
        // the screen's calls pass through the recording proxy.
        ApiRewardVideoAD.rewardAdListener = recording(ApiRewardVideoAD.rewardAdListener);
        play(FmMediaPlayerActivity.class, new File(AppDirHelper.getVideoDirectory(),
                FmMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0").getAbsolutePath(),
                new ShadowMediaPlayer.MediaInfo(3000, -1));
        // Advances the main looper 11 seconds so any prepare timeout runs, then taps play and
        // pause on the unprepared player. Across all of this, onVideoError must be told exactly
        // once.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        player.findViewById(R.id.hys_play).performClick();
        player.findViewById(R.id.hys_pause).performClick();
        assertEquals(1, Collections.frequency(told, "onVideoError"));
    }

    @Test
    public void aZhikeVideoFailingWhilePreparingReportsOneErrorAndItsPlayThenDoesNothing() throws Exception {
        showPreloaded("[{\"sid\":121,\"key\":\"1001|||121001\"}]");
        ZhiKeRewardVideoAD.rewardAdListener = recording(ZhiKeRewardVideoAD.rewardAdListener);
        play(ZhikeMediaPlayerActivity.class, new File(AppDirHelper.getVideoDirectory(),
                ZhikeMediaPlayerActivity.key("https://cdn.example/video.mp4") + ".0").getAbsolutePath(),
                new ShadowMediaPlayer.MediaInfo(3000, -1));
        // mMediaPlayer is private, so reflection reads the player the screen uses. An error is
        // then raised on it while it is still preparing.
        Field mediaPlayer = ZhikeMediaPlayerActivity.class.getDeclaredField("mMediaPlayer");
        mediaPlayer.setAccessible(true);
        shadowOf((MediaPlayer) mediaPlayer.get(player)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // After 11 more seconds, so any timeout has run too, the error count must still be one.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(1, Collections.frequency(told, "onVideoError"));
        // EMULATE is set only now, so the play tap on the failed player is treated as it would be
        // on a device. The test passes as long as the tap throws nothing.
        shadowOf((MediaPlayer) mediaPlayer.get(player)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.findViewById(R.id.hys_play).performClick();
    }
}
