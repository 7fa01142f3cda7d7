/*
 * Video loader contract: the loader's outcome goes to the callback, and the ad's playback events
 * go to the listener.
 */
package com.dalsalia.huyusdk.base.video;

import android.app.Activity;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;

public interface IVideoADLoader {
    void loadVideoAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback, IVideoADListenerWithAD listener);
}
