/*
 * Adds the reply's nested video object, null when absent, to the common ad fields.
 */
package com.torrotro.madsdk.model;

/**
 * A reward video ad: an ad with its video part.
 */
public class MhRewardVideoAdData extends MhAdData {
    private MhRewardVideoAdSubData video;

    public MhRewardVideoAdSubData getVideo() {
        return video;
    }
}
