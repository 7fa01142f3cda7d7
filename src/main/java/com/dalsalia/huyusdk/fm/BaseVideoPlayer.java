/*
 * A video view that plays one url through an Android MediaPlayer onto a TextureView and keeps its
 * own state code in mCurrentState. setUp picks the player: it makes a new one, or it shares the
 * MediaPlayer of the view that MediaManager reports as current when that view plays the same url.
 * MediaPlayer callbacks come back through the listener methods, then onPrepared, onAutoCompletion
 * and the other hooks, which move the state. startOrPauseMediaPlayer and onPrepared together
 * decide whether playback starts. A 300 ms handler tick and the touch gestures on the texture
 * container read and change position, volume and brightness.
 */
package com.dalsalia.huyusdk.fm;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsalia.huyusdk.R;

import java.io.IOException;

/**
 * The view is its own listener for the MediaPlayer, the texture, clicks, touches and the seek bar,
 * so every callback lands in one object and reads the same fields. Methods marked as hooks are
 * left empty here and are called from the flow below.
 */
public class BaseVideoPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Prefix for the System.out trace lines that follow setup, surface and playing checks.
     */
    public static final String ATAG = "jiangbinatag";

    /**
     * Outside callback set by setOnVideoCompleteListener; every call site checks it for null
     * first, so leaving it unset is allowed.
     */
    public interface VideoStatusCallBack {
        void onStart();

        void onComplete();

        void onDialogShow();

        void onDetachFromWindow();
    }

    public interface FullScreenCallback {
        void onFullScreen();
    }

    public static final String TAG = "JieCaoVideoPlayer";

    /**
     * Distance in pixels a finger must move from its down point, on either axis, before a drag
     * becomes a seek, volume or brightness gesture.
     */
    public static final int THRESHOLD = 80;
    /**
     * View ids that clearClearFullscreenLayout looks for under the activity's content view; any
     * view carrying one of them is removed there.
     */
    public static final int FULLSCREEN_ID = 33797;
    public static final int TINY_ID = 33798;

    public static final int FULL_SCREEN_NORMAL_DELAY = 300;

    /**
     * Static, so one value is shared by every player instance in the process.
     */
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    /**
     * State codes kept in mCurrentState; -1, the starting value, matches none of them, so
     * startOrPauseMediaPlayer does nothing before setUp sets a state.
     */
    public static final int STATE_IDLE = 0;//没有准备
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;//准备就绪
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETED = 6;//播放完成
    public static final int STATE_END = 7;
    public static final int STATE_ERROR = 8;
    public static final int STATE_PAUSED_FORCE = 9;
    public static final int STATE_LOADING = 10;//加载中

    /**
     * These static settings are shared by all instances, not stored per view.
     */
    public static int BACKUP_PLAYING_BUFFERING_STATE = -1;
    public static boolean SAVE_PROGRESS = true;
    public static int NORMAL_ORIENTATION = 1;

    /**
     * Layout codes passed to setUp as screen; they decide whether a player is prepared or shared
     * and whether onPrepared starts it automatically.
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_LAYOUT_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int SCREEN_LAYOUT_RECOMMEND = 3;

    /**
     * Written only through updateUiWithState and updateUiWithStateForce, or copied from another
     * view in setUp.
     */
    public int mCurrentState = -1;
    public int mCurrentScreen = -1;
    public boolean loop = false;
    public int mType = -1;
    public String mUrl = "";
    public String mTitle = "";
    /**
     * Ratio and advance-seek settings are public for callers to set.
     */
    public int seekToInAdvance = 0;

    public int widthRatio = 0;
    public int heightRatio = 0;

    public ImageView mStartPauseImageView;
    public ImageView mFullScreenImageView;
    public SeekBar mSeekBar;
    public TextView mCurrentTimeTextView,
            mBottomTotalDurationTextView;

    public ViewGroup mTopContainer,
            mBottomContainer,
            mTextureViewContainer;
    public JCResizeTextureView mTextureView;

    /**
     * A player is created with the field so listener setup in init has a target; setUp releases it
     * unless it was borrowed.
     */
    protected MediaPlayer mMediaPlayer = new MediaPlayer();

    protected FullScreenCallback mFullScreenCallBack;
    protected AudioManager mAudioManager;
    /**
     * Made on the thread that runs the constructor, normally the main thread, so progress ticks
     * run there.
     */
    private Handler mProgressHandler = new Handler();

    /**
     * Holds a connectivity-change action; this class builds it but the shown methods do not
     * register it.
     */
    private IntentFilter mIntentFilter;
    private Surface mSurface;
    /**
     * True when the url starts with "file"; reset to false on each setUp.
     */
    protected boolean mHasConfirm = false;

    protected TextView mGoonTextView;
    protected LinearLayout mWifiTipLayout;

    protected int mScreenWidth;
    protected int mScreenHeight;
    protected boolean mTouchingProgressBar;
    /**
     * Touch down point and gesture state for one drag on the texture container, reset on each
     * ACTION_DOWN.
     */
    protected float mDownX;
    protected float mDownY;
    protected boolean mChangeVolume;
    protected boolean mChangePosition;
    protected boolean mChangeBrightness;
    protected int mSeekTimePosition;
    protected int mGestureDownVolume;
    protected float mGestureDownBrightness;
    protected int mGestureDownPosition;

    /**
     * Kept so the previous SurfaceTexture can be released when a new one arrives, because
     * onSurfaceTextureDestroyed returns false and leaves release to this class.
     */
    private SurfaceTexture mPreSurfaceTexture;
    /**
     * True while mMediaPlayer belongs to another view; such a player must not be released by this
     * view.
     */
    private boolean fromListMediaPlayer = false;

    private VideoStatusCallBack mVideoStatusCallback;
    /**
     * Set to true on each setUp, and it gates prepareAsync; when false, preparing waits for a tap
     * in IDLE state.
     */
    private boolean isWifi = true;
    /**
     * Set when the user taps during first load, so onPrepared starts playback once ready.
     */
    private boolean hasClickPlay = false;
    /**
     * Set when the user taps while loading; onPrepared then stays in PREPARED instead of playing.
     */
    private boolean loadingPause = false;

    /**
     * Layout resource inflated into this view. It is called from the constructor, before any
     * subclass fields are set, so an override must return a constant and not read its own fields.
     */
    public int getLayoutId() {
        return -1;
    }

    /**
     * Both constructors run init, which inflates the layout and wires the views, so the child
     * views exist right after construction.
     */
    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * objects must hold at least one non-null element: the title is taken from objects[0], not
     * from the title argument. A url starting with "file" begins already confirmed, and a player
     * borrowed from the list (fromListMediaPlayer) is never released here, because its owner still
     * uses it. A url whose data source cannot be set leaves the view in STATE_ERROR, unprepared.
     */
    public void setUp(String url, String title, int screen, Object... objects) {
        // Per-url flags go back to their defaults so nothing carries over from the previous video.
        mHasConfirm = false;
        loadingPause = false;
        if (url.startsWith("file")) {
            mHasConfirm = true;
        }
        mCurrentScreen = screen;
        isWifi = true;
        hasClickPlay = false;
        this.mUrl = url;
        // A null or empty objects array makes this line throw before any player is touched.
        this.mTitle = objects[0].toString();
        // Only a player this view owns is released; the screen-on hold taken for it is dropped
        // with it.
        if (!fromListMediaPlayer && mMediaPlayer != null) {
            mMediaPlayer.release();
            MediaManager.getInstance().releaseScreenOn(getContext());
        }
        mMediaPlayer = null;
        fromListMediaPlayer = false;
        // List items prepare in the background but stay IDLE, so nothing plays until the user
        // taps.
        if (screen == SCREEN_LAYOUT_LIST) {
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(getContext(), Uri.parse(url));
            } catch (IOException e) {
                e.printStackTrace();
                updateUiWithState(STATE_ERROR);
                // Listeners are still attached on failure so any later callbacks from this player
                // reach this view.
                setMediaPlayerListener(mMediaPlayer);
                return;
            }
            if (isWifi) {
                mMediaPlayer.prepareAsync();
            }
            updateUiWithState(STATE_IDLE);
        } else {
            // Outside list layout, the view that MediaManager holds as current is reused when it
            // plays the same url, e.g. opening a detail page for a video already playing in a
            // list. Both views then hold the same MediaPlayer object.
            BaseVideoPlayer player = MediaManager.getInstance().getCurrentVideoPlayer();
            if (player != null && url.equals(MediaManager.getInstance().getCurrentPlayUrl())) {
                System.out.println(ATAG + "setUp mMediaPlayer111 " + mTitle + " url " + url+"  murl "+player.mUrl);
                fromListMediaPlayer = true;
                mMediaPlayer = player.mMediaPlayer;
                // The state is copied, not reset, so a playing video stays STARTED and the next
                // tap pauses it.
                updateUiWithState(player.mCurrentState);
                MediaManager.getInstance().keepScreenOn(getContext());
            } else {
                System.out.println(ATAG + "setUp mMediaPlayer222 " + mTitle);
                mMediaPlayer = new MediaPlayer();
                try {
                    mMediaPlayer.setDataSource(getContext(), Uri.parse(url));
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println(ATAG + "setUp mMediaPlayer3333 " + e.getMessage());
                    updateUiWithState(STATE_ERROR);
                    setMediaPlayerListener(mMediaPlayer);
                    return;
                }
                if (isWifi) {
                    mMediaPlayer.prepareAsync();
                    // Only this branch shows loading during prepare; in normal and recommend
                    // layouts onPrepared then starts playback by itself.
                    updateUiWithState(STATE_LOADING);
                }else{
                    updateUiWithState(STATE_IDLE);
                }
            }
        }
        System.out.println(ATAG + "setUp mMediaPlayer " + mTitle);
        // Listeners move to this view even for a shared player, so its prepared, completion and
        // size callbacks now reach this view and no longer the original one.
        setMediaPlayerListener(mMediaPlayer);
    }

    /**
     * Runs once from a constructor: inflate, look up children, read the screen size used to scale
     * gestures, then attach listeners to the first player.
     */
    public void init(Context context) {
        View.inflate(context, getLayoutId(), this);

        initViews();
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        setMediaPlayerListener(mMediaPlayer);
    }

    public void setFullScreenCallBack(FullScreenCallback callBack) {
        this.mFullScreenCallBack = callBack;
    }

    @Override
    protected void onAttachedToWindow() {
        // Any progress tick left pending from an earlier attach is cancelled; ticking restarts
        // only through watchProgress.
        super.onAttachedToWindow();
        unWatchProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mVideoStatusCallback != null) {
            mVideoStatusCallback.onDetachFromWindow();
        }
        unWatchProgress();
        if (mCurrentState == STATE_STARTED && mCurrentScreen != SCREEN_WINDOW_FULLSCREEN) {
            try {
                forcePauseMediaPlayer();
            } catch (Exception e) {
            }
        }
    }

    /**
     * On regaining focus the last surface is set again; this takes back a player whose output was
     * sent to another view, e.g. by release handing a shared player back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mSurface != null && hasWindowFocus && mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * The inflated layout must contain every id looked up here; a missing textureView makes the
     * listener line throw.
     */
    public void initViews() {
        mStartPauseImageView = (ImageView) findViewById(R.id.start_pause_image_view);
        mFullScreenImageView = (ImageView) findViewById(R.id.bottom_fullscreen);
        mSeekBar = (SeekBar) findViewById(R.id.bottom_seek_bar);
        mCurrentTimeTextView = (TextView) findViewById(R.id.bottom_current_progress);
        mBottomTotalDurationTextView = (TextView) findViewById(R.id.bottom_total_duration);
        mBottomContainer = (ViewGroup) findViewById(R.id.bottom_layout);
        mTextureViewContainer = (ViewGroup) findViewById(R.id.texture_container);
        mTopContainer = (ViewGroup) findViewById(R.id.top_layout);
        mTextureView = (JCResizeTextureView) findViewById(R.id.textureView);
        mWifiTipLayout = (LinearLayout) findViewById(R.id.wifi_tip);
        mGoonTextView = (TextView) findViewById(R.id.tv_goon);
        mTextureView.setSurfaceTextureListener(this);
    }

    /**
     * Called on every new or borrowed player. Looping is turned off, so the end of the video
     * always reaches onCompletion and then onAutoCompletion.
     */
    public void setMediaPlayerListener(MediaPlayer mp) {
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setLooping(false);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 开始或者暂停
     */
    public void startOrPauseMediaPlayer() {
        System.out.println("jiangbinatag state loading" + mCurrentState + " " + mTitle);
        if (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PAUSED || mCurrentState == STATE_PAUSED_FORCE || mCurrentState == STATE_PLAYBACK_COMPLETED) {
            // In list and recommend layouts the view registers as MediaManager's current player,
            // so a later setUp with the same url can borrow its MediaPlayer.
            if (mCurrentScreen == SCREEN_LAYOUT_LIST || mCurrentScreen == SCREEN_LAYOUT_RECOMMEND) {
                MediaManager.getInstance().setCurrentVideoPlayer(this);
            }
            // onStart fires only for a fresh start or a restart after completion, not when
            // resuming from a pause.
            if (mCurrentState == STATE_PREPARED || mCurrentState == STATE_PLAYBACK_COMPLETED) {
                if (mVideoStatusCallback != null) {
                    mVideoStatusCallback.onStart();
                }
            }
            mMediaPlayer.start();
            MediaManager.getInstance().keepScreenOn(getContext());
            updateUiWithState(STATE_STARTED);
        } else if (mCurrentState == STATE_STARTED) {
            mMediaPlayer.pause();
            MediaManager.getInstance().releaseScreenOn(getContext());
            updateUiWithState(STATE_PAUSED);
        } else if (mCurrentState == STATE_IDLE) {
            // With isWifi false no prepare ran in setUp, so it starts here. With isWifi true a
            // prepare is already running, so only hasClickPlay is set and onPrepared starts
            // playback.
            if(!isWifi){
                mMediaPlayer.prepareAsync();
                updateUiWithState(STATE_LOADING);
            }else{
                hasClickPlay = true;
                updateUiWithState(STATE_LOADING);
                System.out.println("todo jiangbin this is idle state");
            }
        }else if(mCurrentState==STATE_LOADING){
            System.out.println("jiangbinthetag state loading "+mTitle );
            // onPrepared reads this flag and stays in PREPARED instead of starting.
            loadingPause = true;
        }
    }

    /**
     * Pause that the user did not ask for, e.g. on detach or activity pause. STATE_PAUSED_FORCE
     * keeps it apart from a user pause, and startOrPauseMediaPlayer resumes from either. Any
     * exception, such as a null player, is logged and the state is left unchanged.
     */
    public void forcePauseMediaPlayer() {
        try {
            MediaManager.getInstance().releaseScreenOn(getContext());
            System.out.println("jiangbinatag pause " + mTitle);
            mMediaPlayer.pause();
            updateUiWithState(STATE_PAUSED_FORCE);
        } catch (Exception e) {
            System.out.println("jiangbinatag exception " + mTitle + e);
        }
    }

    /**
     * Forwards the fullscreen request to the set callback; with none set it does nothing.
     */
    private void fullscreenMediaPlayer() {
        MediaManager.getInstance().getCurrentVideoPlayer();
        if (mFullScreenCallBack != null) {
            mFullScreenCallBack.onFullScreen();
        }
    }

    /**
     * In this class it only stores the new state; every state change here goes through this method
     * or the Force one, which differs only in its log line.
     */
    public void updateUiWithState(int state) {
        mCurrentState = state;
        System.out.println("wuatag updateUiWithState " + state);
    }

    public void updateUiWithStateForce(int state) {
        mCurrentState = state;
        System.out.println("wuatag updateUiWithStateForce " + hashCode() + " " + state);
    }

    public void setProgressAndText() {

    }

    /**
     * Removing before posting keeps at most one tick queued, so calling it twice does not double
     * the rate.
     */
    public void watchProgress() {
        mProgressHandler.removeCallbacks(mUpdateProgressRunnable);
        mProgressHandler.postDelayed(mUpdateProgressRunnable, 300);
    }

    public void unWatchProgress() {
        mProgressHandler.removeCallbacks(mUpdateProgressRunnable);
    }

    /**
     * It reposts itself every 300 ms, so after watchProgress it keeps running until
     * unWatchProgress removes it.
     */
    private Runnable mUpdateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick re-asserts keep-screen-on while progress is watched and the video plays.
            if (mCurrentState == STATE_STARTED) {
                MediaManager.getInstance().keepScreenOn(getContext());
            }
            getCurrentPositionWhenPlaying();
            setProgressAndText();
            mProgressHandler.postDelayed(this, 300);
        }
    };

    /**
     * The state becomes PREPARED first, so each startOrPauseMediaPlayer call below takes its start
     * branch. A tap during loading wins and returns early, so the video waits for the user. Next
     * come a prepare started while isWifi was false, a tap during loading, and the normal or
     * recommend layout, which plays as soon as it is ready.
     */
    public void onPrepared() {
        System.out.println("jiangbinthetag state onPrepared " + loadingPause + " " + mTitle);
        updateUiWithState(STATE_PREPARED);
        if(loadingPause){
            loadingPause = false;
            return;
        }
        if(!isWifi){
            startOrPauseMediaPlayer();
        }

        if (hasClickPlay) {
            hasClickPlay = false;
            startOrPauseMediaPlayer();
        }

        if (mCurrentScreen == SCREEN_LAYOUT_NORMAL || mCurrentScreen == SCREEN_LAYOUT_RECOMMEND) {
            startOrPauseMediaPlayer();
        }
    }

    /**
     * Looks up the activity's content root and removes any view with the fullscreen or tiny id, so
     * no overlay stays on screen.
     */
    public void clearFullscreenLayout() {
        ViewGroup vp = (ViewGroup) JCUtils.scanForActivity(getContext()).findViewById(android.R.id.content);
        final View oldF = vp.findViewById(FULLSCREEN_ID);
        final View oldT = vp.findViewById(TINY_ID);
        if (oldF != null) {
            vp.removeView(oldF);
        }
        if (oldT != null) {
            vp.removeView(oldT);
        }
    }

    /**
     * Closes all three gesture dialogs, drops the screen-on hold and stops ticking before the
     * state moves to completed. A saved progress of 0 is stored for this url, and then the
     * callback is told.
     */
    public void onAutoCompletion() {
        System.out.println("jiangbin state onAutoCompletion");
        Log.i(TAG, "onAutoCompletion  [" + this.hashCode() + "] ");
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        MediaManager.getInstance().releaseScreenOn(getContext());
        unWatchProgress();
        updateUiWithState(STATE_PLAYBACK_COMPLETED);
        JCUtils.saveProgress(getContext(), mUrl, 0);
        if (mVideoStatusCallback != null) {
            mVideoStatusCallback.onComplete();
        }
    }

    public void onSeekComplete() {

    }


    public void onError(int what, int extra) {
    }

    public void onInfo(int what, int extra) {
        System.out.println("jiangbin state onInfo");
    }

    /**
     * The decoded size is handed to the texture view each time MediaPlayer reports a new one.
     */
    public void onVideoSizeChanged(int width, int height) {
        Log.i(TAG, "onVideoSizeChanged  [" + this.hashCode() + "] " + width + "x" + height);
        mTextureView.setVideoSize(new Point(width, height));
    }

    /**
     * While the seek bar is dragged, ticks stop so they do not move the thumb. Every parent up the
     * tree is told not to intercept touches, so a scrolling list does not take the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "bottomProgress onStartTrackingTouch [" + this.hashCode() + "] ");
        unWatchProgress();
        ViewParent vpdown = getParent();
        while (vpdown != null) {
            vpdown.requestDisallowInterceptTouchEvent(true);
            vpdown = vpdown.getParent();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i(TAG, "bottomProgress onStopTrackingTouch [" + this.hashCode() + "] ");
        watchProgress();
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        int time = seekBar.getProgress() * getDuration() / 100;
        mMediaPlayer.seekTo(time);
        Log.i(TAG, "seekTo " + time + " [" + this.hashCode() + "] ");
    }

    /**
     * Reads the position only in started, paused, force-paused, prepared and stopped states. Every
     * other state, including idle, loading, error and completed, returns 0 without asking the
     * player. An IllegalStateException also gives 0.
     */
    public int getCurrentPositionWhenPlaying() {
        if (mMediaPlayer == null)
            return 0;
        int position = 0;
        if (mCurrentState == STATE_STARTED ||
                mCurrentState == STATE_PAUSED ||
                mCurrentState == STATE_PAUSED_FORCE ||
                mCurrentState == STATE_PREPARED ||
                mCurrentState == STATE_STOPPED) {
            try {
                position = mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return position;
    }

    /**
     * Returns 0 with no player or when the player throws, so callers that divide by it must guard
     * against zero.
     */
    public int getDuration() {
        if (mMediaPlayer == null)
            return 0;
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A report of 0 is skipped, so the buffered bar keeps its last value instead of jumping back
     * to empty.
     */
    public void onBufferingUpdate(int percent) {
        if (percent != 0) {
            mSeekBar.setSecondaryProgress(percent);
        }
    }

    public void resetProgressAndTime() {
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(JCUtils.stringForTime(0));
        mBottomTotalDurationTextView.setText(JCUtils.stringForTime(0));
    }

    /**
     * Static, so saved progress can be cleared by url without a player view.
     */
    public static void clearSavedProgress(Context context, String url) {
        JCUtils.clearSavedProgress(context, url);
    }

    /**
     * An owned player is released and, if this view is the manager's current player, that is
     * cleared. A borrowed one is handed back: its output and its listeners go to the original
     * view, and in normal layout the original view pauses it. Any exception, e.g. no current
     * player, is swallowed.
     */
    public void release() {
        // Any exception, including a missing current player in the borrowed branch, is swallowed,
        // so release never throws.
        try {
            if (!fromListMediaPlayer) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                if (MediaManager.getInstance().getCurrentVideoPlayer() == this) {
                    MediaManager.getInstance().setCurrentVideoPlayer(null);
                }
                System.out.println("wuatag ---> release");
            } else {
                // A borrowed player is not released and mMediaPlayer still points to it, so
                // fromListMediaPlayer stays true and a later setUp will not release it either.
                mMediaPlayer.setSurface(MediaManager.getInstance().getCurrentVideoPlayer().mSurface);
                MediaManager.getInstance().getCurrentVideoPlayer().setMediaPlayerListener(mMediaPlayer);
                if(mCurrentScreen== SCREEN_LAYOUT_NORMAL) {
                    MediaManager.getInstance().getCurrentVideoPlayer().forcePauseMediaPlayer();
                }
            }
        } catch (Exception e) {
        }
    }

    public void showWifiDialog() {
        if (mVideoStatusCallback != null) {
            mVideoStatusCallback.onDialogShow();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        if (id == R.id.texture_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.i(TAG, "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    // All three mode flags are cleared on down, so each drag chooses its mode
                    // afresh.
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i(TAG, "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // The mode is chosen once per drag, when movement first passes the threshold
                    // on either axis, and then kept. A horizontal move of at least 80 px wins even
                    // when the vertical one is larger, e.g. dx 85 and dy 200 gives a seek.
                    if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {
                        if (absDeltaX > THRESHOLD || absDeltaY > THRESHOLD) {
                            unWatchProgress();
                            if (absDeltaX >= THRESHOLD) {
                                // 错误状态下不响应进度拖动事件,
                                // 否则会因为mediaplayer的状态非法导致App Crash
                                if (mCurrentState != BaseVideoPlayer.STATE_ERROR) {
                                    mChangePosition = true;
                                    mGestureDownPosition = getCurrentPositionWhenPlaying();
                                }
                            } else {
                                // Vertical drags split at the screen middle: the left half changes
                                // brightness and the right half changes music volume.
                                if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                                    mChangeBrightness = true;
                                    WindowManager.LayoutParams lp = JCUtils.getAppCompActivity(getContext()).getWindow().getAttributes();
                                    // A negative window brightness means the window follows the
                                    // system value, so the start value is read from the system
                                    // setting on its 0 to 255 scale; otherwise the 0 to 1 window
                                    // value is scaled to 0 to 255.
                                    if (lp.screenBrightness < 0) {
                                        try {
                                            mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                                            Log.i(TAG, "current system brightness: " + mGestureDownBrightness);
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        mGestureDownBrightness = lp.screenBrightness * 255;
                                        Log.i(TAG, "current activity brightness: " + mGestureDownBrightness);
                                    }
                                } else {//右侧改变声音
                                    mChangeVolume = true;
                                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                    }
                    if (mChangePosition) {
                        int totalTimeDuration = getDuration();
                        // One screen width of drag equals the whole duration. On a 1080 px screen,
                        // a 270 px drag on a 600000 ms video moves 150000 ms ahead of the down
                        // position. Only the upper end is capped here.
                        mSeekTimePosition = (int) (mGestureDownPosition + deltaX * totalTimeDuration / mScreenWidth);
                        if (mSeekTimePosition > totalTimeDuration)
                            mSeekTimePosition = totalTimeDuration;
                        String seekTime = JCUtils.stringForTime(mSeekTimePosition);
                        String totalTime = JCUtils.stringForTime(totalTimeDuration);

                        showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration);
                    }
                    if (mChangeVolume) {
                        // The sign is flipped so dragging up raises the level. Three screen
                        // heights scaled to max volume: with max 15, height 1920 and a 108 px
                        // upward drag, 15 * 108 * 3 / 1920 = 2.53 becomes +2.
                        deltaY = -deltaY;
                        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int deltaVolume = (int) (maxVolume * deltaY * 3 / mScreenHeight);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaVolume, 0);
                        // The shown percent is computed from the drag, not read back: starting at
                        // volume 6 of 15 that is 40 + 16.875, cast to 56.
                        int volumePercent = (int) (mGestureDownVolume * 100 / maxVolume + deltaY * 3 * 100 / mScreenHeight);

                        showVolumeDialog(-deltaY, volumePercent);
                    }

                    if (mChangeBrightness) {
                        deltaY = -deltaY;
                        // With height 1920, a 192 px upward drag gives 192 * 255 * 3 / 1920 =
                        // 76.5, cast to 76; from a start of 128, (128 + 76) / 255 gives a window
                        // brightness of 0.8.
                        int deltaBrightness = (int) (deltaY * 255 * 3 / mScreenHeight);
                        WindowManager.LayoutParams params = JCUtils.getAppCompActivity(getContext()).getWindow().getAttributes();
                        if ((mGestureDownBrightness + deltaBrightness) / 255 >= 1) {//这和声音有区别，必须自己过滤一下负值
                            params.screenBrightness = 1;
                        } else if ((mGestureDownBrightness + deltaBrightness) / 255 <= 0) {
                            params.screenBrightness = 0.01f;
                        } else {
                            params.screenBrightness = (mGestureDownBrightness + deltaBrightness) / 255;
                        }
                        JCUtils.getAppCompActivity(getContext()).getWindow().setAttributes(params);
                        // Same example: 128 * 100 / 255 = 50.2 plus 30 is cast to 80 percent.
                        int brightnessPercent = (int) (mGestureDownBrightness * 100 / 255 + deltaY * 3 * 100 / mScreenHeight);
                        showBrightnessDialog(brightnessPercent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i(TAG, "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    // On release the seek is applied only for a position gesture; volume and
                    // brightness were already applied during the moves.
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    if (mChangePosition) {
                        mMediaPlayer.seekTo(mSeekTimePosition);
                        int duration = getDuration();
                        // Maps the target back to the 0 to 100 bar, dividing by 1 when the
                        // duration is 0: seeking to 150000 of 600000 ms sets 25.
                        int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                        mSeekBar.setProgress(progress);
                    }
                    watchProgress();
                    break;
            }
        }
        return false;
    }

    /**
     * Always true in this class.
     */
    public boolean isCurrentJcvd() {
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onError(what, extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        onInfo(what, extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        onVideoSizeChanged(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        System.out.println("jiangbinnew2 onprepared " + (Looper.myLooper() == Looper.getMainLooper()));
        onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onAutoCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        onBufferingUpdate(percent);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        onSeekComplete();
    }

    /**
     * The old SurfaceTexture is released before the new one is taken, and the player is pointed at
     * the new surface at once if one exists. mSurface stays set so onWindowFocusChanged and
     * release can reuse it.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        System.out.println(ATAG + " onSurfaceTextureAvailable------ " + mTitle + "  " + mCurrentState);
        if (mPreSurfaceTexture != null) {
            mPreSurfaceTexture.release();
            mPreSurfaceTexture = null;
        }
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mPreSurfaceTexture = surfaceTexture;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        System.out.println(ATAG + " onSurfaceTextureSizeChanged------ width " + width + " height " + height);
    }

    /**
     * Returning false keeps the texture alive after the view drops it; onSurfaceTextureAvailable
     * releases it when the next one arrives.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        System.out.println(ATAG + " onSurfaceTextureDestroyed------ " + mTitle);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setOnVideoCompleteListener(VideoStatusCallBack callBack) {
        mVideoStatusCallback = callBack;
    }

    /**
     * Based on the recorded state, not on MediaPlayer.isPlaying, so a shared player can read as
     * playing in one view and paused in another.
     */
    public boolean isPlaying() {
        System.out.println(ATAG + " isplaying " + mCurrentState + " " + mTitle);
        return mCurrentState == STATE_STARTED;
    }

    /**
     * Remembers across an activity pause that the video was playing, so playWhenResume restarts
     * only what forcePauseWhenPause stopped.
     */
    private boolean mPlayWhenResume = false;

    public void forcePauseWhenPause() {
        System.out.println("jiangbinatag --- forcePauseWhenPause");
        if (isPlaying()) {
            mPlayWhenResume = true;
            forcePauseMediaPlayer();
        }
    }

    /**
     * The flag is cleared before restarting, so a second resume does nothing; a video the user
     * paused stays paused.
     */
    public void playWhenResume() {
        System.out.println("jiangbinatag --- playWhenResume");
        if (!isPlaying() && mPlayWhenResume) {
            mPlayWhenResume = false;
            startOrPauseMediaPlayer();
        }
    }

    /**
     * Gesture dialog hooks, left empty here; onTouch and onAutoCompletion call them with the
     * values computed above.
     */
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {

    }

    public void dismissProgressDialog() {

    }

    public void showVolumeDialog(float deltaY, int volumePercent) {

    }

    public void dismissVolumeDialog() {

    }

    public void showBrightnessDialog(int brightnessPercent) {

    }

    public void dismissBrightnessDialog() {

    }



}
