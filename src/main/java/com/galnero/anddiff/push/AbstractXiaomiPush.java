/*
 * Registers with the MiPush SDK on devices whose model or manufacturer is "Xiaomi", only in the
 * app's main process, and routes the SDK's log output to Log.d under the shared tag. The result of
 * init tells AbstractAllPush whether the Xiaomi channel applies; clearNotification is used by the
 * badge-clearing code.
 */
package com.galnero.anddiff.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.utils.L;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送初始化类
 */
public abstract class AbstractXiaomiPush {

    private static final String TAG = AbstractAllPush.TAG;

    /**
     * 初始化小米推送（仅在主进程中注册）
     * @return
     */
    public static boolean init(Context context) {

        // Exact, case-sensitive match on either string.
        if ("Xiaomi".equals(Build.MODEL) || "Xiaomi".equals(Build.MANUFACTURER)) {

            // Registration, the id query and the logger setup are all skipped in the app's other
            // processes.
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, ConstString.XIAOMI_APP_ID, ConstString.XIAOMI_APP_KEY);
                MiPushClient.getRegId(context);

                Logger.setLogger(context, new LoggerInterface() {

                    @Override
                    public void setTag(String tag) {
                        //donothing
                    }

                    @Override
                    public void log(String content) {
                        Log.d(TAG, content);
                    }

                    @Override
                    public void log(String content, Throwable t) {
                        Log.d(TAG, content, t);
                    }
                });
            } else {
                L.d(TAG, "called from other process.");
            }

        } else {
            // Only non-Xiaomi devices return false; every Xiaomi device reaches the final true,
            // also in a non-main process, so the channel is XIAOMI there even though nothing was
            // registered.
            return false;
        }

        // 这个地方直接返回成功即可
        return true;
    }

    /**
     * Looks for the entry whose pid is this process and whose name equals the package name, the
     * default name of the main process.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos;
        try {
            processInfos = am.getRunningAppProcesses();
        } catch (Exception e) {
            // Fails open: if the process list cannot be read, or is null below, the caller
            // registers anyway.
            return true;
        }

        if (processInfos == null) {
            return true;
        }
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void clearNotification(Context context){
        MiPushClient.clearNotification(context);
    }
}
