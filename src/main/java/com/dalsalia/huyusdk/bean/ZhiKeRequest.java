/*
 * Builds the JSON body of one ad request from the ids the caller passes in and from device facts
 * read when the object is made. The same values are read back through the getters when later calls
 * need them. appId, gameId, mid and userId are kept as strings but always leave through toInt, so
 * they reach both the body and the getters as ints. Clicks are handed straight to the ZhiKeResult
 * that came back for this request.
 */
package com.dalsalia.huyusdk.bean;

import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One ad request to the Zhike DSP; the stat reports of that ad carry its values again.
 */
public class ZhiKeRequest implements Serializable {
    public static final int SYSTEM_ANDROID = 1;
    public static final int SDK_TYPE = 1;
    public static final String SDK_VERSION = "1.0.0";

    private final String appId;
    private final String key;
    private final String gameId;
    private final String packageName;
    private final String mid;
    private final int adType;
    private final int sid;
    private final String userId;
    /**
     * Build.VERSION.RELEASE and Build.MODEL are read once, at construction, and both fields are
     * serialized along with the rest.
     */
    private final String systemVersion = Build.VERSION.RELEASE;
    private final String deviceType = Build.MODEL;
    private final String deviceId;

    public ZhiKeRequest(String appId, String key, String gameId, String packageName, String mid, int adType,
                        int sid, String userId) {
        this.appId = appId;
        this.key = key;
        this.gameId = gameId;
        this.packageName = packageName;
        this.mid = mid;
        this.adType = adType;
        this.sid = sid;
        this.userId = userId;
        // AndroidUtils.setApplicationContext must have run before any request is built, because
        // the ANDROID_ID lookup needs its content resolver.
        this.deviceId = Settings.Secure.getString(AndroidUtils.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * The id fields go through their int getters, so "abc" or null are sent as 0, while key and
     * packageName are sent as the raw strings.
     */
    public JsonObject generateRequestBody() {
        JsonObject json = new JsonObject();
        json.addProperty("appId", getAppId());
        json.addProperty("key", key);
        json.addProperty("gameId", getGameId());
        json.addProperty("packageName", packageName);
        json.addProperty("mid", getMid());
        json.addProperty("adType", adType);
        json.addProperty("sid", sid);
        json.addProperty("userId", getUserId());
        json.addProperty("system", SYSTEM_ANDROID);
        json.addProperty("systemVersion", systemVersion);
        json.addProperty("deviceType", deviceType);
        json.addProperty("deviceId", deviceId);
        json.addProperty("sdkType", SDK_TYPE);
        json.addProperty("sdkVersion", SDK_VERSION);
        return json;
    }

    /**
     * Opens the ad's landing page as the result says.
     */
    public void onClicked(ViewGroup view, ZhiKeResult result) {
        result.onClicked(view);
    }

    /**
     * Maps null or non-numeric text to 0, for example "42" gives 42, "4x" gives 0 and null gives
     * 0, so the getters never throw.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public int getAdType() {
        return adType;
    }

    public int getSystem() {
        return SYSTEM_ANDROID;
    }

    public int getSdkType() {
        return SDK_TYPE;
    }

    public int getAppId() {
        return toInt(appId);
    }

    public int getGameId() {
        return toInt(gameId);
    }

    public int getUserId() {
        return toInt(userId);
    }

    public int getMid() {
        return toInt(mid);
    }

    public int getSid() {
        return sid;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getKey() {
        return key;
    }
}
