/*
 * Static wrappers over SharedPreferences. Every method opens the private "config" file except
 * setCount and getCount, which use a separate "hall" file. Getters return a default, either passed
 * in or built in, when the key is absent. Setters write one value with commit(), which finishes
 * the disk write before returning. Some methods take the key from the caller while others use a
 * built-in key, so two caller-keyed methods given the same name read and write the same entry;
 * nothing is cached in the class, and each call looks the file up again through the Context.
 */
package com.teldevel.unity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sharedpreference工具类
 */

public class PrefUtils {
    /**
     * Reads a boolean under the caller's key; if that key holds a value of another type,
     * getBoolean throws ClassCastException instead of returning defaultValue.
     */
    public static boolean getFirstBoolean(Context ctx, String name, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean(name, defaultValue);
    }

    /**
     * The Boolean argument is auto-unboxed for putBoolean, so passing null throws
     * NullPointerException before anything is written.
     */
    public static void setFirstBoolean(Context ctx, String name, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(name, value).commit();
    }

    /**
     * getToken, getGameName, getName, getHead, getWxHead, getWxName and getWxUnionid share this
     * exact body, so the entry read depends only on the key passed, not on which method is called.
     */
    public static String getToken(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    /**
     * putString with a null value removes the key, so after SetToken(ctx, "t", null),
     * getToken(ctx, "t", "x") returns "x".
     */
    public static void SetToken(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    /**
     * Same lookup as getToken; for example, setGameName(ctx, k, "a") followed by getName(ctx, k,
     * "b") returns "a", because both use key k.
     */
    public static String getGameName(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    /**
     * Overwrites the caller's key in "config", whatever type was stored there before.
     */
    public static void setGameName(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    public static String getName(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    public static void setName(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    /**
     * Reads an int; if the key holds a string written by setName or SetToken, getInt throws
     * ClassCastException instead of falling back to defaultValue.
     */
    public static int getId(Context ctx, String name, int defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getInt(name, defaultValue);
    }

    /**
     * Stores an int under the caller's key; getId with the same key reads it back, and returns
     * defaultValue before the first write.
     */
    public static void setId(Context ctx, String name, int value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putInt(name, value).commit();
    }

    public static String getHead(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    public static void setHead(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    //是否绑定微信
    public static boolean getIsBindWx(Context ctx, String name, boolean defaultValue) {
        // The key comes from the caller, unlike the built-in keys of the binding flags below, so
        // this returns the same result as getFirstBoolean given the same key.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean(name, defaultValue);
    }

    /**
     * A null Boolean fails on unboxing here too, before the commit runs.
     */
    public static void setIsBindWx(Context ctx, String name, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean(name, value).commit();
    }

    //是否绑定手机号
    public static boolean getIsBindIphone(Context ctx, boolean defaultValue) {
        // The built-in key "isBindIpone" is shared with setIsBindIphone; both must keep this exact
        // spelling, or values saved earlier are no longer found.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("isBindIpone", defaultValue);
    }

    public static void setIsBindIphone(Context ctx, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("isBindIpone", value).commit();
    }

    //是否绑定身份证
    public static boolean getIsBindIdCard(Context ctx, boolean defaultValue) {
        // Reads the "isBindIdCard" flag, which is written by setIsBindIdCard further down the
        // class.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("isBindIdCard", defaultValue);
    }

    /**
     * Writes the "isShowAlert" flag that getIsShowAlert reads back.
     */
    public static void setIsShowAlert(Context ctx, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("isShowAlert", value).commit();
    }

    /**
     * Returns defaultValue until setIsShowAlert has committed a value.
     */
    public static boolean getIsShowAlert(Context ctx, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("isShowAlert", defaultValue);
    }

    public static void setIsBindIdCard(Context ctx, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("isBindIdCard", value).commit();
    }

    //绑定的手机号
    public static String getIphoneNum(Context ctx, String defaultValue) {
        // Reads "iphoneNum"; its setter, setIphoneNum, sits after the mini-program config pair.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("iphoneNum", defaultValue);
    }

    /**
     * Stores the value exactly as given; no parsing or validation happens here.
     */
    public static void setMiniProgramConfig(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("miniProgramConfig", value).commit();
    }

    /**
     * Because the default comes from the caller, an absent key and a stored value equal to that
     * default look the same; SPUtils.contains with spName "config" tells them apart.
     */
    public static String getMiniProgramConfig(Context ctx, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("miniProgramConfig", defaultValue);
    }

    public static void setIphoneNum(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("iphoneNum", value).commit();
    }


    //身份证姓名
    public static String getIdCardName(Context ctx, String defaultValue) {
        // Reads "idCardName"; its setter, setIdCardName, sits after the login-failure methods.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("idCardName", defaultValue);
    }

    //设置游客登录失败次数
    public static void setGuestfial(Context ctx, int value) {
        // Replaces the stored count rather than adding to it. To count up, read getGuestfial, add
        // one and write back, so a stored 2 becomes 3.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putInt("guestfial", value).commit();
    }

    //获取游客登录失败次数
    public static int getGuestfial(Context ctx, int defaultValue) {
        // With a defaultValue of 0, a count that has never been set reads as 0.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getInt("guestfial", defaultValue);
    }

    //游客登录是否被禁
    public static boolean getGuestProhibitionStatus(Context ctx, boolean defaultValue) {
        // Keys are case-sensitive, so "GuestProhibitionStatus" and "guestProhibitionStatus" would
        // be separate entries.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("GuestProhibitionStatus", defaultValue);
    }

    public static void setGuestProhibitionStatus(Context ctx, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("GuestProhibitionStatus", value).commit();
    }

    //游客的设备是否开启次数
    public static boolean getGuestMax(Context ctx, boolean defaultValue) {
        // Pairs with setGuestGuestMax, whose name differs but which writes the same "GuestMax"
        // key.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("GuestMax", defaultValue);
    }

    public static void setGuestGuestMax(Context ctx, Boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("GuestMax", value).commit();
    }

    //是否显示开屏广告
    public static void setIsShowOpenHall(Context ctx, Boolean value) {
        // clearSP calls this method with false.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putBoolean("IsShowOpenHall", value).commit();
    }

    /**
     * After clearSP has run, this returns false whatever default the caller passes, because a
     * value is now stored.
     */
    public static boolean getIsShowOpenHall(Context ctx, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getBoolean("IsShowOpenHall", defaultValue);
    }

    //是否显示隐私策略
    public static void setIsShowPrivacyPolicyDialog(Context ctx, Boolean value) {
        // Saved in "config", so the answer outlives the process and getIsShowPrivacyPolicyDialog
        // returns it on later launches.
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putBoolean("IsShowPrivacyPolicyDialog", value).commit();
    }

    public static boolean getIsShowPrivacyPolicyDialog(Context ctx, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean("IsShowPrivacyPolicyDialog", defaultValue);
    }

    //登录失败次数
    public static void setLoginfial(Context ctx, int value) {
        // Stores the count under "loginfial", an entry separate from the guest counter
        // "guestfial".
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putInt("loginfial", value).commit();
    }

    public static int getLoginfial(Context ctx, int defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getInt("loginfial", defaultValue);
    }

    public static void setIdCardName(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("idCardName", value).commit();
    }

    //WX头像
    public static String getWxHead(Context ctx, String name, String defaultValue) {
        // The key is supplied by the caller, so this reads the same entry as getHead when given
        // the same name.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    public static void setWxHead(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    //Wx昵称
    public static String getWxName(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    public static void setWxName(Context ctx, String name, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    //Wxunionid
    public static void setWxUnionid(Context ctx, String name, String value) {
        // The setter comes before the getter here; both take the key from the caller.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    public static String getWxUnionid(Context ctx, String name, String defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString(name, defaultValue);
    }

    //long
    public static long getLongValue(Context ctx, String name, long defaultValue) {
        // Reads a long under any caller key, including keys written by setTime; a key that setId
        // wrote as an int makes getLong throw ClassCastException.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getLong(name, defaultValue);
    }

    /**
     * Stores a raw long; getTime reads the same entries but returns -1 for a missing key instead
     * of a caller-supplied default.
     */
    public static void setLongValue(Context ctx, String name, long value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putLong(name, value).commit();
    }

    //富文本中心海报图片地址
    public static String getCenterBgUrl(Context ctx) {
        // The built-in key "hollBg" and an empty-string default mean callers pass only the
        // Context.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("hollBg", "");
    }

    public static void setCenterBgUrl(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("hollBg", value).commit();
    }

    //富文本中心海报保存地址
    public static String getCenterBgPath(Context ctx) {
        // Reads "hollBgPath", which is a separate key from the "hollBg" entry used by
        // getCenterBgUrl.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("hollBgPath", "");
    }

    public static void setCenterBgPath(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("hollBgPath", value).commit();
    }

    //获取版本更新信息
    public static String getVersionUpdateInfo(Context ctx) {
        // Reads the "update" entry that setVersionUpdateInfo writes further down; it returns an
        // empty string when nothing has been saved.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("update", "");
    }

    //分享邀请码数据保存
    public static void setShareSignResultInfo(Context ctx, String info) {
        // Stores the text as given under "ShareSignResult"; getShareSignResultInfo returns it
        // unchanged.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("ShareSignResult", info).commit();
    }

    public static String getShareSignResultInfo(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("ShareSignResult", "");
    }

    //通知数据保存
    public static void setNotifictionResultInfo(Context ctx, String info) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("NotifictionResultInfo", info).commit();
    }

    public static String getNotifictionResultInfo(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("NotifictionResultInfo", "");
    }

    //设置版本更新信息
    public static void setVersionUpdateInfo(Context ctx, String json) {
        // Replaces the whole "update" value; the json argument is kept as an opaque string, and
        // nothing merges old and new text.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("update", json).commit();
    }

    //记录当前时间
    public static void setTime(Context ctx, String name) {
        // The timestamp, in milliseconds since the epoch, is taken before the file lookup.
        long time = System.currentTimeMillis();
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Saved as a long under the caller's key, so getLongValue with the same key reads it as
        // well.
        sp.edit().putLong(name, time).commit();
    }

    public static long getTime(Context ctx, String name) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // -1 marks a missing timestamp. For example, after setTime(ctx, "k") runs at 1000 ms,
        // getTime(ctx, "k") returns 1000, while an unset key returns -1, so elapsed-time checks
        // must treat -1 separately.
        return sp.getLong(name, -1);
    }

    //设置大厅点击次数
    public static void setCount(Context ctx, String name, int value) {
        // Writes to the separate "hall" file, so methods that read or write "config" never touch
        // these counts.
        SharedPreferences sp = ctx.getSharedPreferences("hall",
                Context.MODE_PRIVATE);
        sp.edit().putInt(name, value).commit();
    }

    //获取大厅点击次数
    public static int getCount(Context ctx, String name) {
        // Returns 0 for an unknown key; for example, setCount(ctx, "a", 3) makes getCount(ctx,
        // "a") return 3, while getCount(ctx, "b") returns 0.
        SharedPreferences sp = ctx.getSharedPreferences("hall",
                Context.MODE_PRIVATE);
        return sp.getInt(name, 0);
    }

    //微信登录配置
    public static void setLoginConfig(Context ctx, String value) {
        // Stores the login config string as given under its own built-in key, which getLoginConfig
        // reads back.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("wechatsignConfig", value).commit();
    }

    public static String getLoginConfig(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("wechatsignConfig", "");
    }

    //微信登录注册提示配置
    public static void seGuideConfig(Context ctx, String value) {
        // The setter is named seGuideConfig; getGuideConfig reads the same "guideConfig" key.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("guideConfig", value).commit();
    }

    public static String getGuideConfig(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("guideConfig", "");
    }

    /**
     * 保存验证码发送的次数
     *
     * @param ctx
     * @param num
     */
    public static void setSmsSendNum(Context ctx, int num) {
        // Replaces the count; for example, setSmsSendNum(ctx, 3) makes getSmsSendNum return 3
        // until the next write.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putInt("smsSendNum", num).commit();
    }

    /**
     * 获取验证码发送次数
     *
     * @param ctx
     * @return
     */
    public static int getSmsSendNum(Context ctx) {
        // The default is built in at 0, unlike getId, getGuestfial and getLoginfial, which take a
        // default from the caller.
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getInt("smsSendNum", 0);
    }

    //保存推送用户id
    public static void setUserid(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("push_userid", value).commit();
    }

    //获取推送用户id
    public static String getUserid(Context ctx) {
        // Returns an empty string when no value has been saved under "push_userid".
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("push_userid", "");
    }

    /**
     * The flag is stored as a string, not a boolean, so callers compare text; getIsGuest reads it
     * back.
     */
    public static void setIsGuest(Context ctx, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("push_isGuest", value).commit();
    }

    //获取是否游客
    public static String getIsGuest(Context ctx) {
        // Defaults to "1" when unset, so a fresh install reads the same as a stored "1".
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("push_isGuest", "1");
    }

    /**
     * Also string-typed; written under "IsUserLogin" and read by getIsUserLogin.
     */
    public static void setIsUserLogin(Context ctx, String isUserLogin) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        sp.edit().putString("IsUserLogin", isUserLogin).commit();
    }

    /**
     * The default "1" matches getIsGuest's default, so an unset value cannot be told apart from a
     * stored "1".
     */
    public static String getIsUserLogin(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        return sp.getString("IsUserLogin", "1");
    }
    //是否初始化了一键登录
    public static void setOnekeyInit(Context ctx, boolean OnekeyInit) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putBoolean("OnekeyInit", OnekeyInit).commit();
    }
    /**
     * The default is built in as false, so the flag reads false until setOnekeyInit runs.
     */
    public static boolean getOnekeyInit(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getBoolean("OnekeyInit", false);
    }
    //设置游客登陆提示
    public static void setGuideInfo(Context ctx,String Info){
        // Stores under "GuideInfo", a different key from the "guideConfig" entry that
        // seGuideConfig writes.
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        sp.edit().putString("GuideInfo", Info).commit();
    }
    //获取游客登陆提示
    public static String getGuideInfo(Context ctx){
        SharedPreferences sp = ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp.getString("GuideInfo","");
    }
    //重置开屏标记
    public static void clearSP(Context context) {
        // Only IsShowOpenHall is reset, to false; every other entry in "config" and "hall" is left
        // in place.
        setIsShowOpenHall(context, false);
    }

}
