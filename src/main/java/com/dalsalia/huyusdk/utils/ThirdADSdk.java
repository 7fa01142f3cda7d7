/*
 * Registers the ad slot ids (sids) this SDK accepts, and for each one the fully qualified name of
 * the loader class that serves it. All of it is filled once by the static block when the class
 * loads. VALID_SID lists the accepted sids and SID_MAP maps a sid to its loader class name.
 * PORTRAIT_SPLASH_SID_MAP gives a second splash loader name for some sids, and
 * SUPPORT_ONLINE_PLAY_VIDEO marks certain video sids. CLAZZ_SID_MAP is derived last by inverting
 * SID_MAP, so it depends on every SID_MAP entry being put first. isSdkValid checks a SdkSource's
 * sid against VALID_SID and checks the shape of its key.
 */
package com.dalsalia.huyusdk.utils;

import android.text.TextUtils;

import com.dalsalia.huyusdk.bean.SdkSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 第三方sdk相关slotID配置，也在此处
 */
public class ThirdADSdk {

    public static final String CHANNEL_TYPE = "0";
    // 穿山甲
    public static final int BYTEDANCE_SPLASH_SID = 3;
    /**
     * Each sid constant is used as a map key in the static block below. Sids are grouped by ad
     * network, not by value, so check every group for an equal number before adding one, because a
     * repeated value would overwrite the earlier map entries.
     */
    public static final int BYTEDANCE_REAL_SPLASH_SID = 7;
    public static final int BYTEDANCE_VIDEO_SID = 5;
    public static final int BYTEDANCE_BANNER_SID = 23;
    public static final int BYTEDANCE_INTERSTITIAL_SID = 29;
    public static final int BYTEDANCE_FULL_SCREEN_VIDEO = 74;// PTR 横版全屏视频
    public static final int BYTEDANCE_FEED_VIDEO = 75;// 模版自渲染信息流
    public static final int BYTEDANCE_FULL_SCREEN_VIDEO2 = 89;// LSC 全屏视频广告

    // 穿山甲模版自渲染广告位
    public static final int BYTEDANCE_EXPRESS_BANNER = 83;
    public static final int BYTEDANCE_EXPRESS_INTER = 84;

    // 穿山甲信息流自渲染
    public static final int BYTE_DANCE_NEWS_FEED = 102;// 配置穿山甲信息流广告，兼容展示穿山甲渠道的模版自渲染或原生自渲染信息流


    // 腾讯
    public static final int TENCENT_SPLASH_SID = 1;
    public static final int TENCENT_VIDEO_SID = 26;
    public static final int TENCENT_INTERSTITIAL_SID = 24;
    public static final int TENCENT_BANNER_SID = 25;
    public static final int TENCENT_REAL_SPLASH_SID = 28;
    public static final int TENCENT_BANNER_RENDER = 58;// 模版渲染 banner 32*50
    public static final int TENCENT_SPLASH_NATIVE_UNIFIED_SID = 57;//优量汇原生模板开屏广告
    public static final int TENCENT_INTER_RENDER = 59; // 模版渲染 插屏
    public static final int TENCENT_UNIFIED_BANNER2 = 67; // 优量汇 通用横版
    public static final int TENCENT_UNIFIED_INTER2 = 68; // 优量汇 插屏
    public static final int TENCENT_UNIFIED_VIDEO = 97; // 优量汇 通用横版视频（LSC）

    public static final int TENCENT_NEWS_FEED = 103;// 腾讯优量汇信息流广告，兼容展示腾讯优量汇的模版自渲染或原生自渲染信息流
    public static final int TENCENT_NEWS_FEED_DEV_RENDER = 106; // 腾讯开发者自渲染信息流广告

    // zhike
    public static final int ZHIKE_SPLASH_SID = 20;
    public static final int ZHIKE_SID = 87;
    public static final int ZHIKE_BANNER_SID = 49; // 横幅
    public static final int ZHIKE_INTERSITITIAL_SID = 50; // 插屏
    public static final int ZHIKE_VIDEO = 121; // 视频
    public static final int ZHIKE_NEWS_FEED = 125; // 信息流
    public static final int ZHIKE_SPLASH = 119; // 开屏
    public static final int ZHIKE_INTERSTITIAL = 127; // 插屏
    public static final int ZHIKE_BANNER = 123; // 横幅

    //有道
    public static final int YOUDAO_SPLASH_SID = 41; // 开屏
    public static final int YOUDAO_VIDEO_SID = 42; // 激励视频
    /**
     * WY_API is grouped with the Youdao sids but resolves to a loader in the fm package, not to
     * the youdao.video loader used by YOUDAO_VIDEO_SID.
     */
    public static final int WY_API = 91; // 网盈API

    // oneway
    public static final int ONEWAY_API_VIDEO = 114; // oneway 视频广告

    public static final int SIGMOB_SPLASH = 79;// sigmob sdk 开屏
    public static final int SIGMOB_VIDEO = 80; // sigmob sdk 视频广告

    public static final int AD_HUB_SPLASH = 93; // adhub 开屏
    public static final int AD_HUB_VIDEO = 94; // adhub 视频

    // kuaishou
    public static final int KS_VIDEO = 108; // kuaishou 视频广告
    public static final int KS_NEWS_FEED = 110; // kuaishou 信息流广告

    /**
     * Accepted sids in insertion order; isSdkValid runs a linear contains over this list. A sid
     * can be listed here without any SID_MAP entry, as ZHIKE_SPLASH is.
     */
    public static ArrayList<Integer> VALID_SID = new ArrayList<>();
    /**
     * Maps a sid to a loader class name stored as a string; the class itself is not loaded or
     * checked here.
     */
    public static Map<Integer, String> SID_MAP = new HashMap<>();
    /**
     * Inverse of SID_MAP, filled only by the loop at the end of the static block, so later changes
     * to SID_MAP at runtime are not reflected here.
     */
    public static Map<String, Integer> CLAZZ_SID_MAP = new HashMap<>();
    /**
     * Alternative loader names for splash sids. For 28, 41 and 93 the name equals the SID_MAP
     * entry, for 7, 20, 87 and 79 it differs, and 119 has an entry only here.
     */
    public static Map<Integer, String> PORTRAIT_SPLASH_SID_MAP = new HashMap<>();
    /**
     * Sids 5, 89, 26, 97, 91, 114 and 121 are marked here; nothing in this class reads the set.
     */
    public static Set<Integer> SUPPORT_ONLINE_PLAY_VIDEO = new HashSet<>();

    static {
        // Registration pattern used throughout: add the sid to VALID_SID, map it in SID_MAP, and
        // optionally add portrait or online-play entries, all before the inversion loop at the
        // end.
        VALID_SID.add(BYTEDANCE_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDanceSplashADLoader");
        VALID_SID.add(BYTEDANCE_VIDEO_SID);
        SID_MAP.put(BYTEDANCE_VIDEO_SID, "com.dalsalia.huyusdk.bytedance.video.ByteDanceVideoADLoader");
        VALID_SID.add(BYTEDANCE_REAL_SPLASH_SID);
        SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.RealSplashADLoader");
        // Sid 7 resolves to RealSplashADLoader through SID_MAP but to
        // ByteDancePortraitSplashADLoader through the portrait map.
        PORTRAIT_SPLASH_SID_MAP.put(BYTEDANCE_REAL_SPLASH_SID, "com.dalsalia.huyusdk.bytedance.splash.ByteDancePortraitSplashADLoader");
        VALID_SID.add(BYTEDANCE_BANNER_SID);
        SID_MAP.put(BYTEDANCE_BANNER_SID, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceBannerADLoader");
        VALID_SID.add(BYTEDANCE_INTERSTITIAL_SID);
        SID_MAP.put(BYTEDANCE_INTERSTITIAL_SID, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceInterstitialADLoader");
        VALID_SID.add(BYTEDANCE_FULL_SCREEN_VIDEO);
        SID_MAP.put(BYTEDANCE_FULL_SCREEN_VIDEO, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceFullScreenVideoADLoader");
        VALID_SID.add(BYTEDANCE_FEED_VIDEO);
        SID_MAP.put(BYTEDANCE_FEED_VIDEO, "com.dalsalia.huyusdk.bytedance.feed.ByteDanceFeedVideoADLoader");
        VALID_SID.add(BYTEDANCE_FULL_SCREEN_VIDEO2);
        SID_MAP.put(BYTEDANCE_FULL_SCREEN_VIDEO2, "com.dalsalia.huyusdk.bytedance.video.ByteDanceFullScreenVideoADLoader2");

        VALID_SID.add(BYTEDANCE_EXPRESS_INTER);
        SID_MAP.put(BYTEDANCE_EXPRESS_INTER, "com.dalsalia.huyusdk.bytedance.interstitial.ByteDanceExpressInterstitialADLoader");
        VALID_SID.add(BYTEDANCE_EXPRESS_BANNER);
        SID_MAP.put(BYTEDANCE_EXPRESS_BANNER, "com.dalsalia.huyusdk.bytedance.banner.ByteDanceExpressBannerADLoader");

        VALID_SID.add(BYTE_DANCE_NEWS_FEED);
        SID_MAP.put(BYTE_DANCE_NEWS_FEED, "com.dalsalia.huyusdk.bytedance.newsfeed.ByteDanceNewsFeedADLoader");

        SUPPORT_ONLINE_PLAY_VIDEO.add(BYTEDANCE_VIDEO_SID);
        SUPPORT_ONLINE_PLAY_VIDEO.add(BYTEDANCE_FULL_SCREEN_VIDEO2);

        VALID_SID.add(TENCENT_SPLASH_SID);
        SID_MAP.put(TENCENT_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentSplashADLoader");
        VALID_SID.add(TENCENT_VIDEO_SID);
        SID_MAP.put(TENCENT_VIDEO_SID, "com.dalsalia.huyusdk.tencent.video.TencentVideoADLoader");
        VALID_SID.add(TENCENT_INTERSTITIAL_SID);
        SID_MAP.put(TENCENT_INTERSTITIAL_SID, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialADLoader");
        VALID_SID.add(TENCENT_BANNER_SID);
        SID_MAP.put(TENCENT_BANNER_SID, "com.dalsalia.huyusdk.tencent.banner.TencentBannerADLoader");
        VALID_SID.add(TENCENT_REAL_SPLASH_SID);
        SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(TENCENT_REAL_SPLASH_SID, "com.dalsalia.huyusdk.tencent.splash.TencentPortraitSplashADLoader");
        VALID_SID.add(TENCENT_BANNER_RENDER);
        SID_MAP.put(TENCENT_BANNER_RENDER, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader");
        VALID_SID.add(TENCENT_SPLASH_NATIVE_UNIFIED_SID);
        SID_MAP.put(TENCENT_SPLASH_NATIVE_UNIFIED_SID, "com.dalsalia.huyusdk.tencent.splash.TencentNativeUnifiedADLoader");
        VALID_SID.add(TENCENT_INTER_RENDER);
        SID_MAP.put(TENCENT_INTER_RENDER, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader");
        VALID_SID.add(TENCENT_UNIFIED_BANNER2);
        SID_MAP.put(TENCENT_UNIFIED_BANNER2, "com.dalsalia.huyusdk.tencent.banner.TencentBannerUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_INTER2);
        SID_MAP.put(TENCENT_UNIFIED_INTER2, "com.dalsalia.huyusdk.tencent.interstitial.TencentInterstitialUnifiedADLoader2");
        VALID_SID.add(TENCENT_UNIFIED_VIDEO);
        SID_MAP.put(TENCENT_UNIFIED_VIDEO, "com.dalsalia.huyusdk.tencent.video.TencentVideoUnifiedADLoader");

        VALID_SID.add(TENCENT_NEWS_FEED);
        SID_MAP.put(TENCENT_NEWS_FEED, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader");
        VALID_SID.add(TENCENT_NEWS_FEED_DEV_RENDER);
        SID_MAP.put(TENCENT_NEWS_FEED_DEV_RENDER, "com.dalsalia.huyusdk.tencent.newsfeed.TencentNewsFeedADLoader2");

        SUPPORT_ONLINE_PLAY_VIDEO.add(TENCENT_VIDEO_SID);
        SUPPORT_ONLINE_PLAY_VIDEO.add(TENCENT_UNIFIED_VIDEO);

        VALID_SID.add(ZHIKE_SPLASH_SID);
        SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SPLASH_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader");
        VALID_SID.add(ZHIKE_SID);
        // Sid 87 uses the second set of ZhiKe splash loaders, while sid 20 above uses the first,
        // in both maps.
        SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKeSplashADLoader2");
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SID, "com.dalsalia.huyusdk.zhike.ZhiKePortraitSplashADLoader2");
        VALID_SID.add(ZHIKE_BANNER_SID);
        SID_MAP.put(ZHIKE_BANNER_SID, "com.dalsalia.huyusdk.zhike.ZhiKeBannerADLoader");
        VALID_SID.add(ZHIKE_INTERSITITIAL_SID);
        SID_MAP.put(ZHIKE_INTERSITITIAL_SID, "com.dalsalia.huyusdk.zhike.ZhiKeIntersititialADLoader");

        VALID_SID.add(WY_API);
        SID_MAP.put(WY_API, "com.dalsalia.huyusdk.fm.YouDaoVideoADLoader");
        VALID_SID.add(ONEWAY_API_VIDEO);
        SID_MAP.put(ONEWAY_API_VIDEO, "com.dalsalia.huyusdk.fm.OnewayVideoADLoader");
        VALID_SID.add(ZHIKE_BANNER);
        SID_MAP.put(ZHIKE_BANNER, "com.dalsalia.huyusdk.zhike.NewZhiKeBannerADLoader"); // 横幅
        VALID_SID.add(ZHIKE_NEWS_FEED);
        SID_MAP.put(ZHIKE_NEWS_FEED, "com.dalsalia.huyusdk.zhike.NewZhikeNewsFeedADLoader"); // 信息流
        VALID_SID.add(ZHIKE_SPLASH);
        // ZHIKE_SPLASH gets only a portrait entry, so SID_MAP.get(119) returns null and
        // CLAZZ_SID_MAP has no class for it, although sid 119 is in VALID_SID.
        PORTRAIT_SPLASH_SID_MAP.put(ZHIKE_SPLASH, "com.dalsalia.huyusdk.zhike.NewZhiKeSplashAdLoader"); // 开屏
        VALID_SID.add(ZHIKE_INTERSTITIAL);
        SID_MAP.put(ZHIKE_INTERSTITIAL, "com.dalsalia.huyusdk.zhike.NewZhikeInterstitialAdLoader"); // 插屏
        VALID_SID.add(ZHIKE_VIDEO);
        SID_MAP.put(ZHIKE_VIDEO, "com.dalsalia.huyusdk.zhike.ZhiKeVideoADLoader"); // 激励视频
        // These three flags refer to sids registered just above; the flags for the other networks
        // sit next to their own registrations.
        SUPPORT_ONLINE_PLAY_VIDEO.add(WY_API);
        SUPPORT_ONLINE_PLAY_VIDEO.add(ONEWAY_API_VIDEO);
        SUPPORT_ONLINE_PLAY_VIDEO.add(ZHIKE_VIDEO);

        VALID_SID.add(YOUDAO_SPLASH_SID);
        SID_MAP.put(YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(YOUDAO_SPLASH_SID, "com.dalsalia.huyusdk.youdao.splash.YouDaoPortraitSplashADLoader");
        VALID_SID.add(YOUDAO_VIDEO_SID);
        SID_MAP.put(YOUDAO_VIDEO_SID, "com.dalsalia.huyusdk.youdao.video.YouDaoVideoADLoader");

        VALID_SID.add(SIGMOB_SPLASH);
        // Sid 79's SID_MAP entry names a class in the mh package, while its portrait entry names
        // the sigmob splash loader.
        SID_MAP.put(SIGMOB_SPLASH, "com.dalsalia.huyusdk.mh.splash.MhSplashADLoader");
        PORTRAIT_SPLASH_SID_MAP.put(SIGMOB_SPLASH, "com.dalsalia.huyusdk.sigmob.splash.SigmobSplashADLoader");
        VALID_SID.add(SIGMOB_VIDEO);
        SID_MAP.put(SIGMOB_VIDEO, "com.dalsalia.huyusdk.sigmob.video.SigmobVideoADLoader");

        VALID_SID.add(AD_HUB_SPLASH);
        SID_MAP.put(AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        PORTRAIT_SPLASH_SID_MAP.put(AD_HUB_SPLASH, "com.dalsalia.huyusdk.hub.splash.AdHubSplashAdLoader");
        VALID_SID.add(AD_HUB_VIDEO);
        SID_MAP.put(AD_HUB_VIDEO, "com.dalsalia.huyusdk.hub.video.AdHubVideoAdLoader");

        VALID_SID.add(KS_VIDEO);
        SID_MAP.put(KS_VIDEO, "com.dalsalia.huyusdk.ks.video.KSVideoADLoader");

        VALID_SID.add(KS_NEWS_FEED);
        SID_MAP.put(KS_NEWS_FEED, "com.dalsalia.huyusdk.ks.newsfeed.KSNewsFeedADLoader");

        // Must stay the last step so every SID_MAP put above is inverted. All class names in
        // SID_MAP are currently distinct. If two sids ever shared a name, the sid kept here would
        // depend on HashMap iteration order.
        for (Map.Entry<Integer, String> entry : SID_MAP.entrySet()) {
            CLAZZ_SID_MAP.put(entry.getValue(), entry.getKey());
        }
    }

    // 是否是有效的sdk配置
    public static boolean isSdkValid(SdkSource sdkSource){
        // The key is split on the literal "|||", with each pipe escaped for the regex.
        // String.split drops trailing empty strings, so a key made only of separators such as
        // "|||" gives length 0 and is rejected, while "abc" gives 1 and "a|||b" gives 2. A null or
        // empty key stops at TextUtils.isEmpty before split is reached. sdkSource itself must be
        // non-null.
        return VALID_SID.contains(sdkSource.sid) && !TextUtils.isEmpty(sdkSource.key) && sdkSource.key.split("\\|\\|\\|").length != 0;
    }

}
