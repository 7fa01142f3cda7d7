/*
 * Stand-in for the Sigmob ad SDK (not served by any registry): an ad request for a placement.
 */
package com.wind.windad;

import java.util.Map;

public class WindAdRequest {
    public final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }
}
