/*
 * Stand-in for the Kuaishou ad SDK (an ad service, not served by any registry): where an ad goes.
 */
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
