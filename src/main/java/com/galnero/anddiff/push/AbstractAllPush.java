/*
 * Picks the device's push channel at startup, holds the app, user and token state shared by the
 * package, and binds the user to the push server once both a user id and a token are known. init
 * must run first, because it sets appId, serverId, isDebug and the channel. initUser (after login)
 * and initToken (from a vendor receiver) may arrive in either order. Each of them calls regUser,
 * which does nothing until userId, token and isGuest are all non-empty, and then hands the server
 * calls to AbstractPushUserReg.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.teldevel.unity.utils.L;
import com.teldevel.unity.utils.PrefUtils;

/**
 * 抽象的推送初始化入口
 */

public abstract class AbstractAllPush {

    public static final String TAG = AbstractAllPush.class.getSimpleName();

    /**
     * Package-visible so the HTTP, log and registration helpers can switch to pretty-printed JSON
     * and the test endpoints.
     */
    static boolean isDebug = false;

    private static String appId = "";
    private static String serverId = "";
    /**
     * Stays UNKONWN until init runs; after init it always holds a concrete channel, because the
     * Umeng fallback catches every other case.
     */
    private static PushChannel currentChannel = PushChannel.UNKONWN;

    private static String userId = ""; //用户id，不一定有值
    private static String token = ""; // 各厂商的token
    /**
     * "0" sends regUser down the non-guest path; initUser overwrites it.
     */
    private static String isGuest = "0";

    /**
     * app启动后第一时间调用初始化各厂商推送
     * @param context
     */
    public static void init(Context context, String appId, String serverId, boolean isDebug) {
        AbstractAllPush.isDebug = isDebug;
        AbstractAllPush.appId = appId;
        AbstractAllPush.serverId = serverId;

        // 小米
        if (AbstractXiaomiPush.init(context)) {
            L.d("clearBadge---init");
            // 启动时清除角标
            clearBadge(context);
            // The checks run in the order Xiaomi, Meizu, Huawei, and each success overwrites
            // currentChannel, so the last matching vendor wins; for example, a device passing both
            // the Meizu and the Huawei checks ends on HUAWEI.
            currentChannel = PushChannel.XIAOMI;
            L.d(TAG, "using xiaomi push");
        }

        // 魅族
        if (AbstractMeiZuPush.init(context)) {
            currentChannel = PushChannel.MEIZU;
            L.d(TAG, "using meizu push");
        }

        // 华为
        if (AbstractHuaWeiPush.init(context)) {
            currentChannel = PushChannel.HUAWEI;
            L.d(TAG, "using huawei push");
        }

        // 其余情况视为友盟渠道
        if (currentChannel == PushChannel.UNKONWN) {
            // Reached only when none of the vendor init calls returned true.
            currentChannel = PushChannel.UMENG;
            L.d(TAG, "using umeng push");
        }
    }

    static String getUserId() {
        return userId;
    }

    /**
     * Returns the numeric provider code sent to the server as providerType, for example 3 for
     * HUAWEI.
     */
    static int getChannel() {
        return currentChannel.getValue();
    }

    /**
     * 登录后获取到用户id，调用此方法以便记录下userid，在获取token后方便上报
     * @param userId 用户id
     */
    public static void initUser(Context context, String userId, String isGuest) {
        L.d(TAG, "current channel: " + currentChannel);
        L.d(TAG, "got userid: " + userId);
        AbstractAllPush.userId = userId;
        AbstractAllPush.isGuest = isGuest;

        regUser(context);
    }

    /**
     * 异步获取到token后，调用此方法
     * @param token pushId
     */
    static void initToken(Context context, String token) {
        L.d(TAG, "current channel: " + currentChannel);
        L.d(TAG, "got token: " + token);
        AbstractAllPush.token = token;

        regUser(context);
    }

    /**
     * 注册用户信息,需要userid以及各种token
     * @param context
     */
    private static void regUser(Context context) {
        // Returns silently while either side is missing, so whichever of initUser and initToken
        // arrives second performs the registration.
        if (userId == null || token == null || isGuest == null
                || userId.isEmpty() || token.isEmpty() || isGuest.isEmpty()) {
            L.d(TAG, "reg user not ready");
            return;
        }


        // The user id that savePushUserInfo stored after the last successful registration.
        String srcRegID = PrefUtils.getUserid(context);
        // Non-guest path: if a different user id was stored, that old binding is removed first,
        // and then regUser always runs; AbstractPushUserReg itself skips a pair it already sent
        // within 15 days.
        if("0".equals(isGuest)){
            if (!TextUtils.isEmpty(srcRegID) && !TextUtils.equals(srcRegID, userId)) {
                AbstractPushUserReg.unRegUser(srcRegID, token, currentChannel.getValue(), appId, serverId);
            }
            AbstractPushUserReg.regUser(context, isGuest, userId, token, currentChannel.getValue(), appId, serverId, isDebug);
        }else{
            // Guest path: nothing happens when no guest flag was saved earlier. If the flag was
            // saved and srcRegID is anything but the empty string, the code re-registers only when
            // the stored flag is "1" and the user changed. If srcRegID is the empty string, it
            // registers directly.
            String isGuestSrc = PrefUtils.getIsGuest(context);
            if(!TextUtils.isEmpty(isGuestSrc)){
                if(!"".equals(srcRegID)){
                    //若之前是游客状态，且当前用户已变更
                    if("1".equals(isGuestSrc)&& !TextUtils.equals(srcRegID, userId)){
                        //注销旧ID
                        AbstractPushUserReg.unRegUser(srcRegID, token, currentChannel.getValue(), appId, serverId);
                        //注册当前用户
                        AbstractPushUserReg.regUser(context, isGuestSrc, userId, token, currentChannel.getValue(), appId, serverId, isDebug);
                    }
                }else{
                    //注册当前用户
                    AbstractPushUserReg.regUser(context, isGuest, userId, token, currentChannel.getValue(), appId, serverId, isDebug);
                }
            }
        }

    }

    /**
     * The values are the providerType codes sent to the server, so they are not contiguous.
     */
    enum PushChannel {
        UNKONWN(0),
        XIAOMI(2),HUAWEI(3),MEIZU(4),UMENG(6);

        private final int value;
        PushChannel(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }

    public static void clearBadge(Context context){
        L.d("clearBadge---clearBadge");
        // Acts only when the model or manufacturer is exactly "Xiaomi": it asks the server to
        // clear the badge and clears local MiPush notifications.
        if("Xiaomi".equals(Build.MODEL) || "Xiaomi".equals(Build.MANUFACTURER)){//判断是否是小米手机
            L.d("clearBadge===clearBadge");
            AbstractPushUserReg.clearBadge();
            AbstractXiaomiPush.clearNotification(context);
        }
    }

}
