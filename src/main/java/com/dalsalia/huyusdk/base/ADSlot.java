/*
 * Holds a request's settings, filled through the nested Builder, which writes straight into one
 * instance. The mediation and loaders read them through getters. forSource makes a per-source copy
 * through clone and overwrites only appId, codeId and thirdAppKey, so every other setting carries
 * over; appKey keeps the app's own value, and a source's third key part goes into thirdAppKey.
 */
package com.dalsalia.huyusdk.base;

/**
 * What the app asks for. The mediation gives each loader a copy that carries its source's own
 * appId, codeId and appKey.
 */
public class ADSlot implements Cloneable {
    /**
     * Overwritten in each per-source copy with the first part of the source key.
     */
    private String appId;
    private String appKey;
    /**
     * Written only by forSource, from the key's second part; the Builder has no setter for it.
     */
    private String codeId;
    /**
     * Written only by forSource, from the key's third part, and empty when the key has none.
     */
    private String thirdAppKey;
    private String mId;
    private String gameUserId;
    private String gameAppId;
    private String userID;
    private String rewardName;
    private String mediaExtra;
    private boolean showTick;
    private boolean onlineVideo;
    private boolean supportDeepLink;
    private boolean interstitialPreload;
    private int imageWidth;
    private int imageHeight;
    private int spotId;
    private int adCount = 1;
    private int rewardAmount;
    private int orientation;
    /** How long a splash or banner loader waits for its image, in ms. */
    private long timeout = 3000;
    /** How long a video preload may take, in ms. */
    private long preloadVideoTimeout = 30000;

    /**
     * A copy for one source, from its key "appId|||codeId[|||appKey]".
     */
    public ADSlot forSource(String key) {
        // split takes a regex, so the pipes are escaped. For example, "a|||b" gives ["a","b"], so
        // codeId is "b" and thirdAppKey is empty; "a|||b|||" gives the same result because split
        // drops trailing empty strings, and a key with no separator leaves codeId empty too.
        String[] parts = key.split("\\|\\|\\|");
        try {
            // Object.clone copies every field; all of them are strings or primitives, so the copy
            // shares nothing mutable with this slot.
            ADSlot slot = (ADSlot) clone();
            slot.appId = parts[0];
            slot.codeId = parts.length > 1 ? parts[1] : "";
            slot.thirdAppKey = parts.length > 2 ? parts[2] : "";
            return slot;
        } catch (CloneNotSupportedException e) {
            // ADSlot implements Cloneable, so clone does not throw here; the wrap only saves
            // callers a checked exception.
            throw new IllegalStateException(e);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getThirdAppKey() {
        return thirdAppKey;
    }

    public String getmId() {
        return mId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameAppId() {
        return gameAppId;
    }

    public boolean isOnlineVideo() {
        return onlineVideo;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public boolean isInterstitialPreload() {
        return interstitialPreload;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getPreloadVideoTimeout() {
        return preloadVideoTimeout;
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change that slot.
         */
        private final ADSlot slot = new ADSlot();

        public Builder setAppId(String appId) {
            slot.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            slot.appKey = appKey;
            return this;
        }

        /**
         * The mid selects the source list on the config server and keys the video cache and load
         * counts.
         */
        public Builder setMid(String mid) {
            slot.mId = mid;
            return this;
        }

        public Builder setGameUserId(String gameUserId) {
            slot.gameUserId = gameUserId;
            return this;
        }

        public Builder setGameAppId(String gameAppId) {
            slot.gameAppId = gameAppId;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setShowTick(boolean showTick) {
            slot.showTick = showTick;
            return this;
        }

        public Builder setOnlineVideo(boolean onlineVideo) {
            slot.onlineVideo = onlineVideo;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setSpotId(int spotId) {
            slot.spotId = spotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public ADSlot build() {
            return slot;
        }
    }
}
