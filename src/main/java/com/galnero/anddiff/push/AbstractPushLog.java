/*
 * Records notification clicks. The clicked message's tag is stored in PushDataManager as a map
 * string, then read back and parsed, and posted with the user id and channel as a signed JSON
 * request. onNotificationClicked is the entry point, and it sends the log only once
 * AbstractAllPush holds a user id.
 */
package com.galnero.anddiff.push;

import android.text.TextUtils;

import com.teldevel.unity.bean.PushMsgExtroBean;
import com.teldevel.unity.utils.L;

import java.util.Collections;
import java.util.TreeMap;

/**
 * 推送日志记录类
 */

abstract class AbstractPushLog {

    private static final String TAG = AbstractAllPush.TAG;

    private static String apiLog = "https://active.push.example/activity/push/v1/click";
    private static String apiLogTest = "http://203.0.113.10:7480/activity-external/push/v1/click";

    static void sendPushLog(String userid, int channel) {
        // The switch to the test endpoint happens at most once, because apiLogTest becomes null;
        // apiLog then stays on the test endpoint.
        if (AbstractAllPush.isDebug && apiLogTest != null) {
            apiLog = apiLogTest;
            apiLogTest = null;
        }

        String tag = getPushTag();
        String secretKey = "YOUR_SECRET_KEY";

        TreeMap<String, Object> params = new TreeMap<>();
        params.put("providerType", channel);
        params.put("tag", tag);
        // userid must parse as an int; otherwise NumberFormatException leaves this method before
        // any request is made.
        params.put("userId", Integer.parseInt(userid));
        // The TreeMap yields providerType, tag, userId in sorted order; the key is appended only
        // to the string hashed into the sign header, while the body carries params without it.
        String param = AbstractPushHttp.mapToUrlParam(params) + "&secretKey=" + secretKey;
        String sign = UtilityExtension.md5(param);
        AbstractPushHttp.HttpCallback callback = new AbstractPushHttp.HttpCallback() {
            @Override
            public void onResult(boolean success, String response) {
                L.d(TAG,"sendPushLog result: " + success);
                L.d(TAG,"sendPushLog result: " + response);
            }
        };
        AbstractPushHttp.httpPost(apiLog, params, callback, sign);
    }

    /**
     * A clicked notification's extra, its tag settled: stored where the click log reads it, then
     * logged for the current user, once Unity has given one.
     */
    static void onNotificationClicked(PushMsgExtroBean extra) {
        // Collections.singletonMap(...).toString() stores text such as "{tag=abc}", the form
        // parsePushTag expects; a missing tag is stored as "{tag=}".
        PushDataManager.getInstance().setMapData("YOUMENG_extra",
                Collections.singletonMap("tag", TextUtils.isEmpty(extra.tag) ? "" : extra.tag).toString(), true);
        if (!TextUtils.isEmpty(AbstractAllPush.getUserId())) {
            sendPushLog(AbstractAllPush.getUserId(), AbstractAllPush.getChannel());
        }
    }

    private static String getPushTag() {
        String extra = PushDataManager.getInstance().getMapData("YOUMENG_extra", "");
        return parsePushTag(extra);
    }

    private static String parsePushTag(String extra) {
        // Example: "{tag=abc}" has its braces stripped and is split on commas, and the first entry
        // starting with "tag=" yields "abc". Text not wrapped in braces, or with no tag entry,
        // yields "".
        if (extra.startsWith("{") && extra.endsWith("}")) {
            String tagLine = extra.substring(1, extra.length() - 1);
            String[] tags = tagLine.split(",");
            for (String tag : tags) {
                tag = tag.trim();
                if (tag.startsWith("tag=")) {
                    return tag.replace("tag=", "").trim();
                }
            }
        }
        return "";
    }
}
