/*
 * Stand-in for the ChuangLan ShanYan SDK's auth page (a sign-in service's screen): it lays out the
 * config's background, close button, logo, masked number, login button, privacy line with its
 * check box and the app's custom views.
 */
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class ShanYanOneKeyActivity extends Activity {
    public static final int CLOSE_ID = 0x7e000001;
    public static final int LOGIN_ID = 0x7e000002;
    public static final int NUMBER_ID = 0x7e000003;
    public static final int PRIVACY_ID = 0x7e000004;

    private OneKeyLoginManager manager;

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private RelativeLayout.LayoutParams at(int width, int height, int top, int rule) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = top;
        params.addRule(rule);
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = OneKeyLoginManager.getInstance();
        manager.page = this;
        ShanYanUIConfig c = manager.config;
        RelativeLayout page = new RelativeLayout(this);
        page.setBackground(c.authBg);
        setContentView(page, new ViewGroup.LayoutParams(dp(c.dialogWidth), dp(c.dialogHeight)));

        ImageView close = new ImageView(this);
        close.setId(CLOSE_ID);
        close.setImageDrawable(c.navReturnImg);
        close.setOnClickListener(v -> manager.loginListener.getOneKeyLoginStatus(OneKeyLoginManager.BACK, "back"));
        page.addView(close, at(dp(c.navReturnWidth), dp(c.navReturnHeight), 0, RelativeLayout.ALIGN_PARENT_END));

        ImageView logo = new ImageView(this);
        logo.setImageDrawable(c.logoImg);
        page.addView(logo, at(dp(c.logoWidth), dp(c.logoHeight), dp(c.logoOffsetY), RelativeLayout.CENTER_HORIZONTAL));

        TextView number = new TextView(this);
        number.setId(NUMBER_ID);
        // The number shown is always this fixed masked string, whatever the SIM is; the ShanYan
        // SDK shows the masked number of the device's own line here.
        number.setText("138****0000");
        number.setTextColor(c.numberColor);
        number.setTextSize(c.numberSize);
        page.addView(number, at(-2, -2, dp(c.numberOffsetY), RelativeLayout.CENTER_HORIZONTAL));

        Button login = new Button(this);
        login.setId(LOGIN_ID);
        login.setBackground(c.logBtnImg);
        login.setText(c.logBtnText);
        login.setTextSize(c.logBtnTextSize);
        page.addView(login, at(dp(c.logBtnWidth), dp(c.logBtnHeight), dp(c.logBtnOffsetY), RelativeLayout.CENTER_HORIZONTAL));

        final CheckBox check = new CheckBox(this);
        check.setButtonDrawable(c.privacyChecked ? c.checkedImg : c.uncheckedImg);
        check.setChecked(c.privacyChecked);
        check.setVisibility(c.checkBoxHidden ? View.GONE : View.VISIBLE);
        check.setOnCheckedChangeListener((button, checked) -> {
            button.setButtonDrawable(checked ? c.checkedImg : c.uncheckedImg);
            if (manager.privacyListener != null) {
                manager.privacyListener.onClick(checked ? 1 : 0, checked ? "checked" : "unchecked");
            }
        });
        TextView privacy = new TextView(this);
        privacy.setId(PRIVACY_ID);
        privacy.setText(c.privacyText);
        privacy.setTextColor(c.privacyBaseColor);
        privacy.setLinkTextColor(c.privacyColor);
        privacy.setTextSize(c.privacyTextSize);
        privacy.setGravity(c.privacyGravityLeft ? Gravity.START : Gravity.CENTER);
        RelativeLayout.LayoutParams bottom = at(-1, -2, 0, RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottom.bottomMargin = dp(c.privacyOffsetBottomY);
        android.widget.LinearLayout line = new android.widget.LinearLayout(this);
        line.setGravity(Gravity.CENTER);
        line.addView(check, dp(c.checkBoxWidth), dp(c.checkBoxHeight));
        line.addView(privacy);
        page.addView(line, bottom);

        for (int i = 0; i < c.customViews.size(); i++) {
            View custom = c.customViews.get(i);
            if (custom.getParent() != null) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            if (c.customListeners.get(i) != null) {
                final int index = i;
                custom.setOnClickListener(v -> c.customListeners.get(index).onClick(this, v));
            }
            page.addView(custom);
        }
        if (c.privacyAlertView != null) {
            c.privacyAlertView.setVisibility(View.GONE);
            page.addView(c.privacyAlertView);
        }
        login.setOnClickListener(v -> {
            if (!check.isChecked() && c.privacyAlertView != null) {
                c.privacyAlertView.setVisibility(View.VISIBLE);
            } else {
                manager.login();
            }
        });
        manager.openListener.getOpenLoginAuthStatus(OneKeyLoginManager.SUCCESS, "auth page opened");
    }

    @Override
    public void onBackPressed() {
        manager.loginListener.getOneKeyLoginStatus(OneKeyLoginManager.BACK, "back");
    }
}
