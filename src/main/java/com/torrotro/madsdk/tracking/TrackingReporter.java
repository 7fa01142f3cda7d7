/*
 * Sends tracking requests for an ad's events. Each event type in the parsed tracking map owns a
 * list of URL templates. dispatchEvent fills the click id, action id, local time and package name
 * into each template and fires a GET through ApiRequester, with a request type that tells the
 * event kinds apart. The page methods do the same for web page URL lists passed in directly,
 * filling times, page URLs and a page action. parseTracking builds the map from a JSON array,
 * keyed by tracking_event.
 */
package com.torrotro.madsdk.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.model.MhAdTrackingData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.util.CommonUtils;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class TrackingReporter {

    /**
     * Uses the ad's own tracking map with event 102003 and passes the ad's package, so __DP_NAME__
     * can be filled.
     */
    public static void reportAdEvent(Context context, MhAdData mhAdData, String click_id, int action_id) {
        dispatchEvent(context, mhAdData.getAd_tracking(), click_id, action_id, 102003, mhAdData.getApp_package());
    }

    /**
     * No package is passed for 102000 or 102001, so __DP_NAME__ stays as written in those URLs.
     */
    public static void reportShow(Context context, Map<Integer, MhAdTrackingData> traceData, String click_id, int action_id) {
        dispatchEvent(context, traceData, click_id, action_id, 102000, null);
    }

    public static void reportDownloadEvent(Context context, Map<Integer, MhAdTrackingData> traceData, String click_id, int action_id) {
        dispatchEvent(context, traceData, click_id, action_id, 102001, null);
    }

    private static void dispatchEvent(Context context, Map<Integer, MhAdTrackingData> traceData, String clickId, int actionId, int eventType, String packageName) {
        // Nothing is sent when the map is null or lacks the event. Otherwise each URL in the
        // event's list is sent once, in list order.
        if (traceData != null && traceData.get(eventType) != null) {
            List<String> trackingUrls = traceData.get(eventType).getTracking_url();
            if (trackingUrls != null) {
                Iterator<String> trackingIter = trackingUrls.iterator();

                while (trackingIter.hasNext()) {
                    String trackingUrl = trackingIter.next();
                    // Event 102003 goes out with request type 4, 102000 with type 5 and 102001
                    // with type 6. The request type is the only difference between the three send
                    // methods.
                    if (eventType == 102003) {
                        TrackingReporter.sendClickAction(context, trackingUrl, clickId, actionId, packageName);
                    } else if (eventType == 102000) {
                        TrackingReporter.sendDownloadAction(context, trackingUrl, clickId, actionId, packageName);
                    } else if (eventType == 102001) {
                        TrackingReporter.sendInstallAction(context, trackingUrl, clickId, actionId, packageName);
                    }
                }
            }

        }
    }

    /**
     * Parses a JSON array of tracking entries with Gson into a LinkedList, using the list type
     * from TrackingListTypeToken, then keys the entries by tracking_event. When two entries share
     * an event, the later one wins. Invalid JSON or an empty array gives an empty map, never null.
     */
    public static Map<Integer, MhAdTrackingData> parseTracking(String trackingDataStr) {
        HashMap<Integer, MhAdTrackingData> map = new HashMap<Integer, MhAdTrackingData>();
        try {
            JSONArray jsonArray = new JSONArray(trackingDataStr);
            Type linkedList = new TrackingListTypeToken().getType();
            Gson gson = new Gson();
            if (jsonArray.length() > 0) {
                LinkedList<MhAdTrackingData> list = gson.fromJson(jsonArray.toString(), linkedList);
                for (MhAdTrackingData data : list) {
                    map.put(data.getTracking_event(), data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Fills __ACTION_ID__, __CLICK_ID__ and __LOCAL_TIMESTAMP__, then __DP_NAME__; an empty
     * package leaves that macro in place. For example, action 5, click id "" and package "a.b"
     * turn "a=__ACTION_ID__&c=__CLICK_ID__&p=__DP_NAME__" into "a=5&c=&p=a.b". An empty url sends
     * nothing.
     */
    private static void sendClickAction(Context context, String url, String clickId, int actionId, String packageName) {
        String dpName;
        if (!CommonUtils.isEmpty(url)) {
            url = url.replaceAll("__ACTION_ID__", String.valueOf(actionId)).replaceAll("__CLICK_ID__", clickId).replaceAll("__LOCAL_TIMESTAMP__", String.valueOf(System.currentTimeMillis()));
            dpName = TextUtils.isEmpty(packageName) ? "__DP_NAME__" : packageName;
            url = url.replaceAll("__DP_NAME__", dpName);
            ApiRequester.getInstance().dispatch(context, 4, url, new HashMap(), "GET", BaseData.class.getName(), "", null);
        }
    }

    public static void sendDownloadAction(Context context, String url, String clickId, int actionId, String packageName) {
        String dpName;
        if (!CommonUtils.isEmpty(url)) {
            url = url.replaceAll("__ACTION_ID__", String.valueOf(actionId)).replaceAll("__CLICK_ID__", clickId).replaceAll("__LOCAL_TIMESTAMP__", String.valueOf(System.currentTimeMillis()));
            dpName = TextUtils.isEmpty(packageName) ? "__DP_NAME__" : packageName;
            url = url.replaceAll("__DP_NAME__", dpName);
            ApiRequester.getInstance().dispatch(context, 5, url, new HashMap(), "GET", BaseData.class.getName(), "", null);
        }
    }

    public static void sendInstallAction(Context context, String url, String clickId, int actionId, String packageName) {
        String dpName;
        if (!CommonUtils.isEmpty(url)) {
            url = url.replaceAll("__ACTION_ID__", String.valueOf(actionId)).replaceAll("__CLICK_ID__", clickId).replaceAll("__LOCAL_TIMESTAMP__", String.valueOf(System.currentTimeMillis()));
            dpName = TextUtils.isEmpty(packageName) ? "__DP_NAME__" : packageName;
            url = url.replaceAll("__DP_NAME__", dpName);
            ApiRequester.getInstance().dispatch(context, 6, url, new HashMap(), "GET", BaseData.class.getName(), "", null);
        }
    }

    /**
     * The page macros have no underscores. The current and referrer URLs are URL-encoded so they
     * can sit inside a query string. Each non-empty URL in the list is sent once with request type
     * 7.
     */
    public static void sendPageVisit(Context context, List<String> visitPageList, String currentUrl, String refUrl) {
        if (visitPageList != null) {
            Iterator<String> visitPageUrlIter = visitPageList.iterator();
            while (visitPageUrlIter.hasNext()) {
                String url = visitPageUrlIter.next();
                if (!CommonUtils.isEmpty(url)) {
                    url = url.replaceAll("EVENT_TIME_START", String.valueOf(System.currentTimeMillis()))
                            .replaceAll("CURRENT_URL", URLEncoder.encode(currentUrl))
                            .replaceAll("REF_URL", URLEncoder.encode(refUrl));
                    ApiRequester.getInstance().dispatch(context, 7, url, new HashMap(), "GET", BaseData.class.getName(), "", null);
                }
            }
        }
    }

    /**
     * EVENT_TIME_START gets the given visit start and EVENT_TIME_END gets the current time, so the
     * request carries both ends of the visit. Sent with request type 8.
     */
    public static void sendPageDuration(Context context, List<String> visitDurationPageList, String currentUrl, String refUrl, long visitStartTime) {
        if (visitDurationPageList != null) {
            Iterator<String> visitDurationPageUrlIter = visitDurationPageList.iterator();
            while (visitDurationPageUrlIter.hasNext()) {
                String url = visitDurationPageUrlIter.next();
                if (!CommonUtils.isEmpty(url)) {
                    url = url.replaceAll("EVENT_TIME_START", String.valueOf(visitStartTime)).replaceAll("EVENT_TIME_END", String.valueOf(System.currentTimeMillis()))
                            .replaceAll("CURRENT_URL", URLEncoder.encode(currentUrl))
                            .replaceAll("REF_URL", URLEncoder.encode(refUrl));
                    ApiRequester.getInstance().dispatch(context, 8, url, new HashMap(), "GET", BaseData.class.getName(), "", null);
                }
            }
        }
    }

    /**
     * EVENT_TIME_START gets the current time and _PAGE_ACTION gets the action id. Each non-empty
     * URL is sent with request type 9.
     */
    public static void sendPageAction(Context context, List<String> actionList, int actionId) {
        if (actionList != null) {
            Iterator<String> actionIter = actionList.iterator();
            while (actionIter.hasNext()) {
                String url = actionIter.next();
                if (!CommonUtils.isEmpty(url)) {
                    url = url.replaceAll("EVENT_TIME_START", String.valueOf(System.currentTimeMillis())).replaceAll("_PAGE_ACTION", String.valueOf(actionId));
                    ApiRequester.getInstance().dispatch(context, 9, url,new HashMap(), "GET", BaseData.class.getName(), "", null);
                }
            }
        }
    }
}
