/*
 * On each broadcast it receives, asks ConnectivityManager for the active network, logs whether it
 * is connected, and shows a toast only when it is not.
 */
package com.galnero.anddiff.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnero.anddiff.utils.ToastUtils;
import com.teldevel.unity.utils.L;

/**
 * Tells the player when the network is lost.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // A null active network counts as disconnected, the same as one that exists but is not
        // connected.
        boolean connected = network != null && network.isConnected();
        L.d("NetWorkStateReceiver", "network connected: " + connected);
        if (!connected) {
            ToastUtils.showToast(context, "网络连接已断开，请检查网络");
        }
    }
}
