/*
 * Decides what the launch screen does: on the first launch it asks for runtime permissions and
 * shows no ad, and on later launches it loads a splash ad into the splash layout. Every path ends
 * in goNext, which opens MainActivity and closes this screen: the ad is dismissed or missing, the
 * permission answer arrives, or the screen resumes after the ad showed or the settings screen
 * opened. isSkipAd links the ad and settings paths to onResume.
 */
package com.galnero.anddiff.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galnero.anddiff.MainActivity;
import com.galnero.anddiff.MyApp;
import com.galnero.anddiff.R;
import com.gyf.immersionbar.ImmersionBar;
import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.utils.L;
import com.teldevel.unity.utils.SPUtils;
import com.dalsalia.huyusdk.SplashAD;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.splash.SplashADListener;
import com.dalsalia.huyusdk.base.util.ADError;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity {
    private static final String TAG = "SplashActivity";

    /**
     * Runtime permissions checked on the first launch; only those not yet granted are requested.
     */
    String[] permissions = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Storage alone, asked for again from the settings dialog.
     */
    String[] sdPermissions = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE};
    private List<String> mPermissionList = new ArrayList<>();

    private Dialog mDialog;
    /**
     * Set once the ad has shown or been clicked, or the settings screen was opened, so that the
     * next onResume moves on.
     */
    private boolean isSkipAd = false;
    private RelativeLayout mSplashLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.i("MainActivity", "SplashActivity onCreate");

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).navigationBarColor(R.color.colorPrimary).init();

        setContentView(R.layout.splash);
        mSplashLayout = findViewById(R.id.splash_layout);
        // Defaults to false when unset, so a fresh install takes the permission branch. The flag
        // is saved before asking, so every later launch shows the ad even if the permission flow
        // never finished.
        boolean first = (boolean) SPUtils.get(this, "first_sp", "first_value", false);
        if (!first){
            SPUtils.put(this, "first_sp", "first_value", true);
            requestPermissions();
        }else {
            // 1080 by 1920 is the accepted image size passed to the ad SDK, and the game user ID
            // is the one MyApp loaded at start.
            final ADSlot.Builder adsBuilder = new ADSlot.Builder();
            adsBuilder.setAppId(ConstString.adAppId)
                    .setAppKey(ConstString.adAppKey)
                    .setMid(ConstString.splashAdMid)
                    .setShowTick(true)  //是否显示倒计时
                    .setImageAcceptedSize(1080, 1920)
                    .setGameUserId(String.valueOf(MyApp.userid))
                    .setUserID("")
                    .setSpotId(30001)
                    .setGameAppId(ConstString.appID);

            SplashAD splashAD = new SplashAD();
            splashAD.loadSplashAD(this, mSplashLayout, adsBuilder.build(), new SplashADListener() {
                @Override
                public void onADDismissed() {
                    L.i("SplashActivity", "onADDismissed");
                    goNext();
                }

                @Override
                public void onNoAD(ADError adError) {
                    L.i("SplashActivity", "onNoAD");
                    goNext();
                }

                @Override
                public void onADPresent() {
                    L.i("SplashActivity", "onADPresent");
                    // Setting isSkipAd means that coming back to this screen after leaving it
                    // moves on, instead of waiting for onADDismissed.
                    isSkipAd = true;
                }

                @Override
                public void onADClicked() {
                    L.i("SplashActivity", "onADClicked");
                    isSkipAd = true;
                }

                @Override
                public void onADTick(long l) {
                    L.i("SplashActivity", "onADTick");
                }
            });
        }
    }


    @Override
    protected void onResume() {
        L.i(TAG, "onResume");
        super.onResume();
        // On the first onResume isSkipAd is still false, so the screen stays until an ad or
        // permission callback calls goNext.
        if(isSkipAd){
            goNext();
        }
    }

    private void goNext() {
        // The ad's dismissal and a return to this screen may both move on: only the first does.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        Log.d(TAG, "requestPermison:" + Build.VERSION.SDK_INT);
        // Before Android 6.0 (API 23), or when the app targets a lower level, permissions are
        // granted at install time, so nothing needs asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || MyApp.mContext.getApplicationInfo().targetSdkVersion < 23) {

            goNext();

        } else {
            mPermissionList.clear();
            // Example: if storage is granted but phone state and location are not, the request
            // carries only those two.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {

                    mPermissionList.add(permissions[i]);

                }
            }
            if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了

                ActivityCompat.requestPermissions(this, mPermissionList.toArray(new String[mPermissionList.size()]), 0);

            } else {
                goNext();
            }
        }
    }

    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组
     *                     允许权限和拒绝权限，对应的数组内容是不一样的
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermission:" + requestCode);
        // Moves on for request code 0 whatever grantResults hold, so a denied permission does not
        // stop the launch.
        if (requestCode == 0) {
            goNext();
        }
    }

    /**
     * 如果用户没有允许权限的话，发出弹窗提示让其去设置
     **/
    private void askForPermission(){
        // Returns while the dialog is already showing, so two dialogs are never stacked.
        if(mDialog!=null&&mDialog.isShowing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("授权设置");
        builder.setMessage("此游戏需要存储权限，否则无法正常运行");
        builder.setPositiveButton("去授权", (di, i) -> {
            if (Build.VERSION.SDK_INT >= 23)
            {
                // This is true after a plain denial, so the request can be shown again; after the
                // user chose not to be asked again it is false, and only the settings screen can
                // grant the permission.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    //拒绝授权
                    ActivityCompat.requestPermissions(this, sdPermissions, 0);
                } else {
                    //点击不再询问
                    goToSetting();
                }
            } else {
                goToSetting();
            }
        });
        // Not cancelable, so the dialog closes only through its button.
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 转到设置界面，引导用户去授权存储权限
     **/
    private void goToSetting(){
        // Set before leaving, so that returning from the settings screen triggers goNext in
        // onResume.
        isSkipAd = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

}
