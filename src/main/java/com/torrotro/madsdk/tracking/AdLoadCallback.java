/*
 * Receives the reply to an ad request. For request type 1 it hands the first returned ad to the
 * manager's handler, so the ad is shown on that handler's thread; on failure it tells the listener
 * the load failed.
 */
package com.torrotro.madsdk.tracking;

import android.os.Message;

import com.torrotro.madsdk.model.AdDataList;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.net.HttpClient.ResponseCallback;

class AdLoadCallback implements ResponseCallback<BaseData> {
    final AdManager manager;

    AdLoadCallback(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void success(int requestType, BaseData baseData) {
        // Only type 1 is handled, which is the type AdRequestTask passes; replies for any other
        // type are ignored.
        if (requestType == 1) {
            AdDataList adDataList = (AdDataList) baseData;
            // An empty or null list sends nothing and does not notify the listener either. Only
            // the first ad in the list is ever used.
            if (adDataList != null && adDataList.getDataList().size() > 0) {
                Message msg = new Message();
                msg.obj = adDataList.getDataList().get(0);
                msg.what = 1;
                this.manager.uiHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void failure(int requestType, String errorMessage, int errorCode, String errorDetail) {
        if (requestType == 1 && this.manager.adListener != null) {
            this.manager.adListener.onAdFailed();
        }
    }
}
