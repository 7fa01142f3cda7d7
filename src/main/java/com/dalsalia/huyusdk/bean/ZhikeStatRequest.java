/*
 * Builds one statistics event from three sources. Device, app and user fields come from a
 * ZhiKeRequest, placement fields from a ZhiKeResult, and the event type and outcome from the
 * caller; the result is a flat JSON object. The constructor takes a snapshot, so later changes to
 * the request or result do not reach an event already built. generateRequestBody can be called any
 * number of times and yields an equal object each time.
 */
package com.dalsalia.huyusdk.bean;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * SDK 从接入方获得的打点信息
 */
public class ZhikeStatRequest implements Serializable {
    /**
     *
     point: 1-请求开屏广告,2-收到开屏广告请求的返回，3-点击开屏广告，4-关闭开屏广告
     request: 1-请求横幅广告,2-收到横幅广告请求的返回，3-点击开屏广告，4-关闭开屏广告
     */
    private int type;
    private int adType;
    private int system;
    private String systemVersion;
    private String deviceType;
    private String deviceId;//设备号Imei 或者Openudid
    private int sdkType;
    private String sdkVersion;
    private int appId;
    private int gameId;
    private int userId;// 平台用户id
    private int mid;
    private int sid;
    private String key;
    /**
     * Set only from the result, so it stays 0 when no result is passed.
     */
    private long placementId;
    private int sourceId;
    private int groupId;
    private String placementVersion;
    /**
     * Taken straight from the constructor arguments, with no check on their values.
     */
    private int result;
    private String resultInfo;

    /**
     * Either source may be null. A null request leaves its thirteen fields at 0 or null. A null
     * result leaves placementId, sourceId and groupId at 0 and placementVersion null. The event is
     * still built in both cases.
     */
    public ZhikeStatRequest(int type, ZhiKeRequest zhiKeRequest, ZhiKeResult zhiKeResult, int result, String resultInfo) {
        this.type = type;
        if (zhiKeRequest != null) {
            this.adType = zhiKeRequest.getAdType();
            // Taken from the request; the result also has a system field, but this constructor
            // does not use it.
            this.system = zhiKeRequest.getSystem();
            this.systemVersion = zhiKeRequest.getSystemVersion();
            this.deviceType = zhiKeRequest.getDeviceType();
            this.deviceId = zhiKeRequest.getDeviceId();
            this.sdkType = zhiKeRequest.getSdkType();
            this.sdkVersion = zhiKeRequest.getSdkVersion();
            this.appId = zhiKeRequest.getAppId();
            this.gameId = zhiKeRequest.getGameId();
            this.userId = zhiKeRequest.getUserId();
            this.mid = zhiKeRequest.getMid();
            this.sid = zhiKeRequest.getSid();
            this.key = zhiKeRequest.getKey();
        }

        if (zhiKeResult != null) {
            this.placementId = zhiKeResult.getPlacementId();
            this.sourceId = zhiKeResult.getSourceId();
            this.groupId = zhiKeResult.getGroupId();
            this.placementVersion = zhiKeResult.getPlacementVersion();
        }
        this.result = result;
        this.resultInfo = resultInfo;
    }

    /**
     * Creates a fresh JsonObject on each call with twenty properties named after the fields. A
     * null String such as resultInfo or key is stored as JSON null rather than left out, so every
     * key is present in the output.
     */
    public JsonObject generateRequestBody() {

        // 创建 JsonObject
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("type", type);
        jsonObject.addProperty("appId", appId);
        jsonObject.addProperty("gameId", gameId);
        jsonObject.addProperty("mid", mid);
        jsonObject.addProperty("adType", adType);
        jsonObject.addProperty("sid", sid);
        jsonObject.addProperty("sdkVersion", sdkVersion);
        jsonObject.addProperty("sdkType", sdkType);
        jsonObject.addProperty("system", system);
        jsonObject.addProperty("systemVersion", systemVersion);
        jsonObject.addProperty("deviceType", deviceType);
        jsonObject.addProperty("userId", userId);
        jsonObject.addProperty("deviceId", deviceId);
        jsonObject.addProperty("placementId", placementId);
        jsonObject.addProperty("sourceId", sourceId);
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("result", result);
        jsonObject.addProperty("resultInfo", resultInfo);
        jsonObject.addProperty("key", key);
        jsonObject.addProperty("placementVersion", placementVersion);

        return jsonObject;
    }
}
