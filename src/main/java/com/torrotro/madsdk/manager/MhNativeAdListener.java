/*
 * Receives either the loaded native ads as a list or a bare failure notice with no error detail.
 */
package com.torrotro.madsdk.manager;

import com.torrotro.madsdk.model.NativeAdData;

import java.util.List;

/**
 * Native ads for the app to show; onADLoaded runs on a worker thread.
 */
public interface MhNativeAdListener {
    void onADLoaded(List<NativeAdData> list);

    void onAdFailed();
}
