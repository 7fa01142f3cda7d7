/*
 * Plays a full-screen rewarded video ad described by a ZhiKeResult passed in the launching Intent,
 * then switches to an HTML end card in a WebView when playback completes, fails, or is not
 * prepared within ten seconds. onCreate binds the views, reports the show, picks a cached video
 * file named by the MD5 of the video URL or else streams the URL, and starts prepareAsync together
 * with a timeout runnable. onPrepared cancels that timeout, starts playback and starts a countdown
 * ticker on the same Handler. Clicks lead either to an APK download through FileDownloader, with
 * bookkeeping in static NotificationUtil maps, or to a landing page in WebViewActivity. The
 * listener is read from the static ZhiKeRewardVideoAD.rewardAdListener, so it has to be set before
 * showActivity is called.
 */
package com.dalsalia.huyusdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.fm.DownloadInfo;
import com.dalsalia.huyusdk.fm.JCResizeTextureView;
import com.dalsalia.huyusdk.fm.NotificationUtil;
import com.dalsalia.huyusdk.fm.RewardAdListener;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;
import com.squareup.picasso.Transformation;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.utils.InstallUtils;
import com.dalsalia.huyusdk.utils.Md5Utils;
import com.dalsalia.huyusdk.utils.PicassoUtils;
import com.dalsalia.huyusdk.zhike.ZhikeUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okio.ByteString;

public class ZhikeMediaPlayerActivity extends AppCompatActivity {

    /**
     * Set to true once the WebView's DownloadListener starts a download; the WebView touch
     * listener returns this value, so from then on touches are consumed and no longer reach the
     * page.
     */
    boolean isDownload = false;
    /**
     * Guards clickTrack so the click stat is sent at most once per activity instance, even though
     * clicks can come from the bar, the download button, URL overrides and page starts.
     */
    boolean hasClicked = false;

    /**
     * Static and written in onCreate; RoundTransform reads it for the icon corner radius, e.g.
     * density 3.0 gives 8 * 3.0 = 24 pixels.
     */
    public static float density;
    /**
     * Read once when the class loads; configWebView and initializeSettings branch on it.
     */
    private static int API = Build.VERSION.SDK_INT;
    public static final String EXTRA_API = "api";
    private JCResizeTextureView mTextureView;
    private View mClickView;
    private ImageView mBackgroundView;
    private ImageView mAdImageView;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private LinearLayout mVideoBarLayout;
    private ImageView mIconImageView;
    private TextView mTitleTextView;
    private TextView mDesTextView;

    private ZhiKeResult zhiKeResult;
    /**
     * Static copy of ZhiKeRewardVideoAD.rewardAdListener taken in onCreate; every ad callback in
     * this activity goes through it.
     */
    private static RewardAdListener adListener;
    private Surface mSurface;
    private SurfaceTexture surfaceTexture;
    private TextView mTickTextView;
    private TextView mDownloadTextView;
    private WebSettings mSettings;
    boolean jump = true;
    /**
     * 1.视频初始化状态下，调用reset()方法后，重置为该状态
     */
    private static final int MEDIA_PLAYER_IDLE = 0x01;

    /**
     * 初始化的状态
     */
    private static final int MEDIA_PLAYER_INITIALIZED = 0x02;

    /**
     * 2.准备中的状态，调用prepareAsync()后进入，准备完成后回调onPrepared()
     */
    private static final int MEDIA_PLAYER_PREPARING = 0x04;
    /**
     * 3.准备完成的状态
     * 3.1 client调用prepare()方法时，异步回调触发，执行回调方法onPrepared()
     */
    private static final int MEDIA_PLAYER_PREPARED = 0x08;
    /**
     * 4.开始播放状态
     * 4.1 从暂停状态恢复时，回到播放状态
     * 4.2 从播放完成状态调用start()时，回到播放状态
     * 4.3 准备完成，调用start()时，进入播放状态
     */
    private static final int MEDIA_PLAYER_STARTED = 0x10;
    /**
     * 5.暂停状态
     * 5.1 播放状态下，调用pause()方法，回到暂停状态
     */
    private static final int MEDIA_PLAYER_PAUSED = 0x20;
    /**
     * 6.停止播放状态
     * 6.1 在多种状态下，调用stop()方法后，就会回到停止状态
     */
    private static final int MEDIA_PLAYER_STOPPED = 0x40;
    /**
     * 7.播放完成状态
     * 7.1 当资源播放到结束的时候会触发播放OnCompletionListener.onCompletion事件，回到播放完成状态
     */
    private static final int MEDIA_PLAYER_PLAYBACK_COMPLETE = 0x80;
    /**
     * 引擎在当前状态下不可用状态
     */
    private static final int MEDIA_PLAYER_STATE_ERROR = 0x00;
    /**
     * Holds one of the flag constants above and gates play, pause, mute, onPause and onResume;
     * PREPARED is replaced by STARTED within the same onPrepared call.
     */
    private int mCurrentState = MEDIA_PLAYER_IDLE;

    /**
     * Time allowed between prepareAsync and onPrepared before mTimeOutRunnable gives up on the
     * video and shows the end card.
     */
    private long mTimeoutMills = 10 * 1000L;

    /**
     * Created with the instance so the listeners can be attached in onCreate; it is released on
     * error, on timeout and in onDestroy.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private String tag = "FullScreenTag";
    private Handler mHandler = new Handler();
    /**
     * Set by onCompletion; together with mTimeout it stops the ticker from rescheduling itself.
     */
    private boolean mComplete = false;
    private boolean mTimeout = false;


    /**
     * Countdown ticker: shows whole seconds left by integer division of the remaining
     * milliseconds, e.g. 15000 - 3400 = 11600 ms gives "11s", and reposts itself every 500 ms
     * until playback completes or the timeout has fired.
     */
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTickTextView.setText((mMediaPlayer.getDuration() - mMediaPlayer.getCurrentPosition()) / 1000 + "s");
            if (!mComplete && !mTimeout) {
                mHandler.postDelayed(this, 500L);
            }
        }
    };
    private ImageView mCloseImageView = null;
    private ImageView mMuteImageView;
    private boolean isMute = false;
    /**
     * Runs when the video is not prepared within mTimeoutMills, and is also called directly when
     * setDataSource throws; it sets mTimeout so the ticker stops, reports a video error, releases
     * the player and shows the end card.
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
     * The result travels as a Serializable extra under EXTRA_API and is read back with
     * getSerializableExtra in onCreate.
     */
    public static void showActivity(Activity activity, ZhiKeResult api) {
        Intent intent = new Intent(activity, ZhikeMediaPlayerActivity.class);
        intent.putExtra(EXTRA_API, api);
        activity.startActivity(intent);
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; onCreate uses it to name
     * the cached video file.
     */
    public static String key(String key) {
        ByteString byteString = ByteString.encodeUtf8(key);
        return byteString.md5().hex();
    }

    /**
     * 通过包名判断是否有app
     *
     * @param packageName 包名
     * @return 是否有app
     */
    public static boolean isAppInstall(String packageName, Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed; that is
        // caught and the method returns false.
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Static, so the click interval is shared by every instance and caller.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * 距上次调用是否已超过最小点击间隔
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on FileDownloader's own logging before any download can start.
        FileDownloadLog.NEED_LOG = true;
        // Marks the ad as on screen; onDestroy sets it back to false.
        ZhiKeRewardVideoAD.isVideoShowing = true;
        setContentView(R.layout.hys_mediaplayer);
        density = this.getResources().getDisplayMetrics().density;

        // Copied before any listener is registered, because the click, close, error and completion
        // handlers all call it.
        adListener = ZhiKeRewardVideoAD.rewardAdListener;

        mTextureView = (JCResizeTextureView) findViewById(R.id.hys_video_view);
        mClickView = findViewById(R.id.hys_click_view);
        mBackgroundView = (ImageView) findViewById(R.id.hys_background);
        mAdImageView = (ImageView) findViewById(R.id.hys_ad_iv);
        mProgressBar = (ProgressBar) findViewById(R.id.hys_video_progress);
        mWebView = (WebView) findViewById(R.id.hys_webview);
        mVideoBarLayout = (LinearLayout) findViewById(R.id.hys_video_bar);
        mIconImageView = (ImageView) findViewById(R.id.hys_icon_iv);
        mTitleTextView = (TextView) findViewById(R.id.hys_video_title);
        mDesTextView = (TextView) findViewById(R.id.hys_video_des);
        mCloseImageView = (ImageView) findViewById(R.id.hys_close_iv);
        mMuteImageView = (ImageView) findViewById(R.id.hys_mute_iv);

        zhiKeResult = (ZhiKeResult) getIntent().getSerializableExtra(EXTRA_API);

        // The play button only works once playback has begun; after start the current surface is
        // passed to the player again.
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
        findViewById(R.id.hys_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState != MEDIA_PLAYER_STARTED && mCurrentState != MEDIA_PLAYER_PAUSED) {
                    return;
                }
                mMediaPlayer.pause();
            }
        });
        // Without a result only the play and pause buttons are wired; the rest of the screen stays
        // as the layout defines it.
        if (zhiKeResult == null) {
            return;
        }
        if (!TextUtils.isEmpty(zhiKeResult.getIconUrl())) {
            PicassoUtils.load(zhiKeResult.getIconUrl()).fit().centerCrop().transform(new RoundTransform()).into(mIconImageView);
        }
        // With both title and text, each goes on one line and the description loses its top
        // margin; otherwise the title row is hidden and the description shows the title, or the
        // text when the title is empty, over two lines.
        if (!TextUtils.isEmpty(zhiKeResult.getTitle()) && !TextUtils.isEmpty(zhiKeResult.getText())) {
            mTitleTextView.setMaxLines(1);
            mDesTextView.setMaxLines(1);
            mTitleTextView.setText(zhiKeResult.getTitle());
            mDesTextView.setText(zhiKeResult.getText());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDesTextView.getLayoutParams();
            layoutParams.topMargin = 0;
        } else {
            mTitleTextView.setText("");
            mTitleTextView.setVisibility(View.GONE);
            String des = TextUtils.isEmpty(zhiKeResult.getText()) ? "" : zhiKeResult.getText();
            String title = TextUtils.isEmpty(zhiKeResult.getTitle()) ? des : zhiKeResult.getTitle();
            mDesTextView.setMaxLines(2);
            mDesTextView.setText(title);
        }
        videoImpTrack();

        // Taps are ignored until playback has started; volume toggles between 0 and 1 on both
        // channels and the icon follows.
        mMuteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentState == MEDIA_PLAYER_STARTED || mCurrentState == MEDIA_PLAYER_PAUSED) {
                    if (isMute) {
                        // switch to unmute
                        isMute = false;
                        mMediaPlayer.setVolume(1F, 1F);
                        mMuteImageView.setImageResource(R.mipmap.hys_fm_unmute);
                        unmuteTrack();
                    } else {
                        // switch to mute
                        isMute = true;
                        mMediaPlayer.setVolume(0F, 0F);
                        mMuteImageView.setImageResource(R.mipmap.hys_fm_mute);
                        muteTrack();
                    }
                }
            }
        });
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adListener.onAdClose();
                videoCloseTrack();
                finish();
            }
        });
        configWebView();

        // A missing listener ends the activity before the show is reported or playback is set up.
        if (adListener == null) {
            finish();
            return;
        } else {
            adListener.onAdShow();
            // Reports the show through ZhikeUtils, reusing the request object stored in the
            // result.
            ZhikeUtils.zhikeStatRequest(2, zhiKeResult.getZhiKeRequest(), zhiKeResult, 1, "");
        }

        // Logging calls isFastClick, which also updates the shared lastClickTime; the return value
        // consumes the touch only after a download has begun.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtil.e("isFastClick:" + isFastClick());
                return isDownload;
            }
        });

        // If the ad's app package is already installed it is launched instead of downloaded;
        // otherwise the file is fetched with startDownload and isDownload is set.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                adListener.onAdVideoBarClick();

                if (!TextUtils.isEmpty(zhiKeResult.appPackageName)) {
                    boolean appInstalled = isAppInstall(zhiKeResult.appPackageName, ZhikeMediaPlayerActivity.this);
                    if (appInstalled) {
                        launchByPackageName(zhiKeResult.appPackageName);
                        return;
                    }
                }
                System.out.println(tag + "startDownload from webview");
                startDownload(url);
                System.out.println(tag + "onDownloadStart " + url);
                isDownload = true;
            }
        });

        // Shown as a placeholder until onPrepared hides it.
        PicassoUtils.load(zhiKeResult.getImageUrl()).into(mBackgroundView);
        mTickTextView = (TextView) findViewById(R.id.hys_video_tick);
        mTickTextView.setVisibility(View.GONE);
        mTickTextView.setText("");
        mDownloadTextView = (TextView) findViewById(R.id.hys_video_download);
        // The button label depends on isDownloadAd, matching the branch onAdClick takes.
        mDownloadTextView.setText(isDownloadAd() ? "立即下载" : "查看详情");
        // One listener for the button, the click overlay and the video bar, so all three take the
        // same onAdClick path.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        };
        mDownloadTextView.setOnClickListener(onClickListener);
        mClickView.setOnClickListener(onClickListener);
        mVideoBarLayout.setOnClickListener(onClickListener);
        // The screen stays on during playback; showEndCardHtml clears the flag.
        keepScreenOn();
        // Removes the ticker and the pending timeout first so neither runs against the released
        // player; returning true tells MediaPlayer the error was handled, so OnCompletionListener
        // is not called afterwards.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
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

        // The Surface is built from the TextureView's texture when it becomes available and handed
        // to the player, which may happen before or after preparation starts.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                System.out.println("jiangbin onSurfaceTextureAvailable " + surfaceTexture);
                try {
                    ZhikeMediaPlayerActivity.this.surfaceTexture = surfaceTexture;
                    mSurface = new Surface(surfaceTexture);
                    mMediaPlayer.setSurface(mSurface);
                } catch (Exception e) {
                    System.out.println("jiangbin onSurfaceTextureAvailable " + e);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                System.out.println("jiangbin onSurfaceTextureDestroyed " + surfaceTexture);
                // The texture view releases the texture; the surface made from it is released here.
                mSurface.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });


        // The cache file is "<md5 of video URL>.0" in the video directory; if it exists the video
        // plays from disk, else it streams from the URL. If setDataSource fails, the timeout path
        // runs at once and onCreate returns before prepareAsync.
        String key = key(zhiKeResult.getVideoUrl());
        String dir = AppDirHelper.getVideoDirectory();
        File d = new File(dir);
        final File f = new File(d, key + ".0");
        if (f.exists()) {
            try {
                mMediaPlayer.setDataSource(f.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(tag + " setDataSource " + e);
                mTimeOutRunnable.run();
                return;
            }
        } else {
            try {
                mMediaPlayer.setDataSource(zhiKeResult.getVideoUrl());
            } catch (IOException e) {
                System.out.println(tag + " setDataSource " + e);
                mTimeOutRunnable.run();
                return;
            }
        }
        // Completion shows the end card, then reports video complete and a reward verification
        // with the arguments true, 1 and an empty string.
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
        // Cancels the pending timeout first, hides the placeholder and spinner, starts playback,
        // shows the initial countdown and schedules the ticker.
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
                mHandler.postDelayed(runnable, 500L);
            }
        });
        // All listeners are registered before this call so none of the asynchronous callbacks can
        // be missed; the timeout is posted right after.
        mMediaPlayer.prepareAsync();
        mHandler.postDelayed(mTimeOutRunnable, mTimeoutMills);
        // The end card HTML is loaded now into the WebView, which showEndCardHtml makes visible
        // later.
        mWebView.loadDataWithBaseURL(null, zhiKeResult.getEndCardHtml(), "text/html", "UTF-8", null);
    }

    /**
     * The APK path is the MD5 of the download URL inside the download directory; if that file
     * already exists it is installed straight away with no new download.
     */
    private void startDownload(String downloadUrl) {
        // 下载保存的文件名
        final String dir = AppDirHelper.getDownloadDirectory();
        String md5 = Md5Utils.string2MD5(downloadUrl);
        final File f = new File(dir, md5);
        if (f.exists()) {
            //install
            InstallUtils.installAPK(ZhikeMediaPlayerActivity.this, f);
            return;
        }
        System.out.println(tag + "startDownload " + downloadUrl);
        FileDownloader.setup(ZhikeMediaPlayerActivity.this);
        // The int key for the NotificationUtil maps is the hash code of the MD5 string; an entry
        // in downloadingMap means that URL is already being downloaded, so only a toast is shown.
        final int hashCode = md5.hashCode();
        // 已在下载中则不重复下载
        DownloadInfo find = NotificationUtil.downloadingMap.get(hashCode);
        if (find != null) {
            Toast.makeText(ZhikeMediaPlayerActivity.this, "已经在下载了~", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(ZhikeMediaPlayerActivity.this, "开始下载~", Toast.LENGTH_SHORT).show();
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        // The same DownloadInfo goes into both maps; downloadingMap loses the entry on completion,
        // downloadInfoMap keeps it.
        NotificationUtil.downloadInfoMap.put(hashCode, downloadInfo);
        NotificationUtil.downloadingMap.put(hashCode, downloadInfo);
        downloadInfo.downloadUrl = downloadUrl;
        downloadInfo.downloadName = zhiKeResult.appName;
        final NotificationUtil notificationUtil = new NotificationUtil(ZhikeMediaPlayerActivity.this);
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl)
                .setPath(f.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload pending " + soFarBytes + " total " + totalBytes);

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload progress " + soFarBytes + " total " + totalBytes);
                        notificationUtil.updateProgress(hashCode);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        System.out.println("jiangbindownload completed ");
                        notificationUtil.updateProgress(hashCode);
                        // On completion the package name read from the APK is mapped to its URL in
                        // packagePathMap, the key leaves downloadingMap, and installation runs on
                        // a new thread.
                        String packageName = NotificationUtil.getPackageNameFromApk(ZhikeMediaPlayerActivity.this, task.getPath());
                        NotificationUtil.packagePathMap.put(packageName, task.getUrl());
                        System.out.println("jiangbindownload completed " + packageName + " " + task.getUrl());
                        NotificationUtil.downloadingMap.remove(hashCode);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                InstallUtils.installAPK(ZhikeMediaPlayerActivity.this, new File(task.getPath()));
                            }
                        }).start();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        System.out.println("jiangbindownload paused ");
                        notificationUtil.updateProgress(hashCode);
                    }

                    // On failure a toast is shown and NotificationUtil.cancel is called with the
                    // same key.
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // 下载失败
                        System.out.println("jiangbindownload error " + e);
                        Toast.makeText(ZhikeMediaPlayerActivity.this, "下载失败~", Toast.LENGTH_SHORT).show();
                        NotificationUtil.cancel(hashCode);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        System.out.println("jiangbindownload warn ");
                    }
                });
        // The file and task are stored on the DownloadInfo before start, so listener callbacks
        // that look it up by key find both.
        downloadInfo.downloadFile = f;
        downloadInfo.downloadTask = task;
        downloadInfo.downloadTask.start();
    }


    /**
     * Empty on purpose: the back key does nothing, so the activity is left only through finish(),
     * from the close button or when the listener is missing.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only a running video is paused; the state change lets onResume know to restart it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCurrentState == MEDIA_PLAYER_STARTED) {
            System.out.println("jiangbin -- onPause");
            mMediaPlayer.pause();
            mCurrentState = MEDIA_PLAYER_PAUSED;
        }
    }

    /**
     * Restarts only what onPause paused, so a finished or failed video is not started again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentState == MEDIA_PLAYER_PAUSED) {
            System.out.println("jiangbin -- resume");
            mMediaPlayer.start();
            mCurrentState = MEDIA_PLAYER_STARTED;
        }
    }

    /**
     * Removes both runnables so neither touches the released player after the activity is gone,
     * then clears the showing flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("jiangbin -- onDestroy");
        mHandler.removeCallbacks(this.runnable);
        mHandler.removeCallbacks(mTimeOutRunnable);
        mMediaPlayer.release();
        ZhiKeRewardVideoAD.isVideoShowing = false;
    }


    /**
     * Used on completion, error and timeout: hides the video controls, shows the close button and
     * the preloaded end card, and lets the screen turn off.
     */
    private void showEndCardHtml() {
        System.out.println("jiangbin showEndcard");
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
     * Installs EWebViewClient to route link clicks, makes the WebView non-focusable, and clears
     * its background with the call that exists on the running API level.
     */
    private void configWebView() {
        mWebView.setWebViewClient(new EWebViewClient());
        mWebView.setFocusableInTouchMode(false);
        mWebView.setFocusable(false);
        mWebView.setAnimationCacheEnabled(false);
        mWebView.setDrawingCacheBackgroundColor(0);
        mWebView.setDrawingCacheEnabled(true);

        if (API > 15) mWebView.setBackground(null);
        else mWebView.setBackgroundDrawable(null);

        mWebView.setWillNotCacheDrawing(false);
        mWebView.setSaveEnabled(true);
        mSettings = mWebView.getSettings();
        initializeSettings(mSettings);
    }

    @SuppressWarnings("deprecation")
    private void initializeSettings(WebSettings mSettings) {

        mSettings.setDatabaseEnabled(true);
        mSettings.setAppCacheEnabled(true);
        mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mSettings.setDomStorageEnabled(true);
        mSettings.setAllowFileAccess(true);
        mSettings.setAllowContentAccess(true);
        if (API > 16) {
            mSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        //设置是否支持缩放
        mSettings.setSupportZoom(true);
        //设置是否应使用其内置的缩放机制
        mSettings.setBuiltInZoomControls(true);
        //设置是否显示缩放按钮，支持缩放为真
        mSettings.setDisplayZoomControls(false);
        //设置是否应启用对“视口”HTML meta标记的支持或应使用宽视口
        mSettings.setUseWideViewPort(true);
        //设置WebView是否以概览模式加载页面，即缩小内容以适合屏幕宽度
        mSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mSettings.setPluginState(WebSettings.PluginState.ON);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (API < 18) {
            mSettings.setSavePassword(true);
        }
        mSettings.setSaveFormData(true);
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mSettings.setJavaScriptEnabled(true);
    }


    /**
     * For download ads it returns false so the WebView loads every URL itself and downloads reach
     * the DownloadListener. Otherwise any URL starting with "http" (which covers https) opens in
     * WebViewActivity and is consumed, and loading the ad's click URL also counts as a click.
     */
    class EWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isDownloadAd()) {
                return false;
            }
            if (url.startsWith("http") || url.startsWith("https")) {
                System.out.println("jiangbin shouldOverrideUrlLoading " + url);
                WebViewActivity.openWebviewActivity(ZhikeMediaPlayerActivity.this, url);
                if (url.equals(zhiKeResult.getClkUrl())) {
                    adListener.onAdVideoBarClick();
                    clickTrack();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (url.equals(zhiKeResult.getClkUrl())) {
                adListener.onAdVideoBarClick();
                clickTrack();
            }
        }
    }

    /**
     * Sends the click stat through ZhikeUtils the first time only, using the flag hasClicked.
     */
    public void clickTrack() {
        if (!hasClicked) {
            hasClicked = true;
            ZhikeUtils.zhikeStatRequest(3, zhiKeResult.getZhiKeRequest(), zhiKeResult, 1, "");
        }
    }

    public void deepLinkTrack() {
    }


    public void videoCloseTrack() {

    }

    public void videoErrorTrack() {
    }

    public void videoImpTrack() {
    }

    public void unmuteTrack() {
    }

    public void muteTrack() {
    }

    /**
     * A click type of 1 marks a download ad; it decides the button label, the onAdClick branch and
     * EWebViewClient's behaviour.
     */
    public boolean isDownloadAd() {
        return zhiKeResult.getClkType() == 1;
    }

    /**
     * Always reports the click first; download ads fetch the click URL as an APK, other ads hide
     * the close button and open the click URL in WebViewActivity.
     */
    public void onAdClick() {
        adListener.onAdVideoBarClick();
        clickTrack();
        if (isDownloadAd()) {
            System.out.println(tag + "startDownload from onadClick");
            startDownload(zhiKeResult.getClkUrl());
        } else {
            mCloseImageView.setVisibility(View.GONE);
            WebViewActivity.openWebviewActivity(ZhikeMediaPlayerActivity.this, zhiKeResult.getClkUrl());
        }

    }

    public <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }


    /**
     * 利用包名启动指定app
     *
     * @param packageName 包名
     */
    public void launchByPackageName(String packageName) {
        Intent mIntent = ZhikeMediaPlayerActivity.this.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (mIntent == null) {
            System.out.println("APP not found!");
            return;
        }
        startActivity(mIntent);
    }


    /**
     * Rounds the corners of an icon for Picasso: an anti-aliased rounded rect of radius 8 *
     * density is drawn first, then the source is drawn with SRC_ATOP so it shows only where the
     * rect put pixels.
     */
    static class RoundTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {

            int width = source.getWidth();
            int height = source.getHeight();

            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), 8 * density, 8 * density, paint);

            Paint paint2 = new Paint();

            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

            canvas.drawBitmap(source, 0f, 0f, paint2);
            // Picasso expects the input bitmap to be recycled when a transformation returns a
            // different bitmap.
            source.recycle();
            return output;
        }


        /**
         * Picasso combines this key with the request to cache the rounded result separately from
         * the plain image.
         */
        @Override
        public String key() {
            return "roundcorner";
        }
    }


}
