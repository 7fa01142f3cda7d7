/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): an answer with several ads.
 */
package com.youdao.sdk.natives;

import com.youdao.sdk.other.NativeAdData2;

import java.util.ArrayList;
import java.util.List;

public class YouDaoCustomEventMultiNative {

    public static class MultiNativeAdData extends NativeAdData2 {
        private final List<NativeAdData2> subAds = new ArrayList<>();

        public MultiNativeAdData(List<NativeAdData2> subAds) {
            this.subAds.addAll(subAds);
        }

        public List<NativeAdData2> getSubAdDataList() {
            return subAds;
        }
    }
}
