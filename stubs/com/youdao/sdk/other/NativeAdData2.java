/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): one native ad as the ad server sends it.
 */
package com.youdao.sdk.other;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdData2 {
    public String title;
    public String text;
    public String mainImageUrl;
    public String clickDestinationUrl;
    public String creativeId;
    public String renderName;
    public final List<String> impressionTrackers = new ArrayList<>();
    public final List<String> clickTrackers = new ArrayList<>();
    public final Map<String, Object> extras = new HashMap<>();

    static NativeAdData2 parse(JSONObject json) {
        NativeAdData2 ad = new NativeAdData2();
        ad.title = json.optString("title");
        ad.text = json.optString("text");
        ad.mainImageUrl = json.optString("mainimage");
        ad.clickDestinationUrl = json.optString("clk");
        ad.creativeId = json.optString("creativeid");
        ad.renderName = json.optString("styleName");
        copy(json.optJSONArray("imptracker"), ad.impressionTrackers);
        copy(json.optJSONArray("clktrackers"), ad.clickTrackers);
        for (ResponseHeaderKey key : new ResponseHeaderKey[]{ResponseHeaderKey.MAGIC_NO, ResponseHeaderKey.COST_TYPE}) {
            if (json.has(key.getKey())) {
                ad.extras.put(key.getKey(), json.optString(key.getKey()));
            }
        }
        return ad;
    }

    private static void copy(JSONArray from, List<String> to) {
        for (int i = 0; from != null && i < from.length(); i++) {
            to.add(from.optString(i));
        }
    }
}
