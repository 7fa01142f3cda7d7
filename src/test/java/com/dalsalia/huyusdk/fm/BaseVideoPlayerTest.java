/*
 * Tests BaseVideoPlayer through Player, a minimal subclass that uses the base layout, records
 * VideoStatusCallBack start and complete calls in heard, and counts setProgressAndText calls. Each
 * test registers ShadowMediaPlayer media info, or an exception, for a url and calls setUp. It then
 * advances the main looper so preparation, the end of playback and progress updates run.
 * Assertions read heard, progressTicks, the player's state fields and the activity's window flags.
 */
package com.dalsalia.huyusdk.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.dalsalia.huyusdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** BaseVideoPlayer as a caller subclasses it: set up a url on the normal screen and play it through. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoPlayerTest {

    static class Player extends BaseVideoPlayer {
        final List<String> heard = new ArrayList<>();
        /**
         * Incremented on each setProgressAndText call; the last test compares it before and after
         * the view is detached.
         */
        int progressTicks;

        Player(Context context) {
            super(context);
            setOnVideoCompleteListener(new VideoStatusCallBack() {
                public void onStart() {
                    heard.add("start");
                }

                public void onComplete() {
                    heard.add("complete");
                }

                public void onDialogShow() {
                }

                public void onDetachFromWindow() {
                }
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.hys_base_video_player;
        }

        @Override
        public void setProgressAndText() {
            progressTicks++;
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static String video(String name) {
        String url = "https://cdn.example/" + name + ".mp4";
        // MediaInfo(3000, 0) is a 3000 ms video that prepares at once, so 4 seconds of looper time
        // reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return url;
    }

    @Test
    public void aNormalScreenVideoStartsWhenPreparedAndSavesProgressZeroAtItsEnd() {
        String url = "https://cdn.example/video.mp4";
        // A saved progress of 1500 exists for this url before setUp. After completion it must read
        // back as 0, not the -1 default.
        activity.getSharedPreferences("hys_video_progress", Context.MODE_PRIVATE).edit().putLong(url, 1500).apply();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Player player = new Player(activity);
        player.setUp(url, "title", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "title");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start"), player.heard);
        assertTrue(player.isPlaying());
        // Four seconds covers the 3000 ms video, so complete follows start.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("start", "complete"), player.heard);
        assertEquals(0, activity.getSharedPreferences("hys_video_progress", Context.MODE_PRIVATE).getLong(url, -1));
    }

    @Test
    public void aViewHandsABorrowedPlayerBackWithItsEventsAndReleasesItsOwnOnTheNextSetUp() {
        String shared = video("shared");
        Player list = new Player(activity);
        list.setUp(shared, "list", BaseVideoPlayer.SCREEN_LAYOUT_LIST, "list");
        ShadowLooper.idleMainLooper();
        // The list view prepares the shared url and toggles play. A normal-screen view is then set
        // up on the same url and released, and the list view toggles again. Only the list view's
        // callback may hear start and complete.
        list.startOrPauseMediaPlayer();
        Player normal = new Player(activity);
        normal.setUp(shared, "normal", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "normal");
        normal.release();
        list.startOrPauseMediaPlayer();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("start", "complete"), list.heard);
        assertTrue(normal.heard.isEmpty());

        normal.setUp(video("own"), "normal", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "normal");
        // Captures the player own set up; the following setUp must move it to END, which means it
        // was released.
        MediaPlayer own = normal.mMediaPlayer;
        normal.setUp(video("next"), "normal", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "normal");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(own).getState());
    }

    @Test
    public void aBadUrlLeavesTheViewUnplayedAndAReleasedViewRegainsFocusAndIsSetUpAgain() {
        String bad = "https://cdn.example/missing.mp4";
        // setDataSource throws IOException for this url, so setUp on either layout must leave
        // STATE_ERROR after the looper runs.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new IOException("no such file"));
        Player player = new Player(activity);
        for (int screen : new int[]{BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, BaseVideoPlayer.SCREEN_LAYOUT_LIST}) {
            player.setUp(bad, "bad", screen, "bad");
            ShadowLooper.idleMainLooper();
            assertEquals(BaseVideoPlayer.STATE_ERROR, player.mCurrentState);
        }
        // A surface, a release and regained focus come in between, yet setUp with a good url must
        // still reach playing.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 16, 9);
        player.release();
        player.onWindowFocusChanged(true);
        player.setUp(video("again"), "again", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "again");
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
    }

    @Test
    public void aPausedVideoLetsTheScreenSleepAndADetachedViewStopsWatchingProgress() {
        Player player = new Player(activity);
        // Attached to the activity's window, so the keep-screen-on flag can be read and detaching
        // can be tested.
        activity.setContentView(player);
        player.setUp(video("watched"), "watched", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "watched");
        ShadowLooper.idleMainLooper();
        // After a seek-bar release, the toggle pauses the playing video. One second later
        // FLAG_KEEP_SCREEN_ON must be clear, and progress ticks must already have run.
        player.onStopTrackingTouch(player.mSeekBar);
        player.startOrPauseMediaPlayer();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int ticks = player.progressTicks;
        assertTrue(ticks > 0);
        // Replacing the content view detaches the player; a further second must add no progress
        // ticks.
        activity.setContentView(new android.view.View(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(ticks, player.progressTicks);
    }
}
