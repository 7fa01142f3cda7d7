/*
 * Builds the JSON body of a video request from the ids given at construction plus device facts.
 * Each generateRequestBody call reads afresh the Build fields, the ANDROID_ID from the application
 * context's content resolver, and the display size from AndroidUtils.
 */
package com.dalsalia.huyusdk.bean;

import android.os.Build;
import android.provider.Settings;

import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.google.gson.JsonObject;

/**
 * A rewarded-video request to the API video servers.
 */
public class ApiRequest {
    private final String codeId;
    private final String appId;
    private final String appKey;
    private final String packageName;

    public ApiRequest(String codeId, String appId, String appKey, String packageName) {
        this.codeId = codeId;
        this.appId = appId;
        this.appKey = appKey;
        this.packageName = packageName;
    }

    public JsonObject generateRequestBody() {
        JsonObject json = new JsonObject();
        json.addProperty("codeId", codeId);
        json.addProperty("appId", appId);
        json.addProperty("appKey", appKey);
        json.addProperty("packageName", packageName);
        // os is fixed; osVersion is the release string such as "13", not the API level.
        json.addProperty("os", "android");
        json.addProperty("osVersion", Build.VERSION.RELEASE);
        json.addProperty("model", Build.MODEL);
        // ANDROID_ID identifies the device to the server; a null result is added as a JSON null.
        json.addProperty("deviceId", Settings.Secure.getString(
                AndroidUtils.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        json.addProperty("screenWidth", AndroidUtils.getDisplayWidth());
        json.addProperty("screenHeight", AndroidUtils.getDisplayHeight());
        return json;
    }
}
