/*
 * Stand-in for the Youdao ad SDK (not served by any registry): the SDK's options.
 */
package com.youdao.sdk.common;

public class YouDaoAd {
    private static final YouDaoOptions OPTIONS = new YouDaoOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return OPTIONS;
    }

    public static class YouDaoOptions {
        private boolean sdkBrowserOpenLandpage;

        public void setSdkBrowserOpenLandpageEnabled(boolean enabled) {
            sdkBrowserOpenLandpage = enabled;
        }
    }
}
