/*
 * Drives the one-key login flow and reports its outcome to Unity. initShanyanSDK initialises the
 * OneKeyLoginManager singleton that the other methods use. openLoginAuth installs the dialog theme
 * from ChuangLanConfigUtils and opens the authorization page with two listeners: one for whether
 * the page opened, one for the login button or back key. Apart from a successful open, each
 * outcome closes the page and sends one JSON message to Unity's "Response" object, method
 * "OnAuthorizeFlashPhone". The code is 0 with the token, 1 for a failed login, 2 when the page
 * fails to open and 3 for back.
 */
package com.galnero.anddiff.shanyan

import android.content.Context
import android.text.TextUtils

import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.galnero.anddiff.MyApp
import com.galnero.anddiff.R
import com.galnero.anddiff.bean.TokenBean
import com.galnero.anddiff.utils.ToastUtils
import com.teldevel.unity.app.ConstString
import com.teldevel.unity.bean.ResultBean
import com.teldevel.unity.bean.ResultString
import com.teldevel.unity.utils.GsonUtils
import com.teldevel.unity.utils.L
import com.unity3d.player.UnityPlayer

import org.json.JSONObject

class ChuangLanLoginView {

    /**
     * 拉起授权页
     */
    fun openLoginAuth(context: Context) {
        // A fresh theme is built on every call and set before the page is opened below, so that
        // page uses it.
        OneKeyLoginManager.getInstance()
            .setAuthThemeConfig(ChuangLanConfigUtils().getDialogUiConfig(context))
        OneKeyLoginManager.getInstance().openLoginAuth(
            false,
            OpenLoginAuthListener { code, result ->
                L.e(
                    TAG,
                    "授权页是否拉起成功监听：" + " code==${code}" + "   result==${result}"
                )
                // Only code 1000 counts as a successful open, and only then is the privacy
                // listener registered.
                if (code == 1000) {
                    onClickPrivacyListener()
                } else {
                    closeLoginAuth()
                    UnityPlayer.UnitySendMessage(
                        "Response", "OnAuthorizeFlashPhone", GsonUtils.toJson(
                            ResultString(2, "")
                        )
                    )
                }
            }, OneKeyLoginListener { code, result ->
                L.e(
                    TAG,
                    "点击授权页登录按钮及返回键监听：" + " code==${code}" + "   result==${result}"
                )
                // Success needs both code 1000 and a non-empty result. A malformed result makes
                // the JSONObject constructor throw, and a missing "token" key yields an empty
                // string that is still sent with code 0.
                if (code == 1000 && !TextUtils.isEmpty(result)) { //获取token成功
                    val jsonObject = JSONObject(result)
                    val token: String = jsonObject.optString("token")
                    L.e(TAG, "获取token成功")
                    val tokenBean = TokenBean(token)
                    val resultBean = ResultBean(0, tokenBean)
                    // The token is sent to Unity before the page is closed.
                    UnityPlayer.UnitySendMessage(
                        "Response",
                        "OnAuthorizeFlashPhone",
                        GsonUtils.toJson(resultBean)
                    )
                    closeLoginAuth()
                } else if (code == 1011) { //点击授权页返回按钮
                    // With isAlert at its default true, showDialog runs instead of leavePage, and
                    // code 3 is sent either way.
                    closeLoginAuth()

                    if (ChuangLanConfigUtils.isAlert) {
                        showDialog(context)
                    } else {
                        leavePage()
                    }
                    UnityPlayer.UnitySendMessage(
                        "Response", "OnAuthorizeFlashPhone", GsonUtils.toJson(
                            ResultString(3, "")
                        )
                    )
                } else { //获取token失败
                    // Every other code, including 1000 with an empty result, lands here and shows
                    // a toast before reporting code 1.
                    onekeyLoginFail(context)
                    closeLoginAuth()
                    ToastUtils.showToast(context, context.getString(R.string.openBindAuth_fail))
                    UnityPlayer.UnitySendMessage(
                        "Response", "OnAuthorizeFlashPhone", GsonUtils.toJson(
                            ResultString(1, "")
                        )
                    )
                }
            })
    }

    private fun showDialog(context: Context) {
    }

    /**
     * 隐私栏勾选点击监听
     */
    private fun onClickPrivacyListener() {
        // The listener only logs each privacy click; it does not change the login flow.
        OneKeyLoginManager.getInstance().setOnClickPrivacyListener(
            OnClickPrivacyListener { code, result ->
                L.e(TAG, "隐私栏点击监听： code==${code}   result==${result}")
            })
    }

    private fun oneKeyLogin(context: Context, token: String, entranceType: Int) {
    }

    private fun onekeyLoginFail(context: Context) {
    }

    private fun oneKeyBindPhone(context: Context, token: String, entranceType: Int) {
    }

    private fun leavePage() {
    }

    companion object {
        private const val TAG = "ChuangLanLoginView"


        /**
         * 初始化闪验SDK
         */
        fun initShanyanSDK() {
            L.e(TAG, "初始化： " + "initShanyanSDK")
            // The application context from MyApp is used, and the init result is only logged.
            // operatorTypedot runs right after without waiting for this callback.
            OneKeyLoginManager.getInstance().init(
                MyApp.mContext, ConstString.chuanglanshanyanAppId,
                InitListener { code, result ->
                    L.e(TAG, "初始化结果： code==${code}   result==${result}")
                }
            )
            operatorTypedot()
        }

        /**
         * 自定义功能：获取手机号码和运营商
         */
        fun getPhoneInfo() {
            // The prefetch result is only logged, not stored or forwarded to Unity.
            OneKeyLoginManager.getInstance().getPhoneInfo(
                GetPhoneInfoListener { code, result ->
                    L.e(TAG, "预取号结果： code==${code}   result==${result}")
                })
        }

        /**
         * 闪验登录成功回调监听时需要调用该方法
         */
        fun closeLoginAuth() {
            // Called from both login listeners and from the other-login button built in
            // ChuangLanConfigUtils.
            OneKeyLoginManager.getInstance().finishAuthActivity()
        }


        private fun operatorTypedot() {
            // getOperatorType may return null, so the check tests for null before comparing
            // against the three codes.
            val operatorType: String? =
                OneKeyLoginManager.getInstance().getOperatorType(MyApp.mContext)
            if (operatorType != null && "CMCC" != operatorType && "CTCC" != operatorType && "CUCC" != operatorType) {
            }
        }
    }
}
