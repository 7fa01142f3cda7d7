/*
 * Stand-in for the ChuangLan ShanYan SDK (not served by any registry): told when a custom view of
 * the auth page is clicked.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {
    void onClick(Context context, View view);
}
