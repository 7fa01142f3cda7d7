/*
 * Plays a full-screen reward video ad described by an ApiResult from the launching Intent, then
 * shows an HTML end card in a WebView when playback completes, fails or times out. onCreate binds
 * the views, fills the text rows and fires the impression trackers. It then picks a data source (a
 * cached file named from the MD5 of the video URL, else the URL itself) and starts asynchronous
 * preparation, guarded by a timeout runnable. Once prepared, a half-second tick updates the
 * countdown and fires play-percentage checkpoints. Clicks go through onAdClick to a deep link, an
 * installed app, an APK download or a browser activity, and each event is reported to the static
 * RewardAdListener and to tracker URLs chosen by the static adSource.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ApiResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.fm.ApiRewardVideoAD;
import com.dalsalia.huyusdk.fm.DownloadInfo;
import com.dalsalia.huyusdk.fm.JCResizeTextureView;
import com.dalsalia.huyusdk.fm.NotificationUtil;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.utils.InstallUtils;
import com.dalsalia.huyusdk.utils.Md5Utils;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.ByteString;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FmMediaPlayerActivity extends AppCompatActivity {
    public final static String EXTRA_API = "api";
    /**
     * Window in milliseconds used by isFastClick; a call that comes sooner than this after the
     * previous call returns false.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so the click timing is shared by every instance of this activity; it starts at 0, so
     * the first call to isFastClick returns true.
     */
    private static long lastClickTime;
    /**
     * SDK level read once at class load and compared in configWebView and initializeSettings.
     */
    private static int API = Build.VERSION.SDK_INT;
    // Ad source: 1 uses the videoPlayerTracker links, 2 uses the oneway trackingEvents.
    static public volatile int adSource;
    /**
     * Copied from ApiRewardVideoAD.rewardAdListener in onCreate; every callback to the host (show,
     * click, close, complete, reward, error) goes through this one static reference.
     */
    private static RewardAdListener adListener;

    private JCResizeTextureView mTextureView;
    private ImageView mBackgroundView;
    private LinearLayout mVideoBarLayout;
    private View mClickView;
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mDesTextView;
    private ImageView mAdImageView;

    private ProgressBar mProgressBar;
    private ImageView mMuteImageView;

    private ApiResult apiResult;
    private WebView mWebView;
    private TextView mTickTextView;
    private TextView mDownloadTextView;
    private WebSettings mSettings;
    private SurfaceTexture surfaceTexture;
    private Surface mSurface;
    /**
     * Holds one of the constants below, compared only by equality. onPrepared moves it from IDLE
     * through PREPARED to STARTED, onPause and onResume swap STARTED and PAUSED, onCompletion sets
     * PLAYBACK_COMPLETE and onError sets STATE_ERROR.
     */
    private int mCurrentState = MEDIA_PLAYER_IDLE;
    private static final int MEDIA_PLAYER_STATE_ERROR = 0;
    private static final int MEDIA_PLAYER_IDLE = 1;
    private static final int MEDIA_PLAYER_INITIALIZED = 2;
    private static final int MEDIA_PLAYER_PREPARING = 4;
    private static final int MEDIA_PLAYER_PREPARED = 8;
    private static final int MEDIA_PLAYER_STARTED = 16;
    private static final int MEDIA_PLAYER_PAUSED = 32;
    private static final int MEDIA_PLAYER_STOPPED = 64;
    private static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 128;

    /**
     * If onPrepared has not run this many milliseconds after prepareAsync, mTimeOutRunnable gives
     * up on the video and shows the end card.
     */
    private long mTimeoutMills = 10000;
    /**
     * One player per activity instance. It is released by onError, by the timeout runnable and by
     * onDestroy, and none of these create a new one.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private String tag = "FullScreenTag";
    /**
     * Created during construction on the main thread, so the tick and the timeout both run on the
     * main looper alongside the MediaPlayer callbacks.
     */
    private Handler mHandler = new Handler();

    /**
     * Set by onCompletion; the tick runnable stops rescheduling itself once this is true.
     */
    private boolean mComplete = false;

    /**
     * Set by the timeout runnable; like mComplete, it stops the tick from rescheduling.
     */
    private boolean mTimeout = false;

    /**
     * The very list object from apiResult.videoPlayerTracker, filled whenever that list is
     * non-empty, whatever adSource is. checkPointTrack removes entries from its front, so it must
     * be ordered by ascending checkpoint.
     */
    private List<ApiResult.PlayPercentage> playPercentages;
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * path returns false. The null test covers a null return, so true means a PackageInfo was
     * found.
     */
    public static boolean isAppInstall(String packageName, Context context) {
        boolean flag = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                flag = false;
            }
            return flag;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hex MD5 of the URL's UTF-8 bytes, always 32 characters, so one URL always maps to the same
     * cache name. onCreate appends ".0" to find the cached video file.
     */
    public static String key(String url) {
        ByteString bytes = ByteString.encodeUtf8(url);
        String key = bytes.md5().hex();
        return key;
    }

    /**
     * ApiResult travels as a Serializable extra under EXTRA_API and is read back with
     * getSerializableExtra in onCreate; a null apiResult makes onCreate return early.
     */
    public static void showActivity(Activity activity, ApiResult apiResult) {
        Intent intent = new Intent(activity, FmMediaPlayerActivity.class);
        intent.putExtra(EXTRA_API, apiResult);
        activity.startActivity(intent);
    }

    /**
     * Countdown tick, first posted by onPrepared. Remaining seconds use integer division: duration
     * 15000 and position 3200 give 11800 / 1000 = 11, shown as "11s". It then checks for passed
     * checkpoints and reposts itself every 500 ms until completion or timeout; onError and
     * onDestroy remove it.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTickTextView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
            checkPointTrack();
            if (!mComplete && !mTimeout) {
                mHandler.postDelayed(this, 500);
            }
        }
    };

    private ImageView mCloseImageView = null;
    /**
     * Toggled by the mute button; it starts false, so the player begins at its default volume.
     */
    private boolean isMute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileDownloadLog.NEED_LOG = true;
        // Marks a video as on screen for the rest of the SDK; onDestroy clears it.
        ApiRewardVideoAD.isVideoShowing = true;
        setContentView(R.layout.hys_mediaplayer);
        // Taken before any listener callback below can fire; the close button handler uses it
        // without a null test.
        adListener = ApiRewardVideoAD.rewardAdListener;
        mTextureView = findViewById(R.id.hys_video_view);
        mClickView = findViewById(R.id.hys_click_view);
        mBackgroundView = findViewById(R.id.hys_background);
        mAdImageView = findViewById(R.id.hys_ad_iv);
        mProgressBar = findViewById(R.id.hys_video_progress);
        mWebView = findViewById(R.id.hys_webview);

        mVideoBarLayout = findViewById(R.id.hys_video_bar);

        mIconImageView = findViewById(R.id.hys_icon_iv);
        mTitleTextView = findViewById(R.id.hys_video_title);
        mDesTextView = findViewById(R.id.hys_video_des);
        mCloseImageView = findViewById(R.id.hys_close_iv);
        mMuteImageView = findViewById(R.id.hys_mute_iv);
        // When the extra is missing, onCreate returns after wiring only the play and pause
        // buttons, so no listener callbacks fire and no playback starts.
        apiResult = (ApiResult) getIntent().getSerializableExtra(EXTRA_API);
        // Only acts while playing or paused. It rebinds the current surface after start, and it
        // leaves mCurrentState unchanged.
        findViewById(R.id.hys_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState != MEDIA_PLAYER_STARTED && mCurrentState != MEDIA_PLAYER_PAUSED) {
                    return;
                }
                mMediaPlayer.start();
                mMediaPlayer.setSurface(mSurface);
            }
        });
        // Guarded the same way as the play button; mCurrentState stays as it was, so the lifecycle
        // methods do not see a pause made here.
        findViewById(R.id.hys_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState != MEDIA_PLAYER_STARTED && mCurrentState != MEDIA_PLAYER_PAUSED) {
                    return;
                }
                mMediaPlayer.pause();
            }
        });
        if (apiResult == null) {
            return;
        }
        if (!TextUtils.isEmpty(apiResult.icoUrl)) {
            PicassoUtils.load(apiResult.icoUrl).fit().centerCrop().into(mIconImageView);
        }
        // With either field empty, the title row is hidden and the description gets two lines.
        // title is assigned after text, so it wins: title "A", empty appName and text "B" give
        // description "A". With both present, appName and title each get one line.
        if (TextUtils.isEmpty(apiResult.title) || TextUtils.isEmpty(apiResult.appName)) {
            mTitleTextView.setText("");
            mTitleTextView.setVisibility(View.GONE);
            String description = "";
            if (!TextUtils.isEmpty(apiResult.text)) {
                description = apiResult.text;
            }
            if (!TextUtils.isEmpty(apiResult.title)) {
                description = apiResult.title;
            }
            mDesTextView.setMaxLines(2);
            mDesTextView.setText(description);
        } else {
            mTitleTextView.setMaxLines(1);
            mDesTextView.setMaxLines(1);
            mTitleTextView.setText(apiResult.appName);
            mDesTextView.setText(apiResult.title);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDesTextView.getLayoutParams();
            // Drops the gap above the description, since the title row sits above it in this case.
            layoutParams.topMargin = 0;
        }

        // Checkpoint trackers come only from videoPlayerTracker. For adSource 2 this list stays
        // null unless that field is also present.
        if(apiResult != null && apiResult.videoPlayerTracker!= null && !isEmpty(apiResult.videoPlayerTracker.playPercentage)){
            playPercentages = apiResult.videoPlayerTracker.playPercentage;
        }
        // The impression is reported before the listener null test and before the video is
        // prepared, so it fires even if playback later fails.
        videoImpTrack();
        // Volume 0/0 mutes both channels and 1/1 restores full volume. Each toggle also swaps the
        // icon and sends the matching mute or unmute trackers.
        mMuteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState != MEDIA_PLAYER_STARTED && mCurrentState != MEDIA_PLAYER_PAUSED) { //不是播放和暂停状态不能操作
                    return;
                }
                if (isMute) {
                    isMute = false;
                    mMediaPlayer.setVolume(1.0f, 1.0f);
                    mMuteImageView.setImageResource(R.mipmap.hys_fm_unmute);
                    unmuteTrack();
                } else {
                    isMute = true;
                    mMediaPlayer.setVolume(0.0f, 0.0f);
                    mMuteImageView.setImageResource(R.mipmap.hys_fm_mute);
                    muteTrack();
                }
            }
        });
        // Notifies the host, sends the close trackers, then finishes; onDestroy then releases the
        // player and clears the pending callbacks.
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClose();
                videoCloseTrack();
                finish();
            }
        });
        // The client and settings must be in place before any HTML is loaded at the end of
        // onCreate.
        configWebView();
        // Without a listener there is no one to report to, so the activity closes before onAdShow
        // and before any player setup.
        if (adListener == null) {
            finish();
            return;
        }
        adListener.onAdShow();
        // The return value decides whether the WebView gets the touch. After a download starts
        // from the WebView, isDownload is true and every later touch is consumed. isFastClick is
        // only logged here, but calling it still updates lastClickTime.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.e("isFastClick:" + isFastClick());
                return isDownload;
            }
        });
        // Fires when the end card navigates to a resource the WebView would download. An installed
        // app with the ad's package name is launched instead. Otherwise the APK is fetched with
        // startDownload and further WebView touches are blocked through isDownload.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                adListener.onAdVideoBarClick();
                if (!TextUtils.isEmpty(apiResult.appPackageName) && isAppInstall(apiResult.appPackageName, FmMediaPlayerActivity.this)) {
                    launchByPackageName(apiResult.appPackageName);
                } else {
                    System.out.println(tag + "startDownload from webview");
                    startDownload(url);
                    System.out.println(tag + "onDownloadStart " + url);
                    isDownload = true;
                }
            }
        });
        // The background image covers the screen until onPrepared hides it.
        PicassoUtils.load(apiResult.imgUrl).into(mBackgroundView);
        // The countdown stays hidden and empty until onPrepared shows it with the first value.
        mTickTextView = findViewById(R.id.hys_video_tick);
        mTickTextView.setVisibility(View.GONE);
        mTickTextView.setText("");
        mDownloadTextView = findViewById(R.id.hys_video_download);
        // isDownloadAd also fills a null apiResult.type with 2, so an ad without a type is
        // labelled and handled as a download ad.
        mDownloadTextView.setText(isDownloadAd() ? "立即下载" : "查看详情");
        // One listener is shared by the download button, the overlay view and the bar, so all
        // three lead to onAdClick.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        };
        mDownloadTextView.setOnClickListener(onClickListener);
        mClickView.setOnClickListener(onClickListener);
        mVideoBarLayout.setOnClickListener(onClickListener);
        // Keeps the screen awake during playback; showEndCardHtml clears the flag.
        keepScreenOn();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and no reward is granted. The tick and the timeout are removed
        // before release so neither touches the released player, and the error trackers are sent.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Setting the error state first makes the play, pause and mute buttons ignore
                // later taps.
                mCurrentState = MEDIA_PLAYER_STATE_ERROR;
                mHandler.removeCallbacks(runnable);
                mHandler.removeCallbacks(mTimeOutRunnable);
                mMediaPlayer.stop();
                mMediaPlayer.release();
                System.out.println(tag + " onError " + what + " " + extra);
                showEndCardHtml();
                adListener.onVideoError();
                videoErrorTrack();
                return true;
            }
        });
        // The texture view reports its surface asynchronously, so the player may be at any stage
        // when setSurface is called. Exceptions are only logged, and playback would then go on
        // without a picture.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                System.out.println("devtag onSurfaceTextureAvailable " + surface);
                try {
                    surfaceTexture = surface;
                    // Kept in a field so the play button and onSurfaceTextureDestroyed can reach
                    // the same Surface.
                    mSurface = new Surface(surface);
                    mMediaPlayer.setSurface(mSurface);
                } catch (Exception e) {
                    System.out.println("devtag onSurfaceTextureAvailable " + e);
                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                System.out.println("devtag onSurfaceTextureDestroyed " + surface);
                // The texture view releases the texture; the surface made from it is released here.
                mSurface.release();
                // Returning true tells the TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // The cache name comes from the same URL field that would otherwise be streamed: videoUrl
        // for source 1 and video.url for source 2. A missing URL returns before any player
        // listener is set or preparation starts.
        String filename = null;
        if(adSource == 1){
            if(apiResult.videoUrl == null){
                return;
            }
            filename = key(apiResult.videoUrl);
        }else if(adSource == 2){
            if(apiResult.video == null){
                return;
            }
            if(apiResult.video.url == null){
                return;
            }
            filename = key(apiResult.video.url);
        }
        // A file named "<md5>.0" in the video directory is played from disk when it exists;
        // otherwise the remote URL is streamed.
        File fileDirectory = new File(AppDirHelper.getVideoDirectory());
        File dataFile = new File(fileDirectory, filename + ".0");
        if (dataFile.exists()) {
            try {
                mMediaPlayer.setDataSource(dataFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(tag + " setDataSource " + e);
                // A data-source failure runs the timeout handling at once. It marks the timeout,
                // reports the error, releases the player and shows the end card, then returns
                // before prepareAsync or any completion or prepared listener is set.
                mTimeOutRunnable.run();
                return;
            }
        } else {
            try {
                // Source 2 repeats the null tests on video and its URL before streaming video.url;
                // any other source streams videoUrl.
                if(adSource == 2){
                    if(apiResult.video == null){
                        return;
                    }
                    if(apiResult.video.url == null){
                        return;
                    }

                    mMediaPlayer.setDataSource(apiResult.video.url);
                }else{
                    if(apiResult.videoUrl == null){
                        return;
                    }
                    mMediaPlayer.setDataSource(apiResult.videoUrl);
                }

            } catch (IOException e) {

                System.out.println(tag + " setDataSource " + e);
                mTimeOutRunnable.run();
                return;
            }
        }

        // Completion counts as a verified reward, with amount 1 and an empty reward name.
        // mComplete stops the tick on its next run, and the end card replaces the video.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCurrentState = MEDIA_PLAYER_PLAYBACK_COMPLETE;
                mComplete = true;
                showEndCardHtml();
                adListener.onVideoComplete();
                adListener.onRewardVerify(true, 1, "");
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                System.out.println(tag + " onBufferingUpdate " + percent);
            }
        });
        // Runs on the main thread once asynchronous preparation ends. It cancels the timeout
        // before anything else, swaps the placeholder for the countdown and starts playback. It
        // then schedules the first tick 500 ms later.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                System.out.println(tag + " onPrepared");
                mHandler.removeCallbacks(mTimeOutRunnable);
                mBackgroundView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTickTextView.setVisibility(View.VISIBLE);
                mCurrentState = MEDIA_PLAYER_PREPARED;
                System.out.println(tag + " in thread " + Thread.currentThread());
                mMediaPlayer.start();
                mCurrentState = MEDIA_PLAYER_STARTED;
                System.out.println(tag + " getDuration " + mMediaPlayer.getDuration());
                mTickTextView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
                mHandler.postDelayed(runnable, 500);
            }
        });
        // prepareAsync returns at once, and the timeout is posted right after. Both onPrepared and
        // the timeout run on the main looper, so whichever runs first decides the outcome unless
        // onPrepared removes the timeout in time.
        mMediaPlayer.prepareAsync();
        mHandler.postDelayed(mTimeOutRunnable, mTimeoutMills);
        // The end card is loaded now but stays hidden until showEndCardHtml makes the WebView
        // visible. For source 2, a server-supplied endHtml is used when present, else the
        // generated one; nothing is loaded when video is null. Other sources load
        // videoEndcardhtml.
        if(adSource == 2){
            if (apiResult.video != null) {
                if(TextUtils.isEmpty(apiResult.video.endHtml)) {
                    mWebView.loadDataWithBaseURL(null, getEndHtml(), "text/html", "UTF-8", null);
                }else{
                    mWebView.loadDataWithBaseURL(null, apiResult.video.endHtml, "text/html", "UTF-8", null);
                }
            }
        }else {
            mWebView.loadDataWithBaseURL(null, apiResult.videoEndcardhtml, "text/html", "UTF-8", null);
        }
    }

    /**
     * Shared by the prepare timeout and the setDataSource failure paths. It reports an error to
     * the host and to the trackers, releases the player and shows the end card. Setting mTimeout
     * also stops the tick.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            mTimeout = true;
            adListener.onVideoError();
            videoErrorTrack();
            mMediaPlayer.release();
            showEndCardHtml();
        }
    };

    /**
     * Set only by the WebView download listener; once true, the WebView touch listener swallows
     * every touch for the rest of this activity.
     */
    boolean isDownload = false;
    /**
     * The target is the MD5 of the URL in the download directory. If that file already exists it
     * is installed at once and nothing is fetched. The notification id is the hashCode of that
     * name, so repeat calls for one URL share an id, and an entry in downloadingMap makes a second
     * call only show a toast.
     */
    private void startDownload(final String url) {
        String filePath = AppDirHelper.getDownloadDirectory();
        String fileName = Md5Utils.string2MD5(url);
        final File file = new File(filePath, fileName);
        if (file.exists()) {
            InstallUtils.installAPK(this, file);
            return;
        }
        System.out.println(tag + "startDownload " + url);
        // The downloader is set up with this context before getImpl is used to create the task.
        FileDownloader.setup(this);
        final int id = fileName.hashCode();
        DownloadInfo downloadInfo = NotificationUtil.downloadingMap.get(id);
        if (downloadInfo != null) {
            Toast.makeText(this, "已经在下载了~", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "开始下载~", Toast.LENGTH_SHORT).show();
        downloadInfo = new DownloadInfo();
        // The entry is put in both maps. completed removes it from downloadingMap, which allows a
        // later call to go past the duplicate test, while downloadInfoMap keeps it.
        NotificationUtil.downloadInfoMap.put(id, downloadInfo);
        NotificationUtil.downloadingMap.put(id, downloadInfo);
        downloadInfo.downloadUrl = url;
        downloadInfo.downloadName = apiResult.appName;
        final NotificationUtil notificationUtil = new NotificationUtil(this);
        // The task writes straight to the MD5-named file, so a finished download is found by the
        // existence test on the next call.
        final BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(file.getAbsolutePath()).setListener(new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("devtagdownload pending " + soFarBytes + " total " + totalBytes);
                    }

                    // Each progress event refreshes the notification for this id; the byte counts
                    // are only logged.
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("devtagdownload progress " + soFarBytes + " total " + totalBytes);
                        notificationUtil.updateProgress(id);

                    }

                    // The package name is read from the downloaded APK and mapped to its URL in
                    // packagePathMap. The install is started on a new thread, and for source 2 the
                    // download-finish trackers are sent; the tests before that only skip the
                    // tracking.
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        System.out.println("devtagdownload completed ");

                        notificationUtil.updateProgress(id);
                        final String packageName = NotificationUtil.getPackageNameFromApk(FmMediaPlayerActivity.this, task.getPath());
                        NotificationUtil.packagePathMap.put(packageName, task.getUrl());
                        System.out.println("devtagdownload completed " + packageName + " " + task.getUrl());
                        NotificationUtil.downloadingMap.remove(id);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                InstallUtils.installAPK(FmMediaPlayerActivity.this, new File(task.getPath()));

                            }
                        }).start();

                        if(adSource == 2) {

                            if (apiResult == null) {
                                return;
                            }
                            if (apiResult.trackingEvents == null) {
                                return;
                            }
                            if (apiResult.trackingEvents.get == null) {
                                return;
                            }
                            if (isEmpty(apiResult.trackingEvents.get.apkDownloadFinish)) {
                                return;
                            }
                            for (String trackUrl : apiResult.trackingEvents.get.apkDownloadFinish) {
                                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        System.out.println("oneway_track_downloadError response " + response.body());
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });

                            }
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("devtagdownload paused ");

                        notificationUtil.updateProgress(id);
                    }

                    // Shows a failure toast and cancels the notification, then, for source 2,
                    // sends the download-error trackers.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        System.out.println("devtagdownload error " + e);
                        Toast.makeText(FmMediaPlayerActivity.this, "下载失败~", Toast.LENGTH_SHORT).show();
                        NotificationUtil.cancel(id);
                        if(adSource == 2) {

                            if (apiResult == null) {
                                return;
                            }
                            if (apiResult.trackingEvents == null) {
                                return;
                            }
                            if (apiResult.trackingEvents.get == null) {
                                return;
                            }
                            if (isEmpty(apiResult.trackingEvents.get.apkDownloadError)) {
                                return;
                            }
                            for (String trackUrl : apiResult.trackingEvents.get.apkDownloadError) {
                                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        System.out.println("oneway_track_downloadError response " + response.body());
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {

                                    }
                                });

                            }
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        System.out.println("devtagdownload warn ");
                    }
                });
        // The info object gets its task and file before start, so the notification code can reach
        // them from the first callback on.
        downloadInfo.downloadTask = task;
        downloadInfo.downloadFile = file;
        task.start();

        // Download-start trackers go out right after task.start, whatever the outcome of the
        // download.
        if(adSource == 2) {
            if (apiResult == null) {
                return;
            }
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.apkDownloadStart)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.apkDownloadStart) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_downloadError response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }




    /**
     * Only a player that is actually playing is paused, and marking it PAUSED is what lets
     * onResume know to restart it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentState == MEDIA_PLAYER_STARTED) {
            System.out.println("devtag -- onPause");
            mMediaPlayer.pause();
            mCurrentState = MEDIA_PLAYER_PAUSED;
        }
    }

    /**
     * Restarts playback only when onPause paused it, so a finished, failed or not yet prepared
     * video is left alone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentState == MEDIA_PLAYER_PAUSED) {
            System.out.println("devtag -- resume");
            mMediaPlayer.start();
            mCurrentState = MEDIA_PLAYER_STARTED;
        }
    }

    /**
     * Both callbacks are removed before release so neither runs against the released player after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("devtag -- onDestroy");
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(mTimeOutRunnable);
        mMediaPlayer.release();
        ApiRewardVideoAD.isVideoShowing = false;
    }

    /**
     * Called from completion, error and timeout. A landscape ad is forced back to portrait for the
     * card. The screen-on flag is cleared, the video controls are hidden, and the close button and
     * the WebView are shown.
     */
    private void showEndCardHtml() {
        System.out.println("devtag showEndcard");
        if (!apiResult.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        clearScreenOn();
        mVideoBarLayout.setVisibility(View.GONE);
        mMuteImageView.setVisibility(View.GONE);
        mAdImageView.setVisibility(View.GONE);
        mCloseImageView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.VISIBLE);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * For download ads every URL is left to the WebView, so downloadable responses reach the
     * DownloadListener. Non-http schemes are also left to the WebView, and an https URL already
     * passes the "http" test. Any other URL opens WebViewActivity, and true keeps the WebView from
     * navigating; a URL equal to clickLink also counts as a bar click.
     */
    class EWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isDownloadAd()) {
                return false;
            }
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return false;
            }
            System.out.println("devtag shouldOverrideUrlLoading " + url);
            WebViewActivity.openWebviewActivity(FmMediaPlayerActivity.this, url);
            if (url.equals(apiResult.clickLink)) {
                adListener.onAdVideoBarClick();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Also reports a bar click when loading clickLink starts. For download ads the override
         * above returns false, so this is where such clicks are seen.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.equals(apiResult.clickLink)) {
                adListener.onAdVideoBarClick();
            }
        }
    }

    /**
     * Installs the client and makes the WebView unfocusable with a transparent drawing-cache
     * background. The background is removed through setBackground above API 15, or
     * setBackgroundDrawable on older levels.
     */
    private void configWebView() {
        mWebView.setWebViewClient(new EWebViewClient());
        mWebView.setFocusableInTouchMode(false);
        mWebView.setFocusable(false);
        mWebView.setAnimationCacheEnabled(false);
        mWebView.setDrawingCacheBackgroundColor(0);
        mWebView.setDrawingCacheEnabled(true);
        if (API > 15) {
            mWebView.setBackground(null);
        } else {
            mWebView.setBackgroundDrawable(null);
        }
        mWebView.setWillNotCacheDrawing(false);
        mWebView.setSaveEnabled(true);
        mSettings = mWebView.getSettings();
        initializeSettings(mSettings);
    }

    /**
     * Turns on storage, caching, file and content access, zoom without on-screen controls, and a
     * wide, overview-fitted viewport. Universal access from file URLs is switched off above API
     * 16. The last lines use mSettings, which configWebView sets to this same object just before
     * the call, so this method needs that field set first.
     */
    private void initializeSettings(WebSettings settings) {
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        if (API > 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        // Mixed-content mode only exists from API 21, hence the level test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0+
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (API < 18) {
            mSettings.setSavePassword(true);
        }
        mSettings.setSaveFormData(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setJavaScriptEnabled(true);
    }

    /**
     * Every tracker method below follows one pattern. adSource picks the URL list, and a null
     * parent or an empty list sends nothing. Each URL is queued as an asynchronous request through
     * statisticsApi; responses are only logged, failures are ignored and nothing is retried. This
     * one sends the unmute list.
     */
    public void unmuteTrack() {
        System.out.println("devtag_track_unmute ");
        if (apiResult == null) {
            return;
        }
        if(adSource == 1){
            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isEmpty(apiResult.videoPlayerTracker.unmute)) {
                return;
            }
            for (String trackUrl : apiResult.videoPlayerTracker.unmute) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_unmute response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource == 2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.unmute)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.unmute) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_unmute response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Click trackers come from clickTrackerLinks for source 1 and from trackingEvents.get.click
     * for source 2; onAdClick calls this before choosing what the click opens.
     */
    public void clickTrack() {
        if (apiResult == null) {
            return;
        }
        if(adSource == 1){
            if (isEmpty(apiResult.clickTrackerLinks)) {
                return;
            }
            for (String trackUrl : apiResult.clickTrackerLinks) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_clickTrack response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource == 2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.click)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.click) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_click response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Sent only after openDeepLink has started the activity. It uses deeplinkTrackerLinks for
     * source 1 and the dp list for source 2.
     */
    public void deepLinkTrack() {
        if (apiResult == null) {
            return;
        }
        if(adSource == 1){
            if (isEmpty(apiResult.deeplinkTrackerLinks)) {
                return;
            }
            for (String trackUrl : apiResult.deeplinkTrackerLinks) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_deeplinkTrackerLinks response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource == 2){

            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.dp)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.dp) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_dp response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Mirrors unmuteTrack with the mute lists; it is sent when the mute button silences the
     * player.
     */
    public void muteTrack() {
        System.out.println("devtag_track_mute ");
        if (apiResult == null) {
            return;
        }
        if(adSource == 1){
            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isEmpty(apiResult.videoPlayerTracker.mute)) {
                return;
            }
            for (String trackUrl : apiResult.videoPlayerTracker.mute) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_mute response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource == 2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.mute)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.mute) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_mute response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Sent from the close button just before finish, using videoClose for source 1 and close for
     * source 2.
     */
    public void videoCloseTrack() {
        System.out.println("devtag_track_videoClose ");
        if (apiResult == null) {
            return;
        }
        if(adSource == 1){
            if (apiResult.videoPlayerTracker == null) {
                return;
            }
            if (isEmpty(apiResult.videoPlayerTracker.videoClose)) {
                return;
            }
            for (String trackUrl : apiResult.videoPlayerTracker.videoClose) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_videoClose response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }else if(adSource == 2){

            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.close)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.close) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_close response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }
    }

    /**
     * Unlike the others, this uses one list, videoErrorTrackers, whatever adSource is. onError
     * removes the pending timeout first, so one player error is reported once.
     */
    public void videoErrorTrack() {
        System.out.println("devtag_track_videoError ");
        if (apiResult == null) {
            return;
        }

        if (isEmpty(apiResult.videoErrorTrackers)) {
            return;
        }
        for (String trackUrl : apiResult.videoErrorTrackers) {
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    System.out.println("devtag_track_videoClose response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        }

    }

    /**
     * Called once from onCreate before playback. Source 1 sends impTrackerLinks and source 2 sends
     * trackingEvents.get.show.
     */
    public void videoImpTrack() {
        System.out.println("devtag_track_videoShow ");
        if(adSource == 1){
            if (apiResult == null) {
                return;
            }

            if (isEmpty(apiResult.impTrackerLinks)) {
                return;
            }
            for (String trackUrl : apiResult.impTrackerLinks) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("devtag_track_videoShow response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        System.out.println("devtag_track_videoShow response " + t.getMessage());
                    }
                });

            }
        }else if(adSource == 2){
            if (apiResult.trackingEvents == null) {
                return;
            }
            if (apiResult.trackingEvents.get == null) {
                return;
            }
            if (isEmpty(apiResult.trackingEvents.get.show)) {
                return;
            }
            for (String trackUrl : apiResult.trackingEvents.get.show) {
                HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        System.out.println("oneway_track_show response " + response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });

            }
        }

    }

    /**
     * The fraction played, position divided by duration, is compared with the first remaining
     * checkpoint. For example, position 5200 of 20000 gives 0.26, which passes a 0.25 checkpoint,
     * so that entry is removed and its URLs are sent. At most one entry goes per tick, so two
     * passed at once fire 500 ms apart. A duration of 0 gives NaN, which never passes.
     */
    public void checkPointTrack() {
        if (isEmpty(playPercentages)) {
            return;
        }
        float total = mMediaPlayer.getDuration();
        float position = mMediaPlayer.getCurrentPosition();
        float percent = 1.0f * position/total;
        float checkpoint = playPercentages.get(0).checkpoint;
        List<String> urls = null;
        if(percent > checkpoint) {
            // remove(0) changes the list held by apiResult itself, so a fired checkpoint cannot
            // fire again.
            urls = playPercentages.remove(0).urls;
        }
        if (isEmpty(urls)) {
            return;
        }
        System.out.println("devtag_track_checkPoint " + checkpoint);
        for (String trackUrl : urls) {
            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackUrl).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    System.out.println("devtag_track_checkPoint response " + response.body());
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    System.out.println("devtag_track_checkPoint response " + t.getMessage());
                }
            });

        }
    }

    /**
     * Null and size zero are treated alike, which lets callers skip a separate null test on
     * tracker lists.
     */
    public <T> boolean isEmpty(List<T> list) {
        if (null == list || list.size() == 0) {
            return true;
        }
        return false;
    }

    boolean jump = true;

    /**
     * The host listener and the click trackers go first. A non-empty deep link that some activity
     * can handle is opened and its trackers sent. Otherwise a download ad launches the installed
     * app or downloads clickLink. Any other ad hides the close button and opens clickLink in
     * WebViewActivity.
     */
    public void onAdClick() {
        adListener.onAdVideoBarClick();
        clickTrack();
        if (!TextUtils.isEmpty(apiResult.deeplinkUrl) && canOpenDeepLink()) {
            openDeepLink();
            deepLinkTrack();
        } else {
            if (isDownloadAd()) {
                if (!TextUtils.isEmpty(apiResult.appPackageName) && isAppInstall(apiResult.appPackageName, FmMediaPlayerActivity.this)) {
                    launchByPackageName(apiResult.appPackageName);
                } else {
                    System.out.println(tag + "startDownload from onadClick");
                    startDownload(apiResult.clickLink);
                }
            } else {
                mCloseImageView.setVisibility(View.GONE);
                WebViewActivity.openWebviewActivity(FmMediaPlayerActivity.this, apiResult.clickLink);
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null for a package without a launcher activity; that case
     * is only logged.
     */
    public void launchByPackageName(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            System.out.println("APP not found!");
            return;
        }
        startActivity(intent);
    }

    /**
     * A null type is written back as 2, so later reads of apiResult.type see 2 as well. The
     * Integer is unboxed for the comparison, and only 2 counts as a download ad.
     */
    public boolean isDownloadAd() {
        if (apiResult.type == null) {
            apiResult.type = 2;
        }
        return apiResult.type == 2 ? true : false;
    }

    /**
     * Opens deeplinkUrl with ACTION_VIEW in a new task; onAdClick calls this only after
     * canOpenDeepLink confirmed a handler.
     */
    public void openDeepLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiResult.deeplinkUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the same intent openDeepLink will send and checks that at least one activity resolves
     * it, so startActivity does not fail for want of a handler.
     */
    public boolean canOpenDeepLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apiResult.deeplinkUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        return !resolveInfoList.isEmpty();
    }

    /**
     * Fallback end card used for source 2 when no endHtml came with the ad. title, appName,
     * clickLink, icoUrl and the cover URL are joined into the markup exactly as they are, and a
     * null field shows up as the text "null". The cover is empty when video is null. A click
     * handler on the whole body navigates to clickLink, so any tap goes through EWebViewClient.
     */
    public String getEndHtml() {
        String title = apiResult.title;
        String appName = apiResult.appName;
        String clickLink = apiResult.clickLink;

        String endHtml = "<!Doctype html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset='utf-8'>\n" +
                "    <meta id='viewport' name='viewport'\n" +
                "          content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no'>  \n" +
                "    <meta name='msapplication-tap-highlight' content='no'>\n" +
                "    <meta name='apple-mobile-web-app-capable' content='yes'>\n" +
                "    <meta name='apple-mobile-web-app-status-bar-style' content='black'>\n" +
                "    <title> " + title + "</title>\n" +
                "    <style>\n" +
                "        /* 动画 */ @-webkit-keyframes shake{ 0% {-webkit-transform: rotate(12deg);} 20% {-webkit-transform: rotate(-12deg);} 40% {-webkit-transform: rotate(8deg);} 60% {-webkit-transform: rotate(-8deg);} 80% {-webkit-transform: rotate(4deg);} 100% {-webkit-transform: rotate(-4deg);}} @keyframes shake{ 0% {transform: rotate(12deg);} 20% {transform: rotate(-12deg);} 40% {transform: rotate(8deg);} 60% {transform: rotate(-8deg);} 80% {transform: rotate(4deg);} 100% {transform: rotate(-4deg);}}* {margin: 0;padding: 0;box-sizing: border-box}html {width: 100%;height: 100%;font-size: 18px}body {width: 100%;height: 100%;background-color: #fff}#container {position: relative;width: 100%;height: 100%;background-image: url(" + (apiResult.video != null ? apiResult.video.coverUrl : "") + ");background-size: 100% 100%;}#content_container {position: absolute;top: 0;left: 0;width: 100%;height: 100%;}#content_wrapper {position: absolute;left: 0;right: 0;top: 50%;transform: translate(0, -50%);-webkit-transform: translate(0, -50%);}#title,#text {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;text-align: left;padding: 0 4.26vw;color: white;font-size: 3.2vw;word-break: break-all;word-wrap: break-word;}#title {font-size: 4.26vw;font-weight: bold;}#text {visibility: hidden;margin: 1.5vw 0;line-height: 5.6vw;}a {text-decoration: none;}#contentWrapper {width: 100%;vertical-align: middle;width: 90.6vw;margin: auto;font-size: 0;text-align: center;background: rgba(256, 256, 256, 1);}#contentWrapper .wrapper {display: inline-block;width: 100%;}#contentWrapper .icon_container {display: inline-block;width: 100%;}#icon_wrapper {overflow: hidden;position: relative;}#icon {width: 16vw;height: 16vw;margin: 5.33vw auto 3.2vw;border-radius: 2vw;background-size: 100% auto;background-image: url( " + apiResult.icoUrl + ");background-repeat: no-repeat;}#icon_wrapper::after {content: '';position: absolute;width: 100%;height: 0.28vw;background: #eee;bottom: 0;left: 0;transform: scaleY(0.5);-webkit-transform: scaleY(0.5);}#app_container {vertical-align: top;}#appName {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#appDesc {font-family: PingFangSC-Regular, 'Microsoft Yahei', Arial, sans-serif;font-size: 4.27vw;width: 69.3vw;margin: 2vw auto 4.26vw;color: #4a4a4a;}#btn {width: 100%;color: white;text-align: center;width: 42.66vw;height: 11.2vw;margin: auto;margin-top: 3.33vw;margin-bottom: 6vw;}#btn span {display: inline-block;width: 100%;background: #4a90e2;font-size: 4.53vw;line-height: 10.01vw;color: #fff;border-radius: 0.53vw;transform-origin: center center;animation:shake 1s infinite;-webkit-animation:shake 1s infinite;}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div id='container'></div>\n" +
                "<div id='content_container'>\n" +
                "    <div id='content_wrapper'>\n" +
                "        <div id='contentWrapper'>\n" +
                "            <div class='wrapper'>\n" +
                "                <div class='icon_container'>\n" +
                "                    <div id='icon_wrapper'>\n" +
                "                        <div id='icon'></div>\n" +
                "                    </div>\n" +
                "                    <div id='app_container'>                           \n" +
                "                        <div id='appName'>" + appName + "</div>\n" +
                "                        <div id='appDesc'>" + title + "</div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "                <div id='btn'><a href=' " + clickLink + " '><span>立即下载</span></a>\n" +
                "                </div>\n" +
                "            </div>\n" +
                "        </div>\n" +
                "    </div>\n" +
                "</div>\n" +
                "<script>\n" +
                "    document.body.addEventListener('click', function () {" +
                "window.location.href = ' " + clickLink + " ';" +
                "}, false);" +
                "var blur_bg = document.querySelector('#container');\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";
        return endHtml;
    }

    /**
     * Despite its name, this returns true when at least 1000 ms have passed since the previous
     * call, and it always records the current time. Calls at 5000 and 5600 ms return true then
     * false; a third at 6700 ms returns true.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * The body is empty and super is not called, so the back key does nothing here and the ad is
     * left through the close button.
     */
    @Override
    public void onBackPressed() {

    }
}
