/*
 * Stand-in for the Youdao ad SDK (not served by any registry): the SDK's options.
 */
package com.youdao.sdk.common;

public class YouDaoAd {
    private static final YouDaoOptions OPTIONS = new YouDaoOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return OPTIONS;
    }

    /** The ad server the SDK asks. */
    public enum YoudaoAdServer {
        DEFAULT("https://gorgon.youdao.example");

        private final String key;

        YoudaoAdServer(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public static class YouDaoOptions {
        private boolean sdkBrowserOpenLandpage;
        private boolean faceBookEnabled = true;

        public void setSdkBrowserOpenLandpageEnabled(boolean enabled) {
            sdkBrowserOpenLandpage = enabled;
        }

        public YoudaoAdServer getYoudaoAdServer() {
            return YoudaoAdServer.DEFAULT;
        }

        public boolean is7DaysPreloadEnabled() {
            return false;
        }

        public boolean isPositionEnabled() {
            return false;
        }

        public void setFaceBookEnable(boolean enabled) {
            faceBookEnabled = enabled;
        }
    }
}
