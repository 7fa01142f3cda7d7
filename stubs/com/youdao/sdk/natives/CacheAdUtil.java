/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the ads it keeps per ad unit for when the device is offline (in memory), and the creative ids it showed.
 */
package com.youdao.sdk.natives;

import android.content.Context;

import com.youdao.sdk.other.HttpResponse;
import com.youdao.sdk.other.TimestampWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CacheAdUtil {
    private static final long VALID_MS = 24 * 60 * 60 * 1000L;
    private static final Map<String, LinkedHashMap<String, TimestampWrapper<String>>> ADS = new HashMap<>();
    private static final Map<String, List<String>> CREATIVE_IDS = new HashMap<>();

    private static synchronized LinkedHashMap<String, TimestampWrapper<String>> ads(String adUnitId) {
        return ADS.computeIfAbsent(adUnitId, k -> new LinkedHashMap<>());
    }

    /** Drops the unit's ads kept for longer than a day. */
    public static synchronized void removeInvalide(Context context, String adUnitId) {
        ads(adUnitId).values().removeIf(ad -> System.currentTimeMillis() - ad.createdTimestamp > VALID_MS);
    }

    public static synchronized HttpResponse getAdCache(Context context, String adUnitId, Integer requestId) {
        List<HttpResponse> cached = getAdCache(context, adUnitId, requestId, 1);
        return cached == null ? null : cached.get(0);
    }

    /** Up to count kept ads, or null when there is none. */
    public static synchronized List<HttpResponse> getAdCache(Context context, String adUnitId, Integer sequence,
                                                             Integer count) {
        List<HttpResponse> cached = new ArrayList<>();
        for (TimestampWrapper<String> ad : ads(adUnitId).values()) {
            if (count != null && cached.size() >= count) {
                break;
            }
            cached.add(new HttpResponse(200, Collections.<String, List<String>>emptyMap(),
                    ad.instance.getBytes(StandardCharsets.UTF_8)));
        }
        return cached.isEmpty() ? null : cached;
    }

    /** The server has no ad any more under this magic number. */
    public static synchronized void updateCache(String md5, Context context, String adUnitId, String costType) {
        if (md5 != null) {
            ads(adUnitId).remove(md5);
        }
    }

    public static synchronized void updateCache(String costType, String md5, String body, JSONObject headers,
                                                Context context, String adUnitId) {
        if (md5 != null && body != null) {
            ads(adUnitId).put(md5, new TimestampWrapper<>(body));
        }
    }

    public static JSONObject header2Json(Map<String, List<String>> headers) {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            try {
                json.put(header.getKey(), header.getValue().isEmpty() ? "" : header.getValue().get(0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    public static synchronized void cacheCreativeId(NativeResponse response, String creativeId, Context context,
                                                    String adUnitId) {
        CREATIVE_IDS.computeIfAbsent(adUnitId, k -> new ArrayList<>()).add(creativeId);
    }

    public static synchronized String getAdCreativeIdsString(String adUnitId, Context context) {
        List<String> ids = CREATIVE_IDS.get(adUnitId);
        return ids == null ? "" : String.join(",", ids);
    }
}
