/*
 * Stand-in for the ChuangLan ShanYan one-click login SDK (a sign-in service, not served by any
 * registry). openLoginAuth opens the stand-in auth page built from the config it was given and
 * reports that it opened (1000); the one-key login answers 1000 with a token made for this run,
 * back answers 1011. A run can ask for other codes with answerNext.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import java.util.UUID;

public class OneKeyLoginManager {
    public static final int SUCCESS = 1000;
    public static final int BACK = 1011;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private String appId;
    public ShanYanUIConfig config;
    public OpenLoginAuthListener openListener;
    public OneKeyLoginListener loginListener;
    public OnClickPrivacyListener privacyListener;
    public ShanYanOneKeyActivity page;
    private int nextOpenCode = SUCCESS;
    private int nextLoginCode = SUCCESS;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        listener.getInitStatus(SUCCESS, "init " + appId);
    }

    /** The codes the next opening of the page and the next one-key login answer with. */
    public void answerNext(int openCode, int loginCode) {
        nextOpenCode = openCode;
        nextLoginCode = loginCode;
    }

    /**
     * Answers 1000 at once with only the SIM operator, while the real SDK pre-fetches the number's
     * info from the carrier and can fail.
     */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.getPhoneInfoStatus(SUCCESS, "{\"operator\":\"" + getOperatorType(context) + "\"}");
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void setOnClickPrivacyListener(OnClickPrivacyListener listener) {
        privacyListener = listener;
    }

    /**
     * finish is ignored here, while the real SDK uses it to decide whether the auth page closes by
     * itself after login.
     */
    public void openLoginAuth(boolean finish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        int code = nextOpenCode;
        nextOpenCode = SUCCESS;
        if (context == null || config == null || code != SUCCESS) {
            openListener.getOpenLoginAuthStatus(context == null ? 1003 : code, "auth page not opened");
            return;
        }
        context.startActivity(new Intent(context, ShanYanOneKeyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The auth page's login button: the token of this run, or the code a run asked for. */
    public void login() {
        int code = nextLoginCode;
        nextLoginCode = SUCCESS;
        if (code == SUCCESS) {
            loginListener.getOneKeyLoginStatus(SUCCESS, "{\"token\":\"" + UUID.randomUUID() + "\",\"appId\":\"" + appId + "\"}");
        } else {
            loginListener.getOneKeyLoginStatus(code, "{\"innerDesc\":\"login failed\"}");
        }
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    public String getOperatorType(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (operator == null) {
            return null;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return "CMCC";
            case "46001":
            case "46006":
                return "CUCC";
            case "46003":
            case "46011":
                return "CTCC";
            default:
                return "UNKNOWN";
        }
    }
}
