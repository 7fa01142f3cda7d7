package com.torrotro.madsdk.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AdWebviewActivity activity;

    CloseClickListener(AdWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
