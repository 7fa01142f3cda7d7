/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): turns the ad server's reply into ads: a JSON object is one ad, an array several.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.natives.CustomEventNative;
import com.youdao.sdk.natives.NativeErrorCode;
import com.youdao.sdk.natives.YouDaoCustomEventMultiNative;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdLoader {

    public static void load(Context context, Map<String, Object> localExtras, HttpResponse response,
                            CustomEventNative.CustomEventNativeListener listener, String adUnitId) {
        String body = ResponseBodyReader.read(response);
        try {
            if (body != null && body.trim().startsWith("[")) {
                JSONArray array = new JSONArray(body);
                List<NativeAdData2> ads = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    ads.add(NativeAdData2.parse(array.getJSONObject(i)));
                }
                listener.onNativeAdLoaded(new YouDaoCustomEventMultiNative.MultiNativeAdData(ads));
            } else if (body != null) {
                listener.onNativeAdLoaded(NativeAdData2.parse(new JSONObject(body)));
            } else {
                listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
            }
        } catch (org.json.JSONException e) {
            listener.onNativeAdFailed(NativeErrorCode.EMPTY_AD_RESPONSE);
        }
    }
}
