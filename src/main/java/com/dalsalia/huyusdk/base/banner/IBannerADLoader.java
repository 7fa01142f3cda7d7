/*
 * Banner loader contract: it loads into the given container and reports the outcome through the
 * shared loader callback.
 */
package com.dalsalia.huyusdk.base.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface IBannerADLoader {
    void loadBannerAD(Activity activity, ViewGroup container, ADSlot adSlot, IADLoaderCallback callback);
}
