/*
 * Decides whether Huawei push is used and, on such devices, starts the HMS agent and requests a
 * token. The token itself arrives later in HuaweiMessageRevicer.onToken, not in the handler here.
 * init is called from AbstractAllPush.init with the Application, and initInfo later with an
 * Activity.
 */
package com.galnero.anddiff.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.teldevel.unity.utils.L;
import com.teldevel.unity.utils.SystemUtil;

public abstract class AbstractHuaWeiPush {

    private static String TAG = AbstractAllPush.TAG;

    // 返回是否使用华为推送
    public static boolean init(Context context) {
        // Returns false unless MzSystemUtils.isHuaWei() holds and getEMUI() is at least 11;
        // initInfo repeats the same gate, so the two stay in step.
        if (!MzSystemUtils.isHuaWei() || SystemUtil.getEMUI() < 11) {
            return false;
        }
        // The cast requires an Application instance; any other Context throws ClassCastException.
        HMSAgent.init((Application) context);
        return true;
    }

    public static void initInfo(Activity activity) {
        if (MzSystemUtils.isHuaWei() && SystemUtil.getEMUI() >= 11) {
            getToken();
            connect(activity);
        }
    }

    private static void getToken() {
        // 调用获取token的接口
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                // rst is only logged; the token itself is delivered to the receiver.
                L.i(TAG, "getToken==" + rst + "====>");
            }
        });
    }

    private static void connect(Activity activity) {
        // 调用连接的接口
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                L.i(TAG, "connect==" + rst + "====>");
            }
        });
    }
}
