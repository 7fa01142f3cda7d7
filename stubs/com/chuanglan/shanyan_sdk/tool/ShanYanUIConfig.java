/*
 * Stand-in for the ChuangLan ShanYan SDK (not served by any registry): how the auth page looks.
 * The stand-in auth page (view.ShanYanOneKeyActivity) is built from these values; sizes and
 * offsets are in dp.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {
    public boolean dialog;
    public int dialogWidth, dialogHeight;
    public String navText;
    public int navTextColor;
    public Drawable navReturnImg, logoImg, authBg, logBtnImg, checkedImg, uncheckedImg;
    public int navReturnWidth, navReturnHeight, navReturnOffsetRightX, navReturnOffsetY;
    public int logoWidth, logoHeight, logoOffsetY;
    public int numberColor, numberOffsetY, numberSize;
    public int logBtnOffsetY, logBtnTextSize, logBtnWidth, logBtnHeight;
    public String logBtnText;
    public int privacyBaseColor, privacyColor, privacyOffsetBottomY, privacyTextSize;
    public String privacyText;
    public boolean privacyGravityLeft, checkBoxHidden, privacyChecked, sloganHidden, shanYanSloganHidden;
    public int checkBoxWidth, checkBoxHeight;
    public int[] checkBoxMargin = new int[4];
    public final List<View> customViews = new ArrayList<>();
    public final List<ShanYanCustomInterface> customListeners = new ArrayList<>();
    public View privacyAlertView;

    public static class Builder {
        private final ShanYanUIConfig c = new ShanYanUIConfig();

        /**
         * offsetX, offsetY and bottom are dropped, so only the size reaches the page; the real SDK
         * uses them to place the dialog window.
         */
        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            c.dialog = dialog;
            c.dialogWidth = width;
            c.dialogHeight = height;
            return this;
        }

        public Builder setNavText(String text) {
            c.navText = text;
            return this;
        }

        public Builder setNavTextColor(int color) {
            c.navTextColor = color;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            c.navReturnImg = drawable;
            return this;
        }

        public Builder setNavReturnBtnWidth(int width) {
            c.navReturnWidth = width;
            return this;
        }

        public Builder setNavReturnBtnHeight(int height) {
            c.navReturnHeight = height;
            return this;
        }

        public Builder setNavReturnBtnOffsetRightX(int x) {
            c.navReturnOffsetRightX = x;
            return this;
        }

        public Builder setNavReturnBtnOffsetY(int y) {
            c.navReturnOffsetY = y;
            return this;
        }

        public Builder setLogoImgPath(Drawable drawable) {
            c.logoImg = drawable;
            return this;
        }

        public Builder setLogoWidth(int width) {
            c.logoWidth = width;
            return this;
        }

        public Builder setLogoHeight(int height) {
            c.logoHeight = height;
            return this;
        }

        public Builder setLogoOffsetY(int y) {
            c.logoOffsetY = y;
            return this;
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            c.authBg = drawable;
            return this;
        }

        public Builder setNumberColor(int color) {
            c.numberColor = color;
            return this;
        }

        public Builder setNumFieldOffsetY(int y) {
            c.numberOffsetY = y;
            return this;
        }

        public Builder setNumberSize(int size) {
            c.numberSize = size;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            c.logBtnImg = drawable;
            return this;
        }

        public Builder setLogBtnOffsetY(int y) {
            c.logBtnOffsetY = y;
            return this;
        }

        public Builder setLogBtnTextSize(int size) {
            c.logBtnTextSize = size;
            return this;
        }

        public Builder setLogBtnWidth(int width) {
            c.logBtnWidth = width;
            return this;
        }

        public Builder setLogBtnHeight(int height) {
            c.logBtnHeight = height;
            return this;
        }

        public Builder setLogBtnText(String text) {
            c.logBtnText = text;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            c.privacyBaseColor = baseColor;
            c.privacyColor = color;
            return this;
        }

        public Builder setPrivacyOffsetBottomY(int y) {
            c.privacyOffsetBottomY = y;
            return this;
        }

        public Builder setPrivacyText(String before, String and1, String and2, String and3, String after) {
            c.privacyText = before + and1 + and2 + and3 + after;
            return this;
        }

        public Builder setCheckBoxHidden(boolean hidden) {
            c.checkBoxHidden = hidden;
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            c.privacyGravityLeft = left;
            return this;
        }

        public Builder setPrivacyTextSize(int size) {
            c.privacyTextSize = size;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            c.checkedImg = drawable;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            c.uncheckedImg = drawable;
            return this;
        }

        public Builder setCheckBoxWH(int width, int height) {
            c.checkBoxWidth = width;
            c.checkBoxHeight = height;
            return this;
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            c.checkBoxMargin = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setSloganHidden(boolean hidden) {
            c.sloganHidden = hidden;
            return this;
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            c.shanYanSloganHidden = hidden;
            return this;
        }

        /**
         * finish and type are ignored here; in the real SDK, finish decides whether a click on the
         * view closes the auth page.
         */
        public Builder addCustomView(View view, boolean finish, boolean type, ShanYanCustomInterface listener) {
            c.customViews.add(view);
            c.customListeners.add(listener);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            c.privacyChecked = checked;
            return this;
        }

        public Builder addCustomPrivacyAlertView(View view) {
            c.privacyAlertView = view;
            return this;
        }

        public ShanYanUIConfig build() {
            return c;
        }
    }
}
