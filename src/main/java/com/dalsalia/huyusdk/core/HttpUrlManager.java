/*
 * Picks the endpoint URL for each SDK request from three sets of constants: production, debug and
 * UAT. The choice depends on flags read through LogPreferenceHelper with the application context.
 * Most getters check the UAT flag first and the debug flag second, so UAT wins when both are set.
 * When a test set is chosen, the getter posts a Toast to the main thread. The static sToast flag
 * is shared by all getters, so only the first such choice in the process shows a notice.
 * getServiceAdId reads only the debug flag, and getXiangWanUrl always returns the production
 * address.
 */
package com.dalsalia.huyusdk.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalsalia.huyusdk.sharedpreference.LogPreferenceHelper;
import com.dalsalia.huyusdk.utils.AndroidUtils;

/**
 * Keeps three URL sets, with ONLINE_ for production and DEBUG_ and UAT_ for the two test
 * environments. The getters below choose among them on every call instead of caching a choice.
 */
public class HttpUrlManager {

    //正式地址
    private static final String ONLINE_STATISTICS = "https://stat.example/stat/index";
    private static final String ONLINE_YOUDAO_API = "https://api-one.example/ad/api/v1/adrequest/1";
    private static final String ONLINE_ONNEWAY_API = "https://api-one.example/ad/api/v1/adrequest/4";
    private static final String ONLINE_ZHIKE_API = "https://api-two.example/ad/dsp/server/v1/reqAd";
    private static final String ONLINE_ZHIKE_STAT_API = "https://api-two.example/ad/dsp/server/stat/v1/index";
    private static final String ONLINE_CLOUD_CONFIG = "https://config.example/conf/index";
    private static final String ONLINE_AD_CONFIG = "https://config.example/ads/index";
    private static final String ONLINE_SWITCH_CONFIG = "https://stat.example/conf/admodule";
    private static final String ONLINE_XIANG_WAN_URL = "https://config.example/offerWall/url";
    //测试地址
    private static final String DEBUG_STATISTICS = "http://203.0.113.10:8081/stat/index";
    private static final String DEBUG_YOUDAO_API = "https://api-test.example/ad/api/v1/adrequest/1";
    private static final String DEBUG_ONEWAY_API = "https://api-test.example/ad/api/v1/adrequest/4";
    private static final String DEBUG_ZHIKE_API = "https://api-test.example/ad/dsp/server/v1/reqAd";
    private static final String DEBUG_ZHIKE_STAT_API = "https://api-test.example/ad/dsp/server/stat/v1/index";
    private static final String DEBUG_CLOUD_CONFIG = "http://203.0.113.10:8081/conf/index";
    private static final String DEBUG_AD_CONFIG = "http://203.0.113.10:8081/ads/index";
    private static final String DEBUG_SWITCH_CONFIG = "http://203.0.113.10:8081/conf/admodule";
    private static final String DEBUG_XIANG_WAN_URL = "http://203.0.113.10:8081/offerWall/url";


    private static final String UAT_ONEWAY_API = "http://172.16.81.128:7004/ad/api/v1/adrequest/4";
    private static final String UAT_STATISTICS = "http://uat.example/stat/index";
    private static final String UAT_YOUDAO_API = "http://203.0.113.20:7004/ad/api/v1/adrequest/1";
    /**
     * UAT_ZHIKE_API and UAT_ZHIKE_STAT_API equal their ONLINE_ counterparts, so the UAT setting
     * leaves these two requests on the production host.
     */
    private static final String UAT_ZHIKE_API = "https://api-two.example/ad/dsp/server/v1/reqAd";
    private static final String UAT_ZHIKE_STAT_API = "https://api-two.example/ad/dsp/server/stat/v1/index";
    private static final String UAT_CLOUD_CONFIG = "http://uat.example/conf/index";
    private static final String UAT_AD_CONFIG = "http://uat.example/ads/index";
    private static final String UAT_SWITCH_CONFIG = "http://uat.example/conf/admodule";
    private static final String UAT_XIANG_WAN_URL = "http://uat.example/offerWall/url";


    /**
     * Every getter shares this flag, and it is read and set only inside runnables that run on the
     * main thread, so two checks cannot interleave. It is never reset, so the process shows at
     * most one server notice across all getters.
     */
    private static boolean sToast;
    /**
     * Checks the UAT flag before the debug flag. For example, with both flags set this returns
     * UAT_AD_CONFIG and queues the UAT notice. The URL is returned at once while the notice is
     * only queued, so the notice may appear after the caller has already used the URL.
     */
    public static String getADConfigUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            // A Toast needs a thread with a Looper, and this getter may be called from a worker
            // thread, so the notice is handed to the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // If another getter has already shown a notice, this one does nothing. For
                    // example, a debug cloud-config lookup followed by a debug ad-config lookup
                    // shows one toast, not two.
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_AD_CONFIG;
        }else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_AD_CONFIG;
        }
        return ONLINE_AD_CONFIG;
    }


    /**
     * Uses the same selection as getADConfigUrl for the cloud-control config request: UAT first,
     * then debug, otherwise production.
     */
    public static String getCloudConfigUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_CLOUD_CONFIG;
        }else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_CLOUD_CONFIG;
        }
        return ONLINE_CLOUD_CONFIG;
    }


    /**
     * Picks the statistics endpoint with the same flag order. Both notice texts share the one-time
     * flag, so a notice already shown by any getter suppresses this one.
     */
    public static String getStatisticsUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_STATISTICS;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_STATISTICS;
        }
        return ONLINE_STATISTICS;
    }

    /**
     * Picks the adrequest/1 endpoint. The UAT variant uses plain HTTP on port 7004, while the
     * debug and production variants use HTTPS.
     */
    public static String getYoudaoUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_YOUDAO_API;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_YOUDAO_API;
        }
        return ONLINE_YOUDAO_API;
    }



    /**
     * Picks the adrequest/4 endpoint under the same rule. Under UAT it goes to a private 172.16
     * address instead of the host that UAT_YOUDAO_API uses.
     */
    public static String getOnewayUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_ONEWAY_API;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_ONEWAY_API;
        }
        return ONLINE_ONNEWAY_API;
    }


    /**
     * Tries UAT, then debug, then production. Because the UAT constant matches production, the
     * only visible effect of the UAT flag here is the notice.
     */
    public static String getZhiKeUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_ZHIKE_API;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_ZHIKE_API;
        }
        return ONLINE_ZHIKE_API;
    }


    /**
     * Picks the stat endpoint for the same service as getZhiKeUrl. Its UAT constant also equals
     * production, so the UAT flag again changes only the notice.
     */
    public static String getZhiKeStatUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_ZHIKE_STAT_API;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_ZHIKE_STAT_API;
        }
        return ONLINE_ZHIKE_STAT_API;
    }

    /**
     * Picks the switch config address. Like the other getters, it queries LogPreferenceHelper
     * again on each call instead of remembering an earlier choice.
     */
    public static String getSwitchConfigUrl(){
        if(LogPreferenceHelper.isUatServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告UAT服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return UAT_SWITCH_CONFIG;
        }
        else if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if(!sToast){
                        sToast = true;
                        Toast.makeText(AndroidUtils.getApplicationContext(),"正在使用广告测试服务器",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return DEBUG_SWITCH_CONFIG;
        }
        return ONLINE_SWITCH_CONFIG;
    }

    /**
     * Returns one of the statistics endpoints, but it reads only the debug flag and posts no
     * notice. With only the UAT flag set, the result is ONLINE_STATISTICS, not UAT_STATISTICS.
     */
    public static String getServiceAdId(){
        if(LogPreferenceHelper.isDebugServer(AndroidUtils.getApplicationContext())){
            return DEBUG_STATISTICS;
        }
        return ONLINE_STATISTICS;
    }

    /**
     * Always returns the production address, and neither flag is read.
     */
    public static String getXiangWanUrl(){
        return ONLINE_XIANG_WAN_URL;
    }
}
