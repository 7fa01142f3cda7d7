package com.dalsalia.huyusdk.base.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.IAD;

public interface IVideoAD extends IAD {
    void showVideoAD(Activity activity);

    void setVideoADListener(IVideoADListenerWithAD listener);

    boolean onBackPressed();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void setShowDownLoadBar(boolean show);
}
