/*
 * Plays a muted video ad inside a caller's MediaView. The constructor first hooks the container's
 * visibility callback, then loads one native ad through NativeAdManager. When the first ad
 * arrives, a post to the container builds an MVideoView, adds it to the container and reports
 * impressions. Playback is reported to AdTrackingReporter as segments from startTime to endTime in
 * seconds, tagged with state. Touches on the video are debounced and passed to ClickHandler.
 */
package com.torrotro.madsdk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.torrotro.madsdk.manager.MhNativeAdListener;
import com.torrotro.madsdk.manager.NativeAdManager;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.model.NativeAdData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.tracking.AdTrackingReporter;
import com.torrotro.madsdk.tracking.ClickHandler;
import com.torrotro.madsdk.util.MhLog;

import java.io.IOException;
import java.util.List;

public class VideoAdView {

    private NativeAdData currentAd;
    private MVideoView videoView;

    /**
     * Bounds of the current progress segment in whole seconds. startTime moves to endTime after
     * each reported pause and returns to 0 after completion.
     */
    private int startTime = 0;
    private int endTime = 0;
    /**
     * Starts at 1, becomes 2 after a pause and 3 after completion, and is sent with each progress
     * report.
     */
    private int state = 1;

    private float down_x = -1;
    private float down_y = -1;
    private float up_x = -1;
    private float up_y = -1;
    float raw_down_x = -1;
    float raw_down_y = -1;
    float raw_up_x = -1;
    float raw_up_y = -1;

    private long click_down_time;
    private long click_up_time;

    private long clickTime = 0;
    private final int MIN_CLICK_SPACE_TIME = 500;


    public VideoAdView(final Context context, String appId, String placeId, final MediaView container, final MhNativeAdListener listener) {
        // Registered before any ad exists. Visibility changes are ignored until initVideoView
        // creates videoView, and by then currentAd is already set.
        container.setOnVisibilityListener(new MediaView.OnVisibilityListener() {
            @Override
            public void onVisibility(boolean state) {
                if (videoView != null) {
                    MhLog.logVerbose(getClass().getSimpleName(), "E/tag: video_time:" + state + " " + videoView.isPlaying());
                    if (state) {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }
                    } else {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            VideoAdView.this.state = 2;
                            // Example: a pause at 12800 ms gives endTime 12 and reports segment 0
                            // to 12 with the first-segment flag true. startTime then becomes 12,
                            // so a pause at 20 s reports 12 to 20.
                            VideoAdView.this.endTime = videoView.getCurrentPosition() / 1000;
                            AdTrackingReporter.sendProgressTracking(context, currentAd, currentAd.getVideo_duration(), startTime, endTime, startTime == 0, endTime == currentAd.getVideo_duration(), 1, VideoAdView.this.state, 1, 0);
                            startTime = endTime;
                        }
                    }
                }
            }
        });

        // Asks for one native ad. The caller's listener hears every load, even an empty one, and
        // every failure before this view acts on the result.
        new NativeAdManager(context, appId, placeId, 1, "", new MhNativeAdListener() {
            @Override
            public void onADLoaded(List<NativeAdData> dataList) {
                if (listener != null) {
                    listener.onADLoaded(dataList);
                }
                if (dataList != null && dataList.size() > 0) {
                    currentAd = dataList.get(0);
                    // The video view is created inside a post on the container, so it is built on
                    // the container's UI thread.
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            initVideoView(context, currentAd, container);
                            if (currentAd.getImpression_link() != null) {
                                for (int i = 0; i < currentAd.getImpression_link().size(); i++) {
                                    ApiRequester.getInstance().reportImpression(context, currentAd.getImpression_link().get(i), currentAd.getApp_package(), null);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }

    private void initVideoView(final Context context, final NativeAdData adData, final MediaView container) {
        videoView = new MVideoView(context);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Both channels are set to volume 0, so the ad always plays muted.
                mediaPlayer.setVolume(0, 0);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                endTime = adData.getVideo_duration();
                // The final segment runs up to the full duration with the completion flag forced
                // to true. It carries the state from before the change to 3 below.
                AdTrackingReporter.sendProgressTracking(context, currentAd, currentAd.getVideo_duration(), startTime, endTime, startTime == 0, true, 1, state, 1, 0);
                state = 3;
                startTime = 0;
                videoView.resume();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                // Reports the current segment with a last argument of 2 instead of the 0 used
                // elsewhere. Returning false leaves the error unhandled by this listener.
                AdTrackingReporter.sendProgressTracking(context, currentAd, currentAd.getVideo_duration(), startTime, endTime, startTime == 0, true, 1, state, 1, 2);
                return false;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = event.getX();
                        down_y = event.getY();
                        raw_down_x = event.getRawX();
                        raw_down_y = event.getRawY();

                        click_down_time = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        up_x = event.getX();
                        up_y = event.getY();
                        raw_up_x = event.getRawX();
                        raw_up_y = event.getRawY();

                        click_up_time = System.currentTimeMillis();

                        if (currentAd != null) {
                            // Uses the same 500 ms debounce as the splash view. The requested size
                            // is passed as 0 by 0 here, with the video view's real size.
                            if (currentAd instanceof MhAdData) {
                                long clickNowTime = System.currentTimeMillis();
                                long spaceTime = clickNowTime - clickTime;
                                if (spaceTime < MIN_CLICK_SPACE_TIME) {
                                    clickTime = clickNowTime;
                                    return true;
                                }
                                clickTime = clickNowTime;
                                ClickHandler.handleClick(context, currentAd, 0, 0, videoView.getWidth(), videoView.getHeight(), down_x, down_y, up_x, up_y, false, raw_down_x, raw_down_y, raw_up_x, raw_up_y, click_down_time, click_up_time);
                            }
                        }
                        break;
                }
                return true;
            }
        });
        container.addView(videoView, new FrameLayout.LayoutParams(-1, -1));

        // Autoplay is turned on before the source is set.
        videoView.setShouldAutoplay(true);
        try {
            // On IOException only the stack trace is printed, and the view is left in the
            // container.
            videoView.setVideoURI(Uri.parse(adData.getVideo_url()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
