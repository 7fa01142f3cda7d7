/*
 * Binds a user id and push token on the server, remembering the last successful user and channel
 * pair so the same pair is not sent again within 15 days. regUser builds a sorted, MD5-signed
 * parameter map and hands it to regUserSend. regUserSend posts through AbstractPushHttp.pushHttp
 * and retries on failure, up to TRY_USER_REG_MAX sends. Success is saved both in UserDefault, for
 * the 15-day check, and in PrefUtils, for the user-change logic in AbstractAllPush.regUser.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.util.Log;

import com.galnero.anddiff.MyApp;
import com.google.gson.Gson;
import com.teldevel.unity.utils.L;
import com.teldevel.unity.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

abstract class AbstractPushUserReg {

    private static final String TAG = AbstractAllPush.TAG;
    /**
     * Counts the sends made for the current registration; regUser resets it.
     */
    private static int tryUserRegCur = 0;

    private static final int TRY_USER_REG_MAX = 10;

    private static String api = "https://push.service.example";
    private static String apiTest = "https://apitest.service.example";
    /**
     * These three fields are copied from the regUser arguments so that the asynchronous callback
     * saves the pair being registered; a later regUser call overwrites them.
     */
    private static String userId = "";
    private static String isGuest = "";
    private static int pushChannel = 0;

    /**
     * 登录后，有userid，有pushid，立刻和我们的服务器绑定
     */
    static void regUser(Context context, String isGuest, String userId, String pushId, int channel, String appId, String serverId, boolean isDebug) {

        // Like the click-log endpoint, the switch happens once and then stays.
        if (isDebug && apiTest != null) {
            api = apiTest;
            apiTest = null;
        }

        AbstractPushUserReg.userId = userId;
        AbstractPushUserReg.isGuest = isGuest;
        AbstractPushUserReg.pushChannel = channel;

        // Checked before the empty-token test, so a recent match returns even when pushId is
        // empty.
        if (isUserHasReg(userId, channel)) {
            L.d(TAG, "userid " + userId + " has reg.");
            return;
        }

        if ("".equals(pushId)) {
            L.d(TAG, "umeng token is empty.");
            return;
        }
        String url = String.format("%s/push/v1/%s/%s/%s/registry", api, serverId, appId, userId);


        String bundleAndSigning = SysApi.getBundleID(MyApp.mContext) + SysApi.getAppSigning(MyApp.mContext);
        L.d(TAG, "getBundleID: " + SysApi.getBundleID(MyApp.mContext));
        L.d(TAG, "getAppSigning: " + SysApi.getAppSigning(MyApp.mContext));
        String appUniqueKey = UtilityExtension.generateMD5(bundleAndSigning);

        String appVersion = SysApi.getAppVersion(MyApp.mContext);
        // Seconds since the epoch, narrowed to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        // As a TreeMap, param makes mapToUrlParam emit its keys sorted; the sign is computed over
        // all five entries before sign itself is added.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("token", pushId);
        param.put("appUniqueKey", appUniqueKey);
        param.put("providerType", channel);
        param.put("appVersion", appVersion);
        param.put("timestamp", timestamp);

        Log.d(TAG, "appUniqueKey:" + appUniqueKey);

        /**
         * 生成的签名为平台需要的签名
         */
        param.put("sign", UtilityExtension.generateMD5(AbstractPushHttp.mapToUrlParam(param) + "&key="));

        // The reset gives each regUser call its own full budget of retries.
        tryUserRegCur = 0;
        regUserSend(context, url, param);
    }

    /**
     * 注销旧用户在服务器上的绑定
     */
    static void unRegUser(String userId, String pushId, int channel, String appId, String serverId) {

        // The result is ignored and never retried.
        AbstractPushHttp.unRegistry(userId, serverId, new AbstractPushHttp.HttpCallback() {
                    @Override
                    public void onResult(boolean success, String response) {

                    }
        });
    }
    private static void regUserSend(final Context context, final String url, final Map<String, Object> param) {
        // Example: the first send sets the counter to 1; after ten failures, the eleventh call
        // sees 11 > 10 and stops, so at most ten requests go out.
        tryUserRegCur++;
        if (tryUserRegCur > TRY_USER_REG_MAX) {
            L.d(TAG, "reg User retry MAX");
            return;
        }

        AbstractPushHttp.HttpCallback callback = new AbstractPushHttp.HttpCallback() {
            @Override
            public void onResult(boolean success, String response) {
                if (success) {
                    try {
                        Gson gson = new Gson();
                        // Gson reads numbers into a raw map as doubles, so a code of 200 arrives
                        // as "200.0"; parsing it as a float and rounding compares it with 200. A
                        // missing code or message throws and is treated as a failure.
                        Map<String, Object> map = gson.fromJson(response, new HashMap<String, Object>().getClass());
                        String code = map.get("code").toString();
                        String msg = map.get("message").toString();
                        L.d(TAG, "reg User code:" + code);
                        L.d(TAG, "reg User msg :" + msg);
                        if (Math.round(Float.parseFloat(code)) == 200) {
                            L.d(TAG, "reg User Success!");
                            saveUserReged(userId, pushChannel);
                            savePushUserInfo(context, userId,isGuest);
                        } else {
                            L.d(TAG, "reg User Failed!");
                            // Every failure path sends again immediately; nothing delays the
                            // retries.
                            regUserSend(context, url, param);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        regUserSend(context, url, param);
                    }
                } else {
                    L.d(TAG, "reg User failed. ");
                    regUserSend(context, url, param);
                }
            }
        };

        // 将userId和pushId的关系发送给服务器绑定
        AbstractPushHttp.pushHttp(userId, param, callback);
    }

    public static void clearBadge(){

        AbstractPushHttp.clearBadge();

    }

    /**
     * 判断userid和channel的组合是否发送过，在15天内不再重复
     */
    private static boolean isUserHasReg(String userId, int channel) {
        // Example: if the last save was at 1,000,000 s and now is 2,296,000 s, the difference of
        // 1,296,000 equals 3600*24*15, which is not less, so registration runs again. The pair is
        // stored as userId_channel, for example "42_3".
        Long curTime = System.currentTimeMillis() / 1000;
        // The defaults "0" and "-1" mean that a first run never matches.
        String lastTime = UserDefault.getStringForKey("PUSH_LastPushTime", "0");
        String lastUserid = UserDefault.getStringForKey("PUSH_LastPushUserId", "-1");

        Long oldTime = Long.parseLong(lastTime);
        return (userId + "_" + channel).equals(lastUserid) && (curTime - oldTime < 3600 * 24 * 15);
    }

    /**
     * 保存当前用户已经从服务器登记过
     */
    private static void saveUserReged(String userId, int channel) {
        // Stored as a string of seconds, which isUserHasReg parses back with Long.parseLong.
        UserDefault.setStringForKey("PUSH_LastPushTime", Long.valueOf(System.currentTimeMillis() / 1000).toString());
        UserDefault.setStringForKey("PUSH_LastPushUserId", userId + "_" + channel);
    }

    private static void savePushUserInfo(Context context,String userId,String isGuest){
        PrefUtils.setUserid(context, userId);
        PrefUtils.setIsGuest(context,isGuest);
    }

}
