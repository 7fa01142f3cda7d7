package com.torrotro.madsdk.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.ConfigManager;
import com.torrotro.madsdk.util.DeviceUtil;
import com.torrotro.madsdk.util.LocationUtils;
import com.torrotro.madsdk.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {

    private static String userAgent;

    private static Map<String,Integer> requestCounts =  new HashMap<>();

    public static void clearRequestCounts(){
        if(requestCounts != null){
            requestCounts.clear();
            requestCounts = null;
        }
    }

    public static Object buildAdParams(Context context, String adId, int adWidth, int adHeight, int adCount) {
        JSONObject result = new JSONObject();
        try {
            result.put("id", adId);
            if(adWidth != 0){
                result.put("width", adWidth);
            }
            if(adHeight != 0){
                result.put("height", adHeight);
            }
            result.put("ad_count", adCount);

            if(requestCounts == null){
                requestCounts = new HashMap<>();
            }
            int requestCount = 0;
            if(requestCounts.containsKey(adId)){
                requestCount = requestCounts.get(adId);
            }
            requestCount += 1;
            requestCounts.put(adId,requestCount);

            result.put("req_times", requestCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object buildAppParams(Context context, String appId) {
        JSONObject result = new JSONObject();
        try {
            result.put("app_id", appId);
            result.put("app_bundle_id", context.getPackageName());
            result.put("app_version", CommonUtils.getAppVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object buildDeviceParams(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("os", "android");
            result.put("os_version", (CommonUtils.isEmpty(Build.VERSION.RELEASE) ?  "unknown" : Build.VERSION.RELEASE));
            result.put("model", (CommonUtils.isEmpty(Build.MODEL) ? "unknown" : Build.MODEL));
            result.put("manufacturer", (CommonUtils.isEmpty(Build.MANUFACTURER) ? "unknown" : Build.MANUFACTURER));
            result.put("device_type", 1);
            result.put("screen_width", CommonUtils.getScreenWidth(context));
            result.put("screen_height", CommonUtils.getScreenHeight(context));
            int dpi = CommonUtils.getDpi(context);
            if (dpi != -1) {
                result.put("dpi", dpi);
            }
            result.put("orientation", context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
            result.put("imei", DeviceUtil.getImei(context));
            result.put("android_id", DeviceUtil.getAndroidId(context));
            String mac = DeviceUtil.getMac(context);
            result.put("mac", mac);
            result.put("imsi", DeviceUtil.getImsi(context));
            result.put("ua", getUserAgent(context));

            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if(batteryStatus != null){
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if(scale != 0){
                    result.put("battery", 100 * level / scale);
                }
            }

            ConfigManager configManager = ConfigManager.getInstance(context);
            result.put("ins_pkg", configManager.getInstalledPackages());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object buildNetworkParams(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("connect_type", NetworkUtils.getConnectType(context));
            result.put("carrier", DeviceUtil.getCarrier(context, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object buildLocationParams(Context context) {
        JSONObject result = new JSONObject();
        try {
            double[] location = LocationUtils.getLocation();

            if(location == null || location.length != 2 ){
                return result;
            }

            if(location[0] == -1 && location[1] == -1){
                return result;
            }

            result.put("lat", (int)(location[1] * 1E6));
            result.put("lng", (int)(location[0] * 1E6));

            result.put("coord_time", LocationUtils.getLocationTime());         //定位时间

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object buildUserTagParams(String userTag) {
        JSONObject result = new JSONObject();
        try {
            result.put("user_tag", userTag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //获取UA
    public static String getUserAgent(Context context) {
        if (CommonUtils.isEmpty(userAgent)) {
            WebView webview;
            webview = new WebView(context);
            WebSettings settings = webview.getSettings();
            userAgent = settings.getUserAgentString();
        }
        return userAgent;
    }

}
