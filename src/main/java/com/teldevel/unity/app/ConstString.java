/*
 * Holds process-wide mutable static strings that other code assigns and reads. Every field stays
 * null until something writes it, so readers can't assume a value is there.
 */
package com.teldevel.unity.app;

/**
 * Ids and keys the app sets at start-up (MyApp.initConsString) and the SDK glue reads.
 */
public class ConstString {
    public static String appID;
    public static String channelID;
    public static String subChannelID;
    public static String shuMengApiKey;
    public static String shuMengFingerPrintId;
    public static String shuMengChannelId;
    public static String androidID;
    public static String wxAPPID;
    public static String wxAPPSecret;
    public static String videoAdMidGame;
    public static String adAppId;
    public static String adAppKey;
    public static String luaFeedAD;
    public static String MEIZU_APP_ID;
    public static String MEIZU_APP_KEY;
    public static String XIAOMI_APP_ID;
    public static String XIAOMI_APP_KEY;
    public static String umengKey;
    public static String umengSecret;
    public static String splashAdMid;
    public static String chuanglanshanyanAppId;
    public static String bannerAdMidGame;
    /**
     * A separate field from the session id cached in UserInfoUtils; nothing here links the two.
     */
    public static String sessionId;
    public static String oaID;
}
