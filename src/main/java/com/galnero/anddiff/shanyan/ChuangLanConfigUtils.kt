/*
 * Builds the dialog-style theme for the one-key login authorization page. getDialogUiConfig
 * derives a dialog size from the screen width and chains positions from it. It then sets the logo,
 * number field, login button, privacy text and checkbox on a ShanYanUIConfig.Builder and attaches
 * custom views. Each private helper inflates one layout, sizes it and wires its click listeners.
 * The other-login button closes the page through ChuangLanLoginView.closeLoginAuth, and the
 * companion flags are read by ChuangLanLoginView when the back key is pressed.
 */
package com.galnero.anddiff.shanyan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.galnero.anddiff.R
import com.galnero.anddiff.utils.AbScreenUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.teldevel.unity.utils.DensityUtils

class ChuangLanConfigUtils {

    var content: String = ""

    /**
     * Every call inflates new views, so each returned config holds its own view instances rather
     * than sharing any with earlier calls.
     */
    fun getDialogUiConfig(context: Context): ShanYanUIConfig {
        val bgView = customBg(context)
        bgView.visibility = View.GONE
        bgView.setOnClickListener { bgView.visibility = View.GONE }
        customLoading(context)
        val uiLoadingParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        uiLoadingParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        val bgDrawable = ContextCompat.getDrawable(context, R.drawable.one_key_bg)
        val mBtnLoginBg = ContextCompat.getDrawable(context, R.drawable.one_key_btn)
        val mDialogClose = ContextCompat.getDrawable(context, R.drawable.one_key_close)
        val checkBg = ContextCompat.getDrawable(context, R.drawable.one_key_checkbox)
        val uncheckBg = ContextCompat.getDrawable(context, R.drawable.one_key_checkbox_u)
        //控件宽度
        val dialogWidth = AbScreenUtils.getScreenWidth(context, true) - 36
        //控件高度
        val dialogHeight = (dialogWidth * 1.3f).toInt()

        // Worked example: with a screen width of 360, dialogWidth is 324 and dialogHeight is 421.
        // phoneY is then 421 * 0.38 ≈ 160, so the login button is offset to 160 and the
        // other-login view is placed at 222.
        val phoneY = dialogHeight * 0.38f
        // mtop is converted from dp to pixels inside customOtherLoginView, whereas the offsets
        // below are handed to the builder as plain numbers.
        val otherLoginView = customOtherLoginView(
            context,
            mtop = phoneY + 62,
            context.getString(R.string.bind_other_phone)
        )
        // The logo is square at a quarter of the dialog width, and the number field is offset by
        // that same size plus 12 so it sits below the logo. addCustomPrivacyAlertView receives a
        // second, freshly inflated background view, not the bgView created above.
        val uiConfigBuilder =
            ShanYanUIConfig.Builder() //弹窗模式设置
                .setDialogTheme(
                    true,
                    dialogWidth,
                    dialogHeight,
                    0,
                    0,
                    false
                )
                .setNavText("")
                .setNavTextColor(ContextCompat.getColor(context, R.color.c_4a))
                .setNavReturnImgPath(mDialogClose)
                .setNavReturnBtnWidth(35)
                .setNavReturnBtnHeight(35)
                .setNavReturnBtnOffsetRightX(-5)
                .setNavReturnBtnOffsetY(-5)
                //顶部区域
                //LOGO图片
                .setLogoImgPath(ContextCompat.getDrawable(context, R.drawable.one_key_icon))
                .setLogoWidth((dialogWidth * 0.25f).toInt()) //logo图片宽度
                .setLogoHeight((dialogWidth * 0.25f).toInt()) //logo图片高度
                .setLogoOffsetY(0) //logo图片y偏移
                .setAuthBGImgPath(bgDrawable)
                .setNumberColor(ContextCompat.getColor(context, R.color.C_540008))
                .setNumFieldOffsetY((dialogWidth * 0.25f).toInt() + 12)
                .setNumberSize(20)
                .setLogBtnImgPath(mBtnLoginBg)
                .setLogBtnOffsetY(phoneY.toInt())
                .setLogBtnTextSize(18) //登录按钮文字大小
                .setLogBtnWidth(225) //登录按钮宽度
                .setLogBtnHeight(54) //登录按钮高度
                .setLogBtnText("")
                .setAppPrivacyColor(
                    ContextCompat.getColor(context, R.color.C_540008),
                    ContextCompat.getColor(context, R.color.C_E56500)
                )
                .setPrivacyOffsetBottomY(50)
                .setPrivacyText(
                    context.getString(R.string.login_for_agree),
                    "",
                    "",
                    "",
                    ""
                )
                .setCheckBoxHidden(true)
                .setPrivacyOffsetGravityLeft(false) //协议checkbox是否靠左对齐
                .setPrivacyTextSize(12) //协议字体大小
                .setCheckBoxHidden(false)
                .setCheckedImgPath(checkBg)
                .setUncheckedImgPath(uncheckBg)
                .setCheckBoxWH(20, 20)
                .setCheckBoxMargin(0, 0, 0, 0)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .addCustomView(otherLoginView, false, false, null)
                .setPrivacyState(true)
                .addCustomPrivacyAlertView(customBg(context))
        return uiConfigBuilder.build()
    }

    /**
     * The returned view fills its parent and starts hidden. Its animation begins only once the
     * asynchronous parse of the loading.svga asset completes.
     */
    private fun customLoading(context: Context): RelativeLayout {
        val loadView =
            LayoutInflater.from(context).inflate(R.layout.popup_waiting, null) as RelativeLayout
        val svgaView = loadView.findViewById<View>(R.id.svga_view_loading) as SVGAImageView
        val parser = SVGAParser(context)
        parser.parse("loading.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
            }

            // Parse errors are ignored, so the view simply stays without a video.
            override fun onError() {
            }
        })
        loadView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        loadView.visibility = View.GONE
        return loadView
    }

    /**
     *
     * 初始化自定义授权页View背景，用于点击其他区域事件处理
     */
    private fun customBg(context: Context): RelativeLayout {
        // The view matches its parent so it can cover the whole page. Only the privacy_close child
        // hides it again, because its listener captures bgView itself.
        val bgView =
            LayoutInflater.from(context).inflate(R.layout.one_key_bg, null) as RelativeLayout
        bgView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        val dpsClose = bgView.findViewById<View>(R.id.privacy_close)
        dpsClose.setOnClickListener { bgView.visibility = View.GONE }
        return bgView
    }

    /**
     * 自定义其他登录
     */
    private fun customOtherLoginView(
        context: Context,
        mtop: Float,
        title: String?
    ): RelativeLayout {
        // The other_phone_login button does not log in; it only closes the authorization page.
        val otherLoginLayout =
            LayoutInflater.from(context).inflate(R.layout.activity_login_other_item, null)
                    as RelativeLayout
        val otherPhoneButton = otherLoginLayout.findViewById<View>(R.id.other_phone_login) as ImageView
        otherPhoneButton.setOnClickListener { ChuangLanLoginView.closeLoginAuth() }
        //定义控件的布局
        val relativeParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // mtop is treated as dp, so 222 becomes 222 times the screen density in pixels for the top
        // margin.
        relativeParams.topMargin = DensityUtils.dp2px(context, mtop)

        otherLoginLayout.layoutParams = relativeParams
        return otherLoginLayout
    }

    /**
     * 其他号码登录
     */
    private fun otherLogin(relativeLayout: RelativeLayout?) {
        // The !! throws a NullPointerException when relativeLayout is null. Otherwise it wires the
        // same close action as customOtherLoginView.
        val otherPhoneButton = relativeLayout!!.findViewById<View>(R.id.other_phone_login) as ImageView
        otherPhoneButton.setOnClickListener { ChuangLanLoginView.closeLoginAuth() }
    }

    companion object {
        /**
         * Both flags live in the companion and are shared by every instance. isAlert defaults to
         * true, which makes the back key in ChuangLanLoginView take the showDialog branch.
         */
        var alertContent: String = ""
        var isAlert: Boolean = true
    }
}
