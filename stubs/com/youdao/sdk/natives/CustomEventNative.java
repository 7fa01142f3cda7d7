/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): where a loaded native ad is handed on.
 */
package com.youdao.sdk.natives;

import com.youdao.sdk.other.NativeAdData2;

public abstract class CustomEventNative {

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(NativeAdData2 adData);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }
}
