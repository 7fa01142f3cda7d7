/*
 * Receives callbacks from the Meizu push SDK base receiver. A notification click parses the
 * message's self-defined content string in two JSON stages and reports the resulting
 * PushMsgExtroBean to AbstractPushLog.onNotificationClicked. A registration status with code "200"
 * passes the push id to AbstractAllPush.initToken. The remaining callbacks only log, delegate to
 * the superclass, or do nothing.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.teldevel.unity.bean.MeizuPushMsgExtroBean;
import com.teldevel.unity.bean.PushMsgExtroBean;
import com.teldevel.unity.utils.GjsonUtil;
import com.teldevel.unity.utils.L;

public class MeizuMessageReceiver extends MzPushMessageReceiver {

    private static String TAG = AbstractAllPush.TAG;

    @Override
    public void onMessage(Context context, String s) {
        // Pass-through messages are only logged, under a fixed "push" tag rather than TAG.
        Log.i("push","onMessage="+s);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Delegates to the base class, so notifications keep the builder settings it applies.
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
    }

    @Override
    public void onRegister(Context context, String s) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        L.d(TAG,"onNotificationClicked="+mzPushMessage.toString());
        // The payload sits in the self-defined content string, and absent or empty content stops
        // handling here.
        String str = mzPushMessage.getSelfDefineContentString();
        if (str == null || "".equals(str)) {
            L.d(TAG,"selfDefineContentString is null");
            return;
        }
        // In the first stage, the outer JSON becomes a MeizuPushMsgExtroBean whose extra field is
        // itself a JSON string.
        MeizuPushMsgExtroBean pushMsg = GjsonUtil.fromJson(str, MeizuPushMsgExtroBean.class);
        if (pushMsg == null) {
            return;
        }
        // The second stage parses that extra string into the shared PushMsgExtroBean. A null
        // result from either stage ends handling without a report.
        PushMsgExtroBean pushMsgExtroBean = GjsonUtil.fromJson(pushMsg.getExtra(), PushMsgExtroBean.class);
        if (pushMsgExtroBean == null) {
            return;
        }
        // The outer tag fills in only when the inner bean has none. An inner tag "a" wins over an
        // outer tag "b", while an empty inner tag becomes "b".
        if (TextUtils.isEmpty(pushMsgExtroBean.tag)) {
            pushMsgExtroBean.tag = pushMsg.getTag();
        }
        AbstractPushLog.onNotificationClicked(pushMsgExtroBean);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        L.d(TAG,"onNotificationArrived="+mzPushMessage.toString());
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        L.d(TAG,"onNotificationDeleted="+mzPushMessage.toString());
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        L.d(TAG,"onPushStatus="+pushSwitchStatus.toString());
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // Success is recognised only by the string code "200". A null status or any other code
        // just logs a failure, and no token is passed on.
        if (registerStatus == null || !"200".equals(registerStatus.getCode())) {
            L.d(TAG,"got meizu pushId failed");
        } else {
            L.d(TAG,"success="+registerStatus.getCode()+"=====>"+registerStatus.getPushId());
            AbstractAllPush.initToken(context,registerStatus.getPushId());
        }
        // This logs separately from the branch above, so a failed but non-null status still shows
        // its code and push id.
        if (registerStatus != null) {
            L.d(TAG,"onRegisterStatus="+registerStatus.getCode()+"=====>"+registerStatus.getPushId());
        }
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }
}
