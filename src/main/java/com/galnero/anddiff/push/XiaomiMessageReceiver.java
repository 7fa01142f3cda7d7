/*
 * Receives callbacks from the Xiaomi push SDK base receiver. A clicked notification's content is
 * parsed as JSON into XiaoMiPushMsgExtroBean. If it carries an extra bean, that bean, with its tag
 * filled in, goes to AbstractPushLog.onNotificationClicked; otherwise MainActivity is launched
 * after a delay. A successful "register" result, arriving through onCommandResult or
 * onReceiveRegisterResult, stores the registration id and passes it to AbstractAllPush.initToken
 * with MyApp.mContext. The other callbacks only log or delegate to the superclass.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galnero.anddiff.MainActivity;
import com.galnero.anddiff.MyApp;
import com.teldevel.unity.bean.PushMsgExtroBean;
import com.teldevel.unity.bean.XiaoMiPushMsgExtroBean;
import com.teldevel.unity.utils.GjsonUtil;
import com.teldevel.unity.utils.L;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    private static final String TAG = AbstractAllPush.TAG;
    /**
     * Holds the registration id from the last successful register result seen by this receiver
     * instance.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // Pass-through messages are delegated to the base class and logged; nothing else is done
        // with them.
        L.d(TAG,"onReceivePassThroughMessage is called. " + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(final Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        L.d(TAG,"onNotificationMessageClicked is called. " + message.toString());
        final String str = message.getContent();
        L.d(TAG,"onNotificationMessageClicked is called" + "=====" + " " + message.getContent());
        // Missing or empty content stops handling, so neither a report nor an app launch happens.
        if (str == null || "".equals(str)) {
            L.d(TAG,"content is null");
            return;
        }
        // A null parse result skips both branches below, so nothing happens.
        XiaoMiPushMsgExtroBean xiaoMiPushMsgExtroBean = GjsonUtil.fromJson(str, XiaoMiPushMsgExtroBean.class);
        if (xiaoMiPushMsgExtroBean != null) {
            if (xiaoMiPushMsgExtroBean.getExtra() != null) {
                PushMsgExtroBean pushMsgExtroBean = xiaoMiPushMsgExtroBean.getExtra();
                // The outer tag is used only when the extra bean has none. An extra with tag ""
                // and an outer tag "t" is reported with "t".
                if (pushMsgExtroBean != null && TextUtils.isEmpty(pushMsgExtroBean.tag)) {
                    pushMsgExtroBean.tag = xiaoMiPushMsgExtroBean.getTag();
                }
                AbstractPushLog.onNotificationClicked(pushMsgExtroBean);
            } else { // 消息没有extra时打开APP
                // The Runnable is posted to the main looper with a 1000 ms delay, so the activity
                // starts one second later on the main thread. The context is final so the delayed
                // Runnable can capture it.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context,MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-Activity context, such as the one a receiver callback gets.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                },1000);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        L.d(TAG,"onNotificationMessageArrived is called. " + message.toString());
        // The content is read only for logging; arrival triggers no further handling.
        final String str = message.getContent();
        L.d(TAG,"onNotificationMessageArrived is called" + "=====" + " " + message.getContent());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        L.d(TAG,"onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null instead of an index error. For "register",
        // cmdArg1 holds the registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Only result code 0 is treated as success. The id then goes to initToken with
            // MyApp.mContext rather than the callback's context.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AbstractAllPush.initToken(MyApp.mContext,mRegId);
            } else {
                L.d(TAG,"got xiaomi token failed");
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        L.d(TAG,"onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Register handling here is the same as in onCommandResult, so an id delivered through
        // either callback reaches initToken. If both callbacks deliver it, initToken runs twice
        // with the same id.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                AbstractAllPush.initToken(MyApp.mContext,mRegId);
            } else {
                L.d(TAG,"got xiaomi token failed");
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Only delegates, so permission handling is left to the base class.
        super.onRequirePermissions(context, permissions);
    }

    private static String getSimpleDate() {
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}
