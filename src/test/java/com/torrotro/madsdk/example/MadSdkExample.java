/*
 * Drives the madsdk ad views from one Activity: onCreate initialises the SDK with MInit and builds
 * the vertical `screen` layout, and every show method after it adds its ad view there, so none of
 * them may run before onCreate. Banner and splash get their callbacks from `listener(kind)`, while
 * native, video and reward ads use their own listener types. Every callback appends a short text
 * such as "banner show" to the shared `events` list, which a caller can read to see what happened.
 * onDestroy releases the SDK before the Activity goes.
 */
package com.torrotro.madsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrotro.madsdk.manager.MInit;
import com.torrotro.madsdk.manager.MhAdListener;
import com.torrotro.madsdk.manager.MhNativeAdListener;
import com.torrotro.madsdk.manager.MhRewardVideoAd;
import com.torrotro.madsdk.manager.NativeAdManager;
import com.torrotro.madsdk.model.NativeAdData;
import com.torrotro.madsdk.view.BannerView;
import com.torrotro.madsdk.view.InterstitalAd;
import com.torrotro.madsdk.view.MediaView;
import com.torrotro.madsdk.view.SplashView;
import com.torrotro.madsdk.view.VideoAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How a caller app uses com.torrotro.madsdk: it initialises the SDK, then shows each kind of ad.
 * Every event is written to the events list.
 */
public class MadSdkExample extends Activity {
    /**
     * The one app id handed to every ad constructor below; only the position changes between ads.
     */
    public static final String APP_ID = "example-app";
    /**
     * Synchronized because some callbacks arrive off the main thread. For example, native
     * onADLoaded hops to the UI thread only for its view work, while reward and video callbacks
     * write here directly.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Set in onCreate, so it is null until then, and every show method adds its view here.
     */
    public LinearLayout screen;

    /**
     * One listener shape serves several ad kinds: each callback writes `kind` plus its event. For
     * example, listener("splash") turns a dismiss into "splash dismiss".
     */
    private MhAdListener listener(final String kind) {
        return new MhAdListener() {
            public void onAdFailed() {
                events.add(kind + " failed");
            }

            public void onAdShow() {
                events.add(kind + " show");
            }

            public void onAdClick() {
                events.add(kind + " click");
            }

            public void onAdDismiss() {
                events.add(kind + " dismiss");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before any ad object is built, since every show method runs after
        // onCreate.
        MInit.init(this);
        screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        setContentView(screen);
    }

    /** Native ads: the app draws them itself and reports their exposure and clicks. */
    public void showNative(String position) {
        // The manager is neither kept nor called after construction, so construction alone must
        // start the load and deliver to the listener below.
        new NativeAdManager(this, APP_ID, position, 1, "", new MhNativeAdListener() {
            public void onADLoaded(final List<NativeAdData> list) {
                // Views may only be built and attached on the UI thread, and this callback is not
                // assumed to arrive there.
                runOnUiThread(() -> {
                    // Only the first ad of the list is shown; the list is taken to hold at least
                    // one.
                    final NativeAdData ad = list.get(0);
                    Button view = new Button(MadSdkExample.this);
                    view.setText(ad.getTitle());
                    // Clicks go back to the ad object together with the clicked view, so the SDK
                    // can record them.
                    view.setOnClickListener(v -> ad.onClick(v));
                    screen.addView(view);
                    // Exposure is reported only after the button is on the screen, with the same
                    // view that shows the ad.
                    ad.onExposured(view);
                    events.add("native loaded " + ad.getTitle());
                });
            }

            public void onAdFailed() {
                events.add("native failed");
            }
        });
    }

    public BannerView showBanner(String position) {
        BannerView banner = new BannerView(this, APP_ID, position, "");
        // The listener is set and the view attached before loadAd, so every event of the load
        // reaches `events`.
        banner.setAdListener(listener("banner"));
        screen.addView(banner);
        banner.loadAd();
        return banner;
    }

    public SplashView showSplash(String position) {
        // The splash gets its listener through the constructor and no load call follows here, so
        // construction is what starts it.
        SplashView splash = new SplashView(this, APP_ID, position, "", listener("splash"));
        // -1 is LayoutParams.MATCH_PARENT for the width; the height is 400 pixels.
        screen.addView(splash, new LinearLayout.LayoutParams(-1, 400));
        return splash;
    }

    public InterstitalAd showInterstitial(String position) {
        // Built with no listener and returned unshown; showing it is left to the caller.
        return new InterstitalAd(this, APP_ID, position, "");
    }

    public MediaView showVideo(String position) {
        // The MediaView goes on the screen first, full width and 300 pixels high, and is then
        // handed to VideoAdView to play into.
        MediaView media = new MediaView(this);
        screen.addView(media, new LinearLayout.LayoutParams(-1, 300));
        // The VideoAdView itself is not kept; only the MediaView is returned to the caller.
        new VideoAdView(this, APP_ID, position, media, new MhNativeAdListener() {
            public void onADLoaded(List<NativeAdData> list) {
                events.add("video loaded");
            }

            public void onAdFailed() {
                events.add("video failed");
            }
        });
        return media;
    }

    public void showReward(String position) {
        final MhRewardVideoAd reward = new MhRewardVideoAd(this, APP_ID, position, 1, "user-1");
        // Once load reports back, show runs on the UI thread with this Activity. The `ready` value
        // is not checked, so show is called whatever load passes.
        reward.load(ready -> runOnUiThread(() -> reward.show(this, new MhRewardVideoAd.RewardVideoAdListener() {
            public void onAdShow() {
                events.add("reward show");
            }

            public void onAdFailed(String errMsg) {
                events.add("reward failed");
            }

            public void onAdClick() {
                events.add("reward click");
            }

            public void playCompletion() {
                events.add("reward complete");
            }

            public void playTimeout() {
                events.add("reward timeout");
            }

            public void onAdClose() {
                events.add("reward close");
            }
        })));
    }

    @Override
    protected void onDestroy() {
        // The SDK is released before super.onDestroy, while the Activity is still valid.
        MInit.release(this);
        super.onDestroy();
    }
}
