/*
 * Plays a rewarded video ad full screen and then replaces it with an end page showing a cover,
 * icon, rating, description and button, passing taps to click handling. The four-argument
 * constructor builds the player, a countdown label and a mute toggle, and reports impressions. The
 * host then drives playback by passing lifecycle states to setActivityState. While the video
 * plays, a 500 ms Timer polls the position to update the countdown, fire progress tracking and
 * detect the end. Two CountDownTimers watch for a video that never starts (10 s) and for an error
 * that does not recover (500 ms). currentState is shared by all of these and decides which
 * controls still act and whether back navigation is allowed.
 */
package com.torrotro.madsdk.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrotro.madsdk.R;
import com.torrotro.madsdk.manager.MhRewardVideoAd;
import com.torrotro.madsdk.model.MhRewardVideoAdData;
import com.torrotro.madsdk.model.MhRewardVideoAdSubData;
import com.torrotro.madsdk.model.MhRewardVideoTrackingData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.tracking.ClickHandler;
import com.torrotro.madsdk.tracking.RewardVideoTracker;
import com.torrotro.madsdk.util.ActivityLifecycleState;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.SdkConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own touch listener, both for itself and for the end page's bottom area, so
 * onTouch tells the two apart by view id.
 */
public class RewardVideoAdView extends FrameLayout implements View.OnTouchListener {

    /**
     * Set only by the four-argument constructor. The three framework constructors leave this,
     * adData and the listener null and build no child views.
     */
    private Context context;
    private MhRewardVideoAd.RewardVideoAdListener rewardVideoAdListener;

    private MediaView mediaView;
    private MVideoView videoView;

    private ImageView soundImg;
    private TextView timeTv;
    private CountDownTimer playErrorCallbackTimer;
    private CountDownTimer playTimeoutTimer;
    private int errorDuration = 0; //错误回调时的视频播放位置
    /**
     * Duration in milliseconds, captured in onStart. The progress task subtracts the current
     * position from it to get the countdown.
     */
    private int videoDuration = 0;

    private ProgressTimerTask progressTimerTask;
    private Timer progressTimer;

    private MhRewardVideoAdData adData;
    private ActivityLifecycleState activityState;
    /**
     * Loaded on the first progress tick from the video's tracking data, and re-read on each tick
     * while it is still null.
     */
    private List<MhRewardVideoTrackingData.RewardProgressTrackingEvent> eventList;
    /**
     * Maps each event's millisecond mark to whether its URL has been sent. Events that share a
     * mark share one entry, so only the first of them is sent.
     */
    private Map<Integer, Boolean> progressTrackMap;

    private final int CURRENT_STATE_PREPARED = 0;
    private final int CURRENT_STATE_PLAYING = 1;
    private final int CURRENT_STATE_PAUSE = 2;
    private final int CURRENT_STATE_COMPLETION = 3;
    private final int CURRENT_STATE_STOP = 4;
    private final int CURRENT_STATE_ERROR = 5;
    private final int CURRENT_STATE_TIMEOUT = 6;

    /**
     * Starts at 0, which is PREPARED, until the player's onStart sets PLAYING.
     */
    private int currentState;

    /**
     * View-relative coordinates of the last down and up touch, -1 before any touch. They are
     * passed to the click handlers together with the raw screen values below.
     */
    private float down_x = -1;
    private float down_y = -1;
    private float up_x = -1;
    private float up_y = -1;
    float raw_down_x = -1;
    float raw_down_y = -1;
    float raw_up_x = -1;
    float raw_up_y = -1;
    /**
     * Wall-clock milliseconds of the last down and up touch, sent with each click.
     */
    private long click_down_time;
    private long click_up_time;

    //上次点击的时间
    private long clickTime = 0;
    //两次点击事件的最小时间间隔
    private final int MIN_CLICK_SPACE_TIME = 500;

    //是否静音
    private boolean isMute = true;

    /**
     * The framework constructors do not call initAdView, so a view made this way has no player and
     * ignores lifecycle calls.
     */
    public RewardVideoAdView(Context context) {
        super(context);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * adData must be non-null, since initAdView reads it at once.
     */
    public RewardVideoAdView(Context context, MhRewardVideoAdData adData, MhRewardVideoAd.RewardVideoAdListener rewardVideoAdListener) {
        super(context);
        this.context = context;
        this.adData = adData;
        this.rewardVideoAdListener = rewardVideoAdListener;

        initAdView(this.adData);
    }

    /**
     * 初始化视频视图
     *
     * @param adData 视频广告数据
     */
    private void initAdView(MhRewardVideoAdData adData) {
        setBackgroundColor(0xff000000);
        // Touches anywhere on the ad, including over the playing video, reach onTouch.
        setOnTouchListener(this);
        mediaView = new MediaView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mediaView, params);

        // If getVideo returns null, initVideoView returns early and videoView stays null, so
        // setActivityState then ignores every state.
        initVideoView(context, adData.getVideo(), mediaView);

        // Each impression link is reported once, here at construction, not when playback actually
        // begins.
        if(adData.getImpression_link() != null){
            for(int i = 0; adData.getImpression_link() != null && i < adData.getImpression_link().size(); i++){
                ApiRequester.getInstance().reportImpression(context, adData.getImpression_link().get(i), adData.getApp_package(), null);
            }
        }
    }

    /**
     * 显示视频广告视图
     *
     * @param context             广告view 所在 Activity
     * @param rewardVideoAdData 视频数据
     * @param mediaView         视频广告view 所在的容器view
     */
    private void initVideoView(final Context context, final MhRewardVideoAdSubData rewardVideoAdData, final MediaView mediaView) {
        if (rewardVideoAdData == null) {
            return;
        }
        videoView = new MVideoView(context);
        // Playback starts silent, matching isMute = true and the closed-sound icon set below.
        videoView.setVolume(0, 0);
        videoView.setVideoPlayCallback(new MVideoView.VideoPlayCallbackImpl() {

            // Cancels any pending error check, records the duration the countdown needs, then
            // starts polling. Because polling starts only here, videoDuration is always set before
            // the first tick.
            @Override
            public void onStart() {
                //视频播放回调
                cancelPlayErroCallbackTimer();
                currentState = CURRENT_STATE_PLAYING;
                videoView.setBackgroundDrawable(null);
                videoDuration = videoView.getDuration();
                startProgressTimer();
            }

            @Override
            public void onClickAd() {
                //视频点击回调
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                //视频播放完成回调
                completion();
            }

            @Override
            public void onError(MediaPlayer mp, int what, int extra) {
                //视频播放错误回调
                currentState = CURRENT_STATE_ERROR;
                // Remembers where playback stood. If the position has not moved 500 ms later, the
                // error is treated as final. Example: an error at 4200 ms with the position still
                // 4200 ms fails the ad, but 4600 ms returns the state to PLAYING.
                errorDuration = videoView.getCurrentPosition();
                startPlayErroCallbackTimer();
            }

            @Override
            public void onPause(int pausePosition) {
                //视频播放暂停回调
            }

            @Override
            public void onCloseVideo(int currentPosition) {
                //视频关闭按钮回调
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaView.addView(videoView, params);
        //设置播放url
        if (TextUtils.isEmpty(rewardVideoAdData.getV_url())) {
            // With no URL the end page is shown straight away. The countdown label and mute button
            // are then never created.
            playException();
            return;
        }
        // An IOException is only printed. A bad URI is left to the error callback or the 10-second
        // start timeout.
        try {
            videoView.setVideoURI(Uri.parse(rewardVideoAdData.getV_url()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        //自动播放
        videoView.setShouldAutoplay(true);

        //显示剩余时间
        timeTv = new TextView(context);
        // Remaining-seconds label: a 32 dp circle placed 20 dp from the top and left.
        timeTv.setBackgroundResource(R.drawable.m_alpha_circle);
        timeTv.setTextColor(0xffffffff);
        timeTv.setTextSize(16);
        timeTv.setGravity(Gravity.CENTER);
        int areaWidth = CommonUtils.dip2px(context, 32);
        params = new FrameLayout.LayoutParams(areaWidth,
                areaWidth);
        params.topMargin = CommonUtils.dip2px(context, 20);
        params.leftMargin = params.topMargin;
        mediaView.addView(timeTv, params);

        //静音按钮
        soundImg = new ImageView(context);
        soundImg.setImageResource(R.mipmap.mh_sound_close);
        areaWidth = CommonUtils.dip2px(context, 20);
        params = new FrameLayout.LayoutParams(areaWidth,
                areaWidth);
        params.topMargin = CommonUtils.dip2px(context, 26);
        // The right margin equals the icon's own 20 dp width. The 26 dp top margin roughly centres
        // the icon on the 32 dp countdown circle opposite.
        params.rightMargin = areaWidth;
        params.gravity = Gravity.RIGHT | Gravity.TOP;

        mediaView.addView(soundImg, params);

        soundImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each toggle flips the flag and sends mute or unmute tracking. It then sets both
                // channels to 0 or 1.
                isMute = !isMute;
                float volumn = 0f;
                if (isMute) {
                    volumn = 0;
                    soundImg.setImageResource(R.mipmap.mh_sound_close);
                    RewardVideoTracker.sendMuteTracking(context, rewardVideoAdData);
                } else {
                    volumn = 1f;
                    soundImg.setImageResource(R.mipmap.mh_sound);
                    RewardVideoTracker.sendUnmuteTracking(context, rewardVideoAdData);
                }
                videoView.setVolume(volumn, volumn);
            }
        });
    }

    /**
     * 绑定Activity生命周期
     */
    public void setActivityState(ActivityLifecycleState state) {
        // The state is stored even without a player, because ProgressTimerTask reads it to skip
        // ticks while the activity is paused or destroyed. States other than the four handled are
        // only recorded.
        activityState = state;
        if (videoView != null) {
            if (state == ActivityLifecycleState.CREATE) {
                start();
            } else if (state == ActivityLifecycleState.PAUSE) {
                pause();
            } else if (state == ActivityLifecycleState.RESUME) {
                resume();
            } else if (state == ActivityLifecycleState.DESTROY) {
                destory();
            }
        }
    }

    /**
     * Sent at start, since the video always begins muted and fills the view.
     */
    private void partTracking() {
        if (adData != null) {
// part 监测，播放控制
            RewardVideoTracker.sendMuteTracking(context, adData.getVideo());
            RewardVideoTracker.sendFullscreenTracking(context, adData.getVideo());
        }
    }

    /**
     * onAdShow fires on every call. Mute and fullscreen tracking are skipped once the video has
     * completed. The 10-second start timeout is re-armed each time.
     */
    public void start() {
        if(rewardVideoAdListener != null){
            rewardVideoAdListener.onAdShow();
        }
        //开始播放
        if (!isCompletion()){
            partTracking();
        }
        startPlayTimeoutTimer();
    }

    /**
     * Acts only if the player is really playing. The progress Timer keeps running, but its task
     * does nothing while activityState is PAUSE.
     */
    public void pause() {
        //暂停播放
        if (isCompletion()) return;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            currentState = CURRENT_STATE_PAUSE;
            if(adData != null){
                RewardVideoTracker.sendPauseTracking(context, adData.getVideo());
            }
        }
    }

    /**
     * Acts only from PAUSE, so a stopped, errored or timed-out video is not restarted.
     * startProgressTimer replaces the existing Timer rather than adding a second one.
     */
    public void resume() {
        //暂停后继续播放
        if (isCompletion()) return;
        if (videoView != null && currentState == CURRENT_STATE_PAUSE) {
            videoView.resume();
            currentState = CURRENT_STATE_PLAYING;
            startProgressTimer();
            if(adData != null){
                RewardVideoTracker.sendResumeTracking(context, adData.getVideo());
            }
        }
    }

    /**
     * Cancels progress polling but leaves the start timeout and error timers running.
     */
    public void stop() {
        //停止播放
        if (isCompletion()) return;
        if (videoView != null) {
            videoView.stop();
            currentState = CURRENT_STATE_STOP;
            cancelProgressTimer();
        }
    }

    /**
     * All three timers are cancelled first, so none fires on a view that is being torn down.
     * onAdClose and close tracking are sent even after completion. The parent must be a ViewGroup,
     * because it is emptied too.
     */
    public void destory() {
        cancelPlayTimeoutTimer();
        cancelProgressTimer();
        cancelPlayErroCallbackTimer();
        if(rewardVideoAdListener != null){
            rewardVideoAdListener.onAdClose();
        }
        //销毁播放
        if (!isCompletion() && videoView != null && videoView.isPlaying()) {
            stop();
        }
        if(adData != null){
            RewardVideoTracker.sendCloseTracking(context, adData.getVideo());
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
            removeView(mediaView);
        }
        removeAllViews();
        ((ViewGroup) getParent()).removeAllViews();
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        } else {
            return false;
        }
    }

    private boolean isCompletion() {
        return currentState == CURRENT_STATE_COMPLETION;
    }

    /**
     * Back is allowed only after completion, error or timeout. ERROR is set as soon as onError
     * runs, so back already works during the 500 ms error check.
     */
    public boolean canBack() {
        return currentState == CURRENT_STATE_COMPLETION ||
                currentState == CURRENT_STATE_ERROR ||
                currentState == CURRENT_STATE_TIMEOUT;
    }

    /**
     * Fixed 500 ms period with no initial delay. Cancelling first keeps at most one Timer alive.
     */
    public void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimerTask = new ProgressTimerTask();
        progressTimer.schedule(progressTimerTask, 0, 500);
    }

    /**
     * A cancelled Timer cannot be rescheduled. The fields are not cleared, and startProgressTimer
     * always makes new objects.
     */
    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTimerTask != null) {
            progressTimerTask.cancel();
        }
    }

    /**
     * Runs on the Timer's own thread. It reads the position there and posts the view updates and
     * tracking to the UI thread.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (videoView == null) return;
            // When no state has been set yet, or the state is PAUSE or DESTROY, the tick does
            // nothing.
            if (activityState == ActivityLifecycleState.CREATE ||
                    activityState == ActivityLifecycleState.RESUME) {
                final int position = videoView.getCurrentPosition();
                final int residueTimeResult;
                if (adData == null || adData.getVideo() == null) residueTimeResult = 0;
                else residueTimeResult = (videoDuration - position) / 1000;
                if (timeTv.getText().toString().equals(residueTimeResult)) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // completion ignores repeat calls, so later ticks that also compute 0 do
                        // nothing more.
                        if (residueTimeResult == 0) {//播放完成
                            completion();
                        }
                        if (timeTv != null)
                            timeTv.setText(String.valueOf(residueTimeResult));
                        // The position passed here was read on the timer thread when the tick ran,
                        // not when the post executes.
                        trackingProgress(position);
                    }
                });
                // Any non-zero position proves playback began, so the 10-second start timeout is
                // dropped.
                if (position != 0) {
                    cancelPlayTimeoutTimer();
                }
            }
        }
    }

    /**
     * Ticks are ignored; only onFinish matters, 500 ms after the error.
     */
    private void startPlayErroCallbackTimer() {
        cancelPlayErroCallbackTimer();
        if (playErrorCallbackTimer == null) {
            playErrorCallbackTimer = new CountDownTimer(500, 100) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Without a listener the error is neither reported nor followed by the end
                    // page, and the state stays ERROR.
                    if (currentState == CURRENT_STATE_ERROR && errorDuration == videoView.getCurrentPosition()) {
                        if(rewardVideoAdListener != null){
                            rewardVideoAdListener.onAdFailed("play error");
                            playException();
                        }
                    } else {
                        currentState = CURRENT_STATE_PLAYING;
                    }
                    cancelPlayErroCallbackTimer();
                }
            };
        }
        playErrorCallbackTimer.start();
    }

    private void cancelPlayErroCallbackTimer() {
        if (playErrorCallbackTimer != null) {
            playErrorCallbackTimer.cancel();
            playErrorCallbackTimer = null;
        }
    }

    /**
     * Ten seconds after start, a position still at 0 sets TIMEOUT, calls playTimeout and shows the
     * end page. Otherwise the timer just clears itself.
     */
    private void startPlayTimeoutTimer() {
        cancelPlayTimeoutTimer();
        if (playTimeoutTimer == null) {
            playTimeoutTimer = new CountDownTimer(10000, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (videoView.getCurrentPosition() == 0) {
                        currentState = CURRENT_STATE_TIMEOUT;
                        if(rewardVideoAdListener != null){
                            rewardVideoAdListener.playTimeout();
                            playException();
                            return;
                        }
                    }
                    cancelPlayTimeoutTimer();
                }
            };
        }
        playTimeoutTimer.start();
    }

    private void cancelPlayTimeoutTimer() {
        if (playTimeoutTimer != null) {
            playTimeoutTimer.cancel();
            playTimeoutTimer = null;
        }
    }

    /**
     * All three timers are cancelled before the swap, so none can report again. post defers the
     * view change, and when called from the constructor it waits until the view is attached.
     * Unlike completion, this leaves currentState as it is and sends no callback tracking.
     */
    private void playException() {
        cancelProgressTimer();
        cancelPlayErroCallbackTimer();
        cancelPlayTimeoutTimer();
        post(new Runnable() {
            @Override
            public void run() {
                if (mediaView != null) {
                    if (videoView != null) videoView.removeAllViews();
                    mediaView.removeAllViews();
                    removeView(mediaView);
                }
                addShowPageView();
            }
        });
    }

    private void completion() {
        // The countdown reaching 0 and the player's own completion both end the video: once.
        if (isCompletion()) return;
        cancelProgressTimer();
        cancelPlayErroCallbackTimer();
        cancelPlayTimeoutTimer();
        // The state is set before the listener is told, so canBack is already true inside
        // playCompletion.
        currentState = CURRENT_STATE_COMPLETION;
        if(adData != null){
            RewardVideoTracker.sendCallbackTracking(context, adData.getVideo());
        }
        // The end page is added before the media view is removed; both changes happen in this same
        // call on the UI thread.
        addShowPageView();
        if (mediaView != null) {
            if (videoView != null) videoView.removeAllViews();
            mediaView.removeAllViews();
            removeView(mediaView);
        }
        if(rewardVideoAdListener != null){
            rewardVideoAdListener.playCompletion();
        }
    }

    /**
     * Assumes adData is non-null; the progress task posts this only when a player exists.
     */
    private void trackingProgress(int position) {
        progressCallback(context, adData.getVideo(), position);
    }

    /**
     * A mark fires when a tick lands within 300 ms of it. This 600 ms window is wider than the 500
     * ms poll, so each mark is usually hit at least once. Example: mark 5000 and a tick at 4800
     * give a difference of -200, so the URL is sent.
     */
    private void progressCallback(Context context, MhRewardVideoAdSubData rewardVideoAdData, int position) {
        if (eventList == null) {
            MhRewardVideoTrackingData videoTrackingData = rewardVideoAdData.getVideo_tracking();
            if (videoTrackingData != null) {
                eventList = videoTrackingData.getV_progress_tracking_event();
            }
        }
        // Nothing is tracked when the list is missing or empty.
        if (eventList == null || eventList.size() <= 0) return;
        if (progressTrackMap == null) {
            progressTrackMap = new HashMap<>();
            for (MhRewardVideoTrackingData.RewardProgressTrackingEvent e : eventList) {
                progressTrackMap.put(e.getMillisec(), false);
            }
        }
        for (int i = 0; i < eventList.size(); i++) {
            MhRewardVideoTrackingData.RewardProgressTrackingEvent e = eventList.get(i);
            // Skips marks more than 300 ms from the current position on either side.
            if (position - e.getMillisec() < -300 || position - e.getMillisec() > 300) {
                continue;
            }
            if (!progressTrackMap.get(e.getMillisec())) {
                RewardVideoTracker.sendTrackingUrl(context, e.getUrl());
                progressTrackMap.put(e.getMillisec(), true);
                // At most one URL is sent per tick. A second mark in the same window is sent on a
                // following tick if it is still within 300 ms.
                return;
            }
        }
    }

    /**
     * Builds the end page from the video's end fields and stacks it over the view's other
     * children.
     */
    private void addShowPageView() {
        if (adData == null || adData.getVideo() == null) return;
        final MhRewardVideoAdSubData rewardVideoAdData = adData.getVideo();
        View showPageView = LayoutInflater.from(context).inflate(R.layout.m_reward_video_show, null);
        ImageView coverIv = (ImageView) showPageView.findViewById(R.id.reward_video_sub_image);
        final RelativeLayout bottomRl = (RelativeLayout) showPageView.findViewById(R.id.reward_video_rl);
        ImageView adIconIv = (ImageView) showPageView.findViewById(R.id.reward_video_icon_image);
        TextView titleTv = (TextView) showPageView.findViewById(R.id.reward_video_title_tv);
        TextView gradeTv = (TextView) showPageView.findViewById(R.id.reward_video_grade_tv);
        RatingBar ratingBar = (RatingBar) showPageView.findViewById(R.id.ratingBar);
        TextView evaluateTv = (TextView) showPageView.findViewById(R.id.reward_video_comment_tv);
        TextView descTv = (TextView) showPageView.findViewById(R.id.reward_video_desc_tv);
        TextView btnTv = (TextView) showPageView.findViewById(R.id.reward_video_btn);
        // The cover is 16:9 of the screen width. The bottom panel starts 44 dp above the cover's
        // lower edge. Example: a 1080 px wide screen gives 607 px, and at density 3 the margin is
        // 607 - 132 = 475 px.
        int coverHeight = CommonUtils.getScreenWidth(context) * 9 / 16;
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        coverParams.topMargin = coverHeight - CommonUtils.dip2px(context, 44.0f);
        bottomRl.setLayoutParams(coverParams);
        // Images load only while the activity is not destroyed. The cover needs a URL starting
        // with "http". A missing icon is made INVISIBLE, so it keeps its space in the layout.
        if(activityState != ActivityLifecycleState.DESTROY) {
            if (!TextUtils.isEmpty(rewardVideoAdData.getEnd_img_url()) && rewardVideoAdData.getEnd_img_url().startsWith("http")) {
                Glide.with(context).load(rewardVideoAdData.getEnd_img_url()).into(coverIv);
            }
            if (!TextUtils.isEmpty(rewardVideoAdData.getEnd_icon_url())) {
                Glide.with(context).load(rewardVideoAdData.getEnd_icon_url()).into(adIconIv);
            } else {
                adIconIv.setVisibility(INVISIBLE);
            }
        }
        titleTv.setText(rewardVideoAdData.getEnd_title());
        gradeTv.setText(String.valueOf(rewardVideoAdData.getEnd_rating()));
        ratingBar.setRating(rewardVideoAdData.getEnd_rating());
        evaluateTv.setText(rewardVideoAdData.getEnd_comments() + "个评论");
        descTv.setText(rewardVideoAdData.getEnd_description());
        // Interact type 1 keeps the button text from the layout; any other type gets this label.
        if (adData.getInteract_type() != 1) {
            btnTv.setText("立即查看");
        }
        // A zero rating hides both the number and the stars, and zero comments hides the count.
        if (rewardVideoAdData.getEnd_rating() == 0) {
            gradeTv.setVisibility(GONE);
            ratingBar.setVisibility(GONE);
        }
        if (rewardVideoAdData.getEnd_comments() == 0) {
            evaluateTv.setVisibility(GONE);
        }
        View close_img = showPageView.findViewById(R.id.reward_video_close_img);
        close_img.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // random runs 0–99, so a closeMisclickRate of 20 leaves the touch
                        // unconsumed on about one press in five. Otherwise the context is cast to
                        // Activity and finished, so it must be an Activity.
                        int random = (int) (Math.random() * 100);
                        boolean hasClick = random < SdkConfig.getInstance().closeMisclickRate;
                        if (hasClick) {//按配置的概率不关闭，事件继续传递
                            return false;
                        }
                        ((Activity) context).finish();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // The bottom area routes to this view's onTouch, which opens the end button URL when one
        // is set.
        View bottomFl = showPageView.findViewById(R.id.reward_video_fl);
        bottomFl.setOnTouchListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(showPageView, params);
    }

    /**
     * 触摸事件，处理广告点击
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A down touch only records position and time, and the click is handled on up. Every event
        // is consumed, because the method always returns true.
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
                if (adData == null) {
                    return true;
                }
                final long currentTime = System.currentTimeMillis();
                // A tap within 500 ms of the previous one is ignored but still resets the window.
                // Example: taps every 400 ms after the first are all ignored.
                if (currentTime - clickTime < MIN_CLICK_SPACE_TIME) {
                    clickTime = currentTime;
                    return true;
                }
                clickTime = currentTime;

                // Taps on the end page's bottom area open the end button URL directly. All other
                // taps, including those on the video, go to general click handling.
                if (v.getId() == R.id.reward_video_fl && adData.getVideo() != null && !TextUtils.isEmpty(adData.getVideo().getEnd_button_url())) {
                    ClickHandler.openLink(context, adData,
                            adData.getVideo().getEnd_button_url(), 0,
                            0, getWidth(),
                            getHeight(), down_x, down_y, up_x, up_y, false, raw_down_x, raw_down_y, raw_up_x, raw_up_y, click_down_time, click_up_time);
                }else{
                    ClickHandler.handleClick(context, adData, 0, 0, getWidth(), getHeight(), down_x, down_y, up_x, up_y, false, raw_down_x, raw_down_y, raw_up_x, raw_up_y, click_down_time, click_up_time);
                }
                // onAdClick fires for every tap that passes the checks, whichever handler ran.
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

}
