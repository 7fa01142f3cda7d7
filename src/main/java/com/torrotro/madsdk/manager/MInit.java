/*
 * Sets up SDK-wide state: cookie handling for WebView and java.net connections, location, and the
 * two configuration singletons. In the app's main process only, it also registers a receiver for
 * package install and replace broadcasts. release clears request counts and unregisters that
 * receiver, so it pairs with init.
 */
package com.torrotro.madsdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.torrotro.madsdk.receiver.MhBroadcastReceiver;
import com.torrotro.madsdk.tracking.RequestParams;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.ConfigManager;
import com.torrotro.madsdk.util.LocationUtils;
import com.torrotro.madsdk.util.MhCookieHandler;
import com.torrotro.madsdk.util.SdkConfig;

import java.net.CookieHandler;
import java.net.CookiePolicy;

/**
 * 初始化sdk
 */
public class MInit {

    /**
     * Holds the receiver registered by init. unregister nulls it, so calling release again does
     * nothing.
     */
    private static MhBroadcastReceiver receiver;
    /**
     * 广告sdk初始化
     */
    public static void init(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        // This sets the process-wide default CookieHandler used by HttpURLConnection, so it
        // affects all connections in the app.
        CookieHandler.setDefault(new MhCookieHandler(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
        //位置信息初始化
        LocationUtils.init(context);
        //配置管理器初始化
        ConfigManager.getInstance(context).load();

        //SDK 配置初始化
        SdkConfig.init();

        //监听应用安装情况
        Context ctx = context.getApplicationContext();
        // The receiver is registered only when the current process name equals the package name,
        // so secondary processes do not register it.
        if (ctx.getPackageName().equals(CommonUtils.getProcessName(context))) {
            register(context);
        }
    }

    private static void register(Context context) {
        receiver = new MhBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry "package:" URI data, and without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    private static void unregister(Context context) {
        if (null != receiver) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 广告sdk资源释放
     */
    public static void release(Context context) {
        RequestParams.clearRequestCounts();

        unregister(context);
    }
}
