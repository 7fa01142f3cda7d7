/*
 * Sets up the app once, in the main process only: onCreate fills the shared ConstString values,
 * then starts the push, device-ID, crash, ad and login SDKs that read them. Static fields carry
 * the user ID, guest flag, live activities and foreground state to other classes. Lifecycle
 * callbacks count started activities to tell when the app goes to the background and comes back.
 * Setup also registers a connectivity receiver and asks for an OAID, which is stored in
 * ConstString when its callback delivers it.
 */
package com.galnero.anddiff;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.dalsalia.huyusdk.activity.WebViewActivity;
import com.galnero.anddiff.push.AbstractAllPush;
import com.galnero.anddiff.push.UserDefault;
import com.galnero.anddiff.receiver.NetWorkStateReceiver;
import com.galnero.anddiff.shanyan.ChuangLanLoginView;
import com.teldevel.unity.app.AbstractShumei;
import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.utils.L;
import com.teldevel.unity.utils.SPUtils;
import com.teldevel.unity.utils.UserInfoUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.core.AdConfiguration;
import com.dalsalia.huyusdk.sharedpreference.LogPreferenceHelper;
import com.dalsalia.huyusdk.utils.AndroidUtils;

import java.util.LinkedList;
import java.util.List;

public class MyApp extends MultiDexApplication {

    private static final String TAG = "MyApp";

    /**
     * Every activity that has been created and not yet destroyed, kept in creation order by the
     * lifecycle callbacks.
     */
    public static List<Activity> activities = new LinkedList<>();

    public static Context mContext;

    /**
     * Set true by leaveApp when MainActivity is the last activity to stop; nothing in this class
     * resets it.
     */
    public static boolean isRenderFeedADStart = false;

    private static final String LANDSCAPE_ACTIVITY = "LandscapeADActivity";
    private static final String PORTRAIT_ACTIVITY = "PortraitADActivity";

    private NetWorkStateReceiver mNetWorkStateReceiver;

    /* 处于前台的Activity数量 */
    private int appCount = 0;

    /**
     * The defaults describe a guest with ID 0; initUserState replaces them with the stored values
     * on start.
     */
    public static int userid = 0;
    public static boolean isGuest = true;
    public static String ip;

    /**
     * Keeps the ID in both MyApp and UserInfoUtils, so callers should go through this method
     * rather than assign userid directly, or the two copies drift apart.
     */
    public static void setUserId(int userid) {
        MyApp.userid = userid;
        UserInfoUtils.userid = userid;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the process check, so mContext is set in every process, including those
        // that skip the rest of the setup.
        mContext = getApplicationContext();
        // Any process other than the main one stops here, so none of the SDKs, receivers or
        // callbacks below are set up in it.
        if (!isMainProcess(mContext)) {
            return;
        }
        // Registered before the rest of the setup so the lifecycle tracking is in place before any
        // activity starts.
        initBackgroundCallBack();
        initUserState();
        /**----------------【第三方ID初始化】----------------**/
        initConsString();
        AbstractAllPush.init(mContext, ConstString.appID, ConstString.appID, false);

        UserDefault.init(this);
        initShuMengSdk(mContext);
        AbstractShumei.init(mContext);

        initBugly();
        /** 第三方广告配置 */
        initAdvertisement();

        initReceiver();

        initADSDKConfig();

        ChuangLanLoginView.Companion.initShanyanSDK();

        // A failure here is printed and ignored, so the OAID request below still runs.
        try {
            JLibrary.InitEntry(MyApp.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getOIID();
    }

    /**
     * 获取用户SP数据初始化用户登录状态和ID
     */
    private void initUserState() {
        // SPUtils returns an Object, so these casts rely on the stored "userid" being an int and
        // "isGuest" a boolean; with nothing stored, the app starts as guest user 0.
        setUserId((int) SPUtils.get(mContext, "user", "userid", 0));
        isGuest = (boolean) SPUtils.get(mContext, "user", "isGuest", true);
    }

    private void initADSDKConfig() {
        /** 切换讯玩广告服务器 */
        LogPreferenceHelper.setDebugServer(false,this);
        /** 是否开启日志输出 */
        LogUtil.setLogOn(true);
    }

    /**
     * 注册广播监听
     */
    private void initReceiver() {
        // An existing receiver is reused; it is registered for connectivity-change broadcasts
        // only.
        if (mNetWorkStateReceiver == null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetWorkStateReceiver, filter);
    }

    /**
     * 初始化数盟
     **/
    private void initShuMengSdk(Context context) {
        Main.init(context, ConstString.shuMengApiKey);
        // ANDROID_ID replaces the empty value that initConsString left in ConstString.androidID.
        ConstString.androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // The fingerprint ID arrives later through the listener, so until it fires
            // ConstString.shuMengFingerPrintId keeps the empty string set by initConsString; an
            // exception here is printed and setup continues.
            Main.getQueryID(context, ConstString.shuMengChannelId, "testMessage", 1, new Listener() {

                @Override
                public void handler(String msg) {
                    // 保存数盟返回的指纹ID
                    ConstString.shuMengFingerPrintId = msg;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化bugly sdk
     */
    private void initBugly() {
        // 第二个参数是APPID
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }

    /**
     * 初始化广告sdk
     */
    private void initAdvertisement() {
        /** 配置上下文 */
        AndroidUtils.setApplicationContext(getApplicationContext());

        /** AppId */
        AdConfiguration.putConfiguration("X_QP_APPID", ConstString.appID);
        /** 秘钥 */
        AdConfiguration.putConfiguration("X_QP_APPSECRET", "YOUR_AD_APP_SECRET");
    }

    /**
     * 设置相关参数
     */
    private void initConsString() {
        //先获取之前的渠道号 777_777,第一个为渠道编码，第二位为子渠道
        String channel = UserInfoUtils.getChannelFromApk(mContext, "xlchannel_");
        // With no channel found, channelID and subChannelID keep whatever values ConstString
        // already had. Example: "12_3" splits into channelID "12" and subChannelID "3".
        if (channel != null) {
            String[] channelList = channel.split("_");
            ConstString.channelID = channelList[0];
            ConstString.subChannelID = channelList[1];
        }
        //数盟相关常量
        ConstString.shuMengApiKey = "YOUR_SHUMENG_API_KEY";
        // These are cleared here, so initShuMengSdk and its listener are the only places that set
        // the real values.
        ConstString.shuMengFingerPrintId = "";
        ConstString.shuMengChannelId = "testchannel";
        ConstString.androidID = "";
        //基础数据
        //appid
        ConstString.appID = "YOUR_APP_ID";
        //微信appid

        ConstString.wxAPPID = "YOUR_WX_APP_ID";
        ConstString.wxAPPSecret = "YOUR_WX_APP_SECRET";

        ConstString.videoAdMidGame = "915";
        ConstString.adAppId = "YOUR_AD_APP_ID";
        ConstString.adAppKey = "YOUR_AD_APP_KEY";
        ConstString.luaFeedAD = "913";

        ConstString.MEIZU_APP_ID = "YOUR_MEIZU_APP_ID";
        ConstString.MEIZU_APP_KEY = "YOUR_MEIZU_APP_KEY";
        ConstString.XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
        ConstString.XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

        ConstString.umengKey = "YOUR_UMENG_KEY";
        ConstString.umengSecret = "YOUR_UMENG_SECRET";
        ConstString.splashAdMid = "911";

        ConstString.chuanglanshanyanAppId = "YOUR_SHANYAN_APP_ID";
        ConstString.bannerAdMidGame = "916";

        ConstString.sessionId = UserInfoUtils.getSessionID(this);
    }



    /**
     * Finds the running process whose pid matches this one and compares its name with the package
     * name; if no process matches, the name stays empty and the result is false.
     */
    public boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String s = "";
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                s = appProcess.processName;
            }
        }
        if (context.getPackageName().equals(s))  return true;
        return false;
    }

    private void getOIID(){
        // The OAID comes back through OnSupport, which may run later; ConstString.oaID is set only
        // when a supplier is passed in.
        int ret = MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {

            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                if (_supplier != null){
                    ConstString.oaID = _supplier.getOAID();
                }

            }

        });

        // Each listed return code is logged as an error with its own message; any other code is
        // logged as success.
        if (ret == 1008612) {
            L.e("MainActivity","获取OAID：不支持的设备");
        } else if (ret == 1008613) {
            L.e("MainActivity","获取OAID：加载配置文件出错");
        } else if (ret == 1008611) {
            L.e("MainActivity","获取OAID：不支持的设备厂商");
        } else if (ret == 1008614) {
            L.e("MainActivity","获取OAID：获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (ret == 1008615) {
            L.e("MainActivity","获取OAID：反射调用出错");
        } else {
            L.i("MainActivity","获取OAID：获取成功");
        }
    }

    private void initBackgroundCallBack() {
        // appCount counts activities that have started and not yet stopped. Example: A starts (1),
        // B starts (2), A stops (1, nothing happens), B stops (0, leaveApp runs); the next start
        // then calls back2App.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
            }

            public void onActivityStarted(Activity activity) {
                appCount++;
                // isRunInBackground starts out true, so the very first activity start also goes
                // through back2App.
                if (isRunInBackground){
                    back2App(activity);//程序切回前台时调用
                }
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
                Log.d(TAG,"mainActivity paused");
            }

            public void onActivityStopped(Activity activity) {
                appCount--;
                if(appCount == 0){
                    leaveApp(activity);//程序切到后台时调用
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            public void onActivityDestroyed(Activity activity) {
                // Removing on destroy limits activities to the ones that still exist.
                activities.remove(activity);
            }
        });
    }
    /*isRunInBackground ： true表示app运行在后台     false:表示app运行前台*/
    public static boolean isRunInBackground = true;

    /**
     * Marks the app as in the foreground; the WebViewActivity check only logs.
     */
    private void back2App(Activity activity) {
        isRunInBackground = false;
        if(activity instanceof WebViewActivity){
            Log.d(TAG, "WebViewActivity start");
        }
    }

    /**
     * isRenderFeedADStart is set only when the activity that brought the count to zero is
     * MainActivity.
     */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
        if(activity instanceof MainActivity){
            Log.d(TAG, "MainActivity leaveApp");
            isRenderFeedADStart = true;
        }
    }
}
