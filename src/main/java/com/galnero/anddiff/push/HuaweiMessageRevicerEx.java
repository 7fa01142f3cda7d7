/*
 * Handles events from the Huawei push receiver base class. When a notification is opened or one of
 * its buttons is clicked, it reads the "pushMsg" string from the event bundle and parses it with
 * Gson as a JSON array of HuaWeiPushMsgExtroBean entries. It folds those entries into one
 * PushMsgExtroBean and one tag, then hands the bean to AbstractPushLog.onNotificationClicked.
 * Other event types are only logged after the superclass has handled them.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hms.support.api.push.PushReceiver;
import com.teldevel.unity.bean.HuaWeiPushMsgExtroBean;
import com.teldevel.unity.bean.PushMsgExtroBean;
import com.teldevel.unity.utils.L;

import java.lang.reflect.Type;
import java.util.List;

public class HuaweiMessageRevicerEx extends PushReceiver {

    private static final String TAG = AbstractAllPush.TAG;

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // The base receiver handles the event first, and this method adds click handling on top of
        // it.
        super.onEvent(context, event, extras);

        L.d(TAG, "onEvent========" + extras.toString() + "==========>" + event);
        // Only these two events count as a click; any other event ends here after logging.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            String msgStr = extras.getString("pushMsg");
            L.d(TAG, "onEvent==" + msgStr + "====>");
            // An absent or empty payload ends handling without any report.
            if (msgStr == null || "".equals(msgStr)) {
                return;
            }
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List element type, so Gson
                // builds HuaWeiPushMsgExtroBean objects rather than plain maps.
                Type type = new TypeToken<List<HuaWeiPushMsgExtroBean>>() {
                }.getType();
                List<HuaWeiPushMsgExtroBean> lists = gson.fromJson(msgStr, type);
                // A null parse result ends handling.
                if (lists == null) return;
                PushMsgExtroBean pushMsgExtroBean = null;
                String tag = "";
                try {
                    // Entries are scanned in order, null entries are skipped, and later non-null
                    // values overwrite earlier ones. For [{extra:A, tag:"x"}, {tag:"y"}] the
                    // result is extra A with tag "y".
                    for (int i = 0; i < lists.size(); i++) {
                        HuaWeiPushMsgExtroBean huaWeiPushMsgExtroBean = lists.get(i);
                        if (huaWeiPushMsgExtroBean == null) continue;

                        if (huaWeiPushMsgExtroBean.getExtra() != null) {
                            pushMsgExtroBean = huaWeiPushMsgExtroBean.getExtra();
                        }
                        if (!TextUtils.isEmpty(huaWeiPushMsgExtroBean.getTag())) {
                            tag = huaWeiPushMsgExtroBean.getTag();
                        }
                        if (!TextUtils.isEmpty(huaWeiPushMsgExtroBean.getTaskid())) {
                            String taskid = huaWeiPushMsgExtroBean.getTaskid();
                        }
                    }
                    // The collected tag always replaces the bean's own tag, even when the
                    // collected tag is still "". If no entry had an extra, nothing is reported.
                    if (pushMsgExtroBean != null) {
                        pushMsgExtroBean.tag = tag;
                        AbstractPushLog.onNotificationClicked(pushMsgExtroBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
