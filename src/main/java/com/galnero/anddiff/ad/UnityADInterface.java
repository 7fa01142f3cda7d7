/*
 * Static bridge between a Unity game and the ad SDK: init stores the activity that every later
 * load and show uses, so it has to run first. preLoadVideoAD caches a rewarded video and reports
 * its events to Unity's "Response" object as JSON carrying an integer scriptHandler, which the
 * game can replace through the register methods; playVideoAd then shows that cached ad on the main
 * thread. playVideoAdOnline instead loads an online video and shows it as soon as it arrives,
 * sending fixed ResultString texts to OnVideoAdCallback. Splash ads load into a caller's container
 * and only log.
 */
package com.galnero.anddiff.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galnero.anddiff.MyApp;
import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.bean.ResultString;
import com.teldevel.unity.utils.GsonUtils;
import com.teldevel.unity.utils.L;
import com.unity3d.player.UnityPlayer;
import com.dalsalia.huyusdk.SplashAD;
import com.dalsalia.huyusdk.VideoAD;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;

import java.util.ArrayList;
import java.util.List;

public class UnityADInterface {
    private static final String TAG = UnityADInterface.class.getSimpleName();

    /**
     * Null until init runs; of the uses here, only the online auto-play checks it before use.
     */
    private static Activity mActivity = null;

    /**
     * Runtime permission checks exist from API level 23, so checkAndRequestPermission does nothing
     * on older devices.
     */
    private static final int SDK_VERSION = 23;

    private static int m_width = 0;
    private static int m_height = 0;

    /**
     * Default scriptHandler ids sent to Unity until the game registers its own; all are negative.
     */
    private static final int VIDEO_AD_ON_REWARD = -102;

    private static final int VIDEO_AD_LIMITED = -103;

    private static final int VIDEO_AD_CACHED_FINISH = -104;

    private static final int VIDEO_AD_ON_SHOW = -105;

    private static final int VIDEO_AD_ON_BAR_CLICK = -107;

    private static final int VIDEO_AD_ON_CLOSE = -108;

    private static final int VIDEO_AD_ON_COMPLETE = -109;

    private static final int VIDEO_AD_ON_NO_AD = -111;


    //default register callback function
    private static int videoAdonReward = VIDEO_AD_ON_REWARD;

    /**
     * These ids are read each time an event fires, so a register call affects every event after
     * it, including those of an ad that is already loading.
     */
    private static int videoAdLimitedCallbackFunction = VIDEO_AD_LIMITED;

    private static int videoAdCacheFinishFunction = VIDEO_AD_CACHED_FINISH;

    private static int videoAdonShow = VIDEO_AD_ON_SHOW;

    private static int videoAdonBarClick = VIDEO_AD_ON_BAR_CLICK;

    private static int videoAdonClose = VIDEO_AD_ON_CLOSE;

    private static int videoAdonComplete = VIDEO_AD_ON_COMPLETE;

    private static int videoAdonNoAD = VIDEO_AD_ON_NO_AD;

    /**
     * Sent as the SDK user ID by the video and splash slots in this class; init logs it beside
     * MyApp.userid.
     */
    private static String mediaUserId = "";

    /**
     * An onNoAD message equal to this text is reported to Unity as a display-limit hit ("1"); any
     * other message as "0".
     */
    private static final String EXCEEDING_LIMITS = "超过展示次数";

    /**
     * Sets the static VideoAD multi-load option to 2 along with storing the activity.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        VideoAD.setForbiddenMultiLoad(2);
        Log.d(TAG, "UnityADInterface userID:" + MyApp.userid + "aduserID:" + mediaUserId);
    }


    /**
     * 检查和动态请求权限
     */
    private static void checkAndRequestPermission() {
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if (android.os.Build.VERSION.SDK_INT >= SDK_VERSION) {
            List<String> lackedPermission = new ArrayList<String>();
            if (!(mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (!(mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (!(mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // 权限都已经有了
            if (lackedPermission.size() == 0) {
                Log.d(TAG, "all permission is OK");
            } else {
                // 请求所缺少的权限
                String[] requestPermissions = new String[lackedPermission.size()];
                // The array is sized to the list so toArray fills it in place; 1024 is the request
                // code the activity's permission result will carry.
                lackedPermission.toArray(requestPermissions);
                mActivity.requestPermissions(requestPermissions, 1024);
            }
        }
    }


    //缓存视频广告
    public static void preLoadVideoAD() {
        // Skips the load when the SDK already reports a video for this mid, so repeated calls
        // don't start a second load.
        if (!isHasVideoAd()) {
            Log.d(TAG, "preloadVideoGameAdMid:" + ConstString.videoAdMidGame);
            // Offline slot (setOnlineVideo(false)) for one ad with reward amount 3, keyed by the
            // game's video mid that playVideoAd and isHasVideoAd also use.
            ADSlot adSlot = new ADSlot.Builder()
                    .setAppId(ConstString.adAppId)
                    .setAppKey(ConstString.adAppKey)
                    .setGameUserId(String.valueOf(MyApp.userid))
                    .setMid(ConstString.videoAdMidGame)
                    .setImageAcceptedSize(1080, 1920)
                    .setOnlineVideo(false)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setUserID(mediaUserId)
                    .setOrientation(2)
                    .setMediaExtra("media_extra")
                    .setGameAppId(ConstString.appID)
                    .build();
            IVideoADListener listener = new IVideoADListener() {
                // The loader is not kept; the cached ad is reached later by mid through
                // VideoAD.hasVideoAD and showVideoAD.
                @Override
                public void onADLoaded(IVideoAD adLoader) {

                }

                @Override
                public void onAdShow() {
                    onVideoAdEvent(videoAdonShow, "cacheVideoShow");
                }

                @Override
                public void onAdVideoBarClick() {
                    onVideoAdEvent(videoAdonBarClick, "cacheVideoBarClick");
                }

                @Override
                public void onAdClose() {
                    onVideoAdEvent(videoAdonClose, "cacheVideoClose");
                }

                @Override
                public void onVideoComplete() {
                    onVideoAdEvent(videoAdonComplete, "cacheVideoComplete");
                }

                // Each event of a preloaded ad reaches Unity under the handler id it registered.
                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                    // Only a verified reward reaches Unity, under the reward handler (default
                    // -102); the amount and name arguments are not passed on.
                    if (b) {
                        onVideoAdReward("cacheVideoReward");
                    }
                }

                @Override
                public void onNoAD(ADError error) {
                    //调用unity的callback函数
                    if (error.getMessage().equals(EXCEEDING_LIMITS)) {
                        onVideoLimited("1");
                    } else {
                        onVideoLimited("0");
                    }
                }

                @Override
                public void onADCached() {
                    //调用unity的callback函数
                    if (VideoAD.hasVideoAD(ConstString.videoAdMidGame)) {
                        onVideoCacheFinish("videoCacheFinish");
                    } else {
                        onVideoCacheFinish("noCacheVideo");
                    }
                }
            };
            // A new VideoAD per load; the listener above, not this object, carries the result.
            VideoAD videoAD = new VideoAD();
            videoAD.loadVideoAD(mActivity, adSlot, listener);
        }
    }

    /**
     * Last loader delivered to playVideoAdOnline, read by the posted show runnable; each online
     * load overwrites it.
     */
    public static IVideoAD longLiveVideoAD;
    public static IVideoAD longLiveVideoADOnline;

    /**
     * 加载在线视频广告，加载完成后自动播放
     *
     * @param spotId 广告位 ID
     */
    public static void playVideoAdOnline(String spotId) {
        // A non-numeric or null spotId falls back to 0 because the parse error is swallowed; for
        // example "abc" gives spot 0 and "30001" gives 30001.
        int spotIdInt = 0;
        try {
            spotIdInt = Integer.parseInt(spotId);
        } catch (Exception e) {

        }

        Log.d(TAG, "prayVideoOnlineGameAdMid:" + ConstString.videoAdMidGame);
        // Same slot as the preload except that online video is on and the parsed spot id is set.
        ADSlot adSlot = new ADSlot.Builder()
                .setAppId(ConstString.adAppId)
                .setAppKey(ConstString.adAppKey)
                .setGameUserId(String.valueOf(MyApp.userid))
                .setMid(ConstString.videoAdMidGame)
                .setImageAcceptedSize(1080, 1920)
                .setOnlineVideo(true)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setRewardName("金币")
                .setRewardAmount(3)
                .setUserID(mediaUserId)
                .setOrientation(2)
                .setMediaExtra("media_extra")
                .setGameAppId(ConstString.appID)
                .setSpotId(spotIdInt)
                .build();
        IVideoADListener videoADListener = new IVideoADListener() {
            @Override
            public void onADLoaded(IVideoAD adLoader) {
                // Stored, then shown on the main thread; if the activity is null or destroyed by
                // then the show is skipped and Unity is not told.
                longLiveVideoAD = adLoader;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && !mActivity.isDestroyed()) {
                            longLiveVideoAD.showVideoAD(mActivity);
                        }
                    }
                });
            }

            @Override
            public void onAdShow() {
                //广告展示
                L.i("MainActivity", "playVideoAdOnline : onAdShow");
                // Online-ad events go to OnVideoAdCallback as fixed ResultString texts with code
                // 0, not through the registered handler ids.
                UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "beginPlaying")));
            }

            @Override
            public void onAdVideoBarClick() {
                L.i("MainActivity", "playVideoAdOnline : onAdVideoBarClick");
                UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "clicked")));
            }

            @Override
            public void onAdClose() {
                L.i("MainActivity", "playVideoAdOnline : onAdClose");
                UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "videoClosed")));

            }

            @Override
            public void onVideoComplete() {
                L.i("MainActivity", "playVideoAdOnline : onVideoComplete");
                UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "playComplete")));

            }

            @Override
            public void onRewardVerify(boolean b, int i, String s) {
                L.i("MainActivity", "playVideoAdOnline : onRewardVerify");
                // As with the preload, an unverified reward sends nothing.
                if (b) {
                    UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "getReward")));
                }
            }

            @Override
            public void onNoAD(ADError error) {
                L.i("MainActivity", "playVideoAdOnline : onNoAD");
                // A no-ad result sends two messages: "playFail" on OnVideoAdCallback, then the
                // limit flag on OnAdCallback under the limited handler.
                UnityPlayer.UnitySendMessage("Response", "OnVideoAdCallback", GsonUtils.toJson(new ResultString(0, "playFail")));
                //调用unity的callback函数
                if (error.getMessage().equals(EXCEEDING_LIMITS)) {
                    onVideoLimited("1");
                } else {
                    onVideoLimited("0");
                }
            }

            @Override
            public void onADCached() {
                L.i("MainActivity", "playVideoAdOnline : onADCached");
            }
        };
        VideoAD videoAD = new VideoAD();
        videoAD.loadVideoAD(mActivity, adSlot, videoADListener);
    }

    /**
     * Each register method replaces the id Unity receives for one event type; a later call
     * overwrites the earlier one.
     */
    public static void registerVideoAdRewardCallback(int function) {
        videoAdonReward = function;
    }

    public static void registerVideoAdCacheFinish(int function) {
        videoAdCacheFinishFunction = function;
    }

    public static void registerVideoAdLimited(int function) {
        videoAdLimitedCallbackFunction = function;
    }

    public static void registerVideoAdClose(int function) {
        videoAdonClose = function;
    }

    public static void registerVideoAdNoAd(int function) {
        videoAdonNoAD = function;
    }

    public static void registerVideoAdComplete(int function) {
        videoAdonComplete = function;
    }

    public static void registerVideoAdonShow(int function) {
        videoAdonShow = function;
    }

    public static void registerVideoAdonBarClick(int function) {
        videoAdonBarClick = function;
    }

    private static void onVideoAdReward(String param) {
        onVideoAdEvent(videoAdonReward, param);
    }

    /**
     * Wraps an event as {"scriptHandler": id, "param": text} for Unity's Response.OnAdCallback;
     * for example a preloaded ad closing with no handler registered sends scriptHandler -108 and
     * param "cacheVideoClose".
     */
    private static void onVideoAdEvent(int scriptHandler, String param) {
        JSONObject rst_msg = new JSONObject();
        rst_msg.put("scriptHandler", scriptHandler);
        rst_msg.put("param", param);

        UnityPlayer.UnitySendMessage("Response", "OnAdCallback", rst_msg.toString());
    }

    /**
     * Same message shape, with the limited handler id filled in; param is "1" for a display-limit
     * hit and "0" otherwise.
     */
    private static void onVideoLimited(String param) {
        JSONObject rst_msg = new JSONObject();
        rst_msg.put("scriptHandler", videoAdLimitedCallbackFunction);
        rst_msg.put("param", param);

        UnityPlayer.UnitySendMessage("Response", "OnAdCallback", rst_msg.toString());
    }

    /**
     * Same message shape under the cache-finish handler (default -104).
     */
    private static void onVideoCacheFinish(String param) {
        JSONObject rst_msg = new JSONObject();
        rst_msg.put("scriptHandler", videoAdCacheFinishFunction);
        rst_msg.put("param", param);

        UnityPlayer.UnitySendMessage("Response", "OnAdCallback", rst_msg.toString());
    }

    /**
     * Shows whatever the SDK holds under the game's video mid, the mid preLoadVideoAD caches
     * under; posting keeps the show on the main thread whichever thread Unity calls from.
     */
    public static void playVideoAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            VideoAD videoAD = new VideoAD();
            videoAD.showVideoAD(ConstString.videoAdMidGame, mActivity);
        });
    }

    /**
     * True when the SDK reports a video ready for the game's video mid; preLoadVideoAD uses it to
     * avoid reloading.
     */
    public static boolean isHasVideoAd() {
        return VideoAD.hasVideoAD(ConstString.videoAdMidGame);
    }

    /**
     * 创建一个开屏广告
     */
    public static void getPortSplashAd(ViewGroup adContainer) {
        // This splash uses the literal mid "911", spot 0 and mediaUserId as the SDK user ID, and
        // on no ad it logs the SDK's error message.
        ADSlot.Builder adSlotBuilder = new ADSlot.Builder();
        adSlotBuilder.setAppId(ConstString.adAppId)
                .setAppKey(ConstString.adAppKey)
                .setMid("911")
                .setShowTick(true)
                .setImageAcceptedSize(1080, 1920)
                .setGameUserId(String.valueOf(MyApp.userid))
                .setUserID(mediaUserId)
                .setGameAppId(ConstString.appID)
                .setSpotId(0);
        SplashAD splashAD = new SplashAD();
        splashAD.loadSplashAD(mActivity, adContainer, adSlotBuilder.build(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.d(TAG, "splashBackDismiss");
            }

            @Override
            public void onNoAD(ADError adError) {
                Log.d(TAG, "splashBackNOAD ：" + adError.getMessage());
            }

            @Override
            public void onADPresent() {
                Log.d(TAG, "splashBackPresent");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "splashBackClicked");
            }

            @Override
            public void onADTick(long l) {
                Log.d(TAG, "splashBackTick:" + l);
            }
        });
    }
}
