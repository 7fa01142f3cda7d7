/*
 * Interstitial loader contract; unlike the banner loader, it takes no container, only the activity
 * and the slot.
 */
package com.dalsalia.huyusdk.base.interstitial;

import android.app.Activity;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface IInterstitialADLoader {
    void loadInterstitialAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback);
}
