/*
 * Timer task that, on each tick, moves the ad request onto the UI thread. It casts the manager's
 * context to Activity, so init must be given an Activity.
 */
package com.torrotro.madsdk.tracking;

import android.app.Activity;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
    final AdManager manager;

    AdRefreshTask(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ((Activity) this.manager.context).runOnUiThread(new AdRequestTask(this));
    }

}
