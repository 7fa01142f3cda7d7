/*
 * Stand-in for the Sigmob ad SDK (not served by any registry): whether the video was watched out.
 */
package com.wind.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
