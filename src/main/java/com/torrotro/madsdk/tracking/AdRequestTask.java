/*
 * Runnable that asks ApiRequester for an ad using the settings stored by AdManager.init, with
 * request type 1 and AdDataList as the response class. The manager's responseCallback is passed
 * along, so the answer reaches AdLoadCallback.
 */
package com.torrotro.madsdk.tracking;

import com.torrotro.madsdk.model.AdDataList;
import com.torrotro.madsdk.net.ApiRequester;

class AdRequestTask implements Runnable {
    final AdRefreshTask timerTask;

    AdRequestTask(AdRefreshTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        ApiRequester.getInstance().requestAd(this.timerTask.manager.context, this.timerTask.manager.placementId,
                this.timerTask.manager.appKey, this.timerTask.manager.width, this.timerTask.manager.height,
                1, this.timerTask.manager.channel, AdDataList.class.getName(),
                this.timerTask.manager.responseCallback);
    }

}
