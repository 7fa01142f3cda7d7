package com.torrotro.madsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.torrotro.madsdk.util.RewardVideoHelper;

public class RewardVideoAdActivity extends Activity {

    private RewardVideoHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置activity为全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        helper = new RewardVideoHelper(this);
        helper.init();
    }

    @Override
    protected void onResume() {
        helper.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        helper.pause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && !helper.isBackEnabled()){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        helper.release();
        super.onDestroy();
    }
}
