/*
 * Stand-in for the Sigmob ad SDK (not served by any registry): a splash request.
 */
package com.wind.windad.Splash;

import com.wind.windad.WindAdRequest;

import java.util.Map;

public class WindSplashAdRequest extends WindAdRequest {
    int fetchDelay;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }

    public void setDisableAutoHideAd(boolean disable) {
    }

    public void setFetchDelay(int seconds) {
        fetchDelay = seconds;
    }
}
