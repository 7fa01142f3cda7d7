/*
 * Receives the messages posted by AdLoadCallback. A message with what 1 carries an ad, which is
 * passed to AdManager.showAd on this handler's Looper thread; other messages are ignored.
 */
package com.torrotro.madsdk.tracking;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final AdManager manager;

    UiHandler(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            this.manager.showAd(message.obj);
        }
        super.handleMessage(message);
    }
}
