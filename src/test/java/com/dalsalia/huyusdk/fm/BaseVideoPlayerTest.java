package com.dalsalia.huyusdk.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dalsalia.huyusdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** BaseVideoPlayer as a caller subclasses it: set up a url on the normal screen and play it through. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoPlayerTest {

    static class Player extends BaseVideoPlayer {
        Player(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.hys_base_video_player;
        }
    }

    @Test
    public void aNormalScreenVideoStartsWhenPreparedAndSavesProgressZeroAtItsEnd() {
        String url = "https://cdn.example/video.mp4";
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.getSharedPreferences("hys_video_progress", Context.MODE_PRIVATE).edit().putLong(url, 1500).apply();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<String> heard = new ArrayList<>();
        Player player = new Player(activity);
        player.setOnVideoCompleteListener(new BaseVideoPlayer.VideoStatusCallBack() {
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
        player.setUp(url, "title", BaseVideoPlayer.SCREEN_LAYOUT_NORMAL, "title");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("start"), heard);
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(List.of("start", "complete"), heard);
        assertEquals(0, activity.getSharedPreferences("hys_video_progress", Context.MODE_PRIVATE).getLong(url, -1));
    }
}
