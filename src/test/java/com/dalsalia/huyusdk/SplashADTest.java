/*
 * Drives SplashAD.loadSplashAD against a FrameLayout inside a Robolectric activity. It checks the
 * listener calls, the views added, the page opened and the requests StandIns has recorded. Each
 * test calls load, which appends every listener call to events as a string. It then polls
 * StandIns.waitFor until the expected string appears before asserting.
 */
package com.dalsalia.huyusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.dalsalia.huyusdk.activity.WebViewActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.utils.AndroidUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SplashADTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Listener calls in arrival order, as "present", "clicked", "dismissed", "tick <millis>" or
     * "noAD <message>". Tests assert on both content and count.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        StandIns.start();
        activity = Robolectric.setupActivity(Activity.class);
        AndroidUtils.setApplicationContext(activity);
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private void load(String mid) {
        // With setShowTick(true) the first test expects onADTick values of 5000 and 0. Only mid
        // and the game ids are set otherwise.
        ADSlot slot = new ADSlot.Builder().setMid(mid).setGameAppId("77").setGameUserId("5").setShowTick(true).build();
        new SplashAD().loadSplashAD(activity, container, slot, new SplashADListener() {
            @Override
            public void onADDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onNoAD(ADError error) {
                events.add("noAD " + error.getMessage());
            }

            @Override
            public void onADPresent() {
                events.add("present");
            }

            @Override
            public void onADClicked() {
                events.add("clicked");
            }

            @Override
            public void onADTick(long millis) {
                events.add("tick " + millis);
            }
        });
    }

    @Test
    public void splashSkipsAnAbsentLoaderShowsZhikeTicksAndOpensItsPageOnClick() {
        load("911");
        StandIns.waitFor("present", () -> events.contains("present"));
        assertNotNull(container.findViewById(R.id.hys_iv_splash));
        // The click goes to the container, not to the image view. getNextStartedActivity returns
        // null if nothing was started, and the next line would then throw.
        container.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://landing.example/zhike/119", page.getStringExtra("url"));
        StandIns.waitFor("dismissed", () -> events.contains("dismissed"));
        assertTrue(events.contains("clicked") && events.contains("tick 5000") && events.contains("tick 0"));
        // Both the click and the countdown reaching 0 have happened by now, yet dismissed must
        // have been reported exactly once.
        assertEquals(1, events.stream().filter("dismissed"::equals).count());
        // At least five stat requests must arrive. Among all recorded requests, some must carry
        // "type":2 and some "type":3.
        StandIns.waitFor("stats", () -> StandIns.requests("/stat/v1/index").size() >= 5);
        assertTrue(StandIns.requests("/ads/index?mid=911").size() > 0);
        assertTrue(StandIns.requests("\"type\":2,").size() > 0 && StandIns.requests("\"type\":3,").size() > 0);
    }

    @Test
    public void configWithNoUsableSourceEndsInNoAD() {
        load("900");
        StandIns.waitFor("noAD", () -> !events.isEmpty());
        // events.get(0) is the first call only: it must be the no-ad message, and nothing may have
        // been added to the container.
        assertEquals("noAD 没有广告", events.get(0));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void zhikeWithoutAnAdOrWhoseImageNeverComesFallsThroughToNoAD() {
        // The config reply for mid 911 becomes two entries for sid 119. The ad reply names a
        // missing image for both image fields, so the image-not-downloaded message is expected and
        // present never is.
        StandIns.answer("https://config.example/ads/index?mid=911",
                "[{\"sid\":119,\"key\":\"1|||2\"},{\"sid\":119,\"key\":\"1|||3\"}]");
        StandIns.answer("https://api-two.example/ad/dsp/server/v1/reqAd?sid=119",
                "{\"imageUrl\":\"https://cdn.example/missing.png\",\"extImageUrl\":\"https://cdn.example/missing.png\"}");
        load("911");
        StandIns.waitFor("noAD", () -> !events.isEmpty());
        assertEquals("noAD 图片还没下载", events.get(0));
        assertFalse(events.contains("present"));
    }
}
