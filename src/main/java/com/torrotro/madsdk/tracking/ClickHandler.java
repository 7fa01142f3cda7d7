/*
 * Turns a banner click into tracking requests and a landing action. handleClick maps missing
 * coordinates to -999 and fills the macros of the ad's click link through buildUrl. openLink then
 * picks the action by interact_type: report the click and open a web page, start an app download,
 * or launch a deep link; after that it reports every click_link2 URL with the same macros.
 * resolveRedirect serves the background download path by reading one redirect, and
 * hasTrackingAction decides whether tracking data travels with the web page intent.
 */
package com.torrotro.madsdk.tracking;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.torrotro.madsdk.activity.AdWebviewActivity;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.model.MhAdTrackingData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.util.DeviceUtil;
import com.torrotro.madsdk.util.LocationUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickHandler {
    public static void handleClick(Context context, MhAdData data, int bannerWidth, int bannerHeight,
                                   int viewWidth, int viewHeight, float relativeX1, float relativeY1, float relativeX2, float relativeY2, boolean openInBrowser, float absX1, float absY1, float absX2, float absY2, long clickStartTime, long clickEndTime) {
        // -1 marks a missing coordinate; it is reported as -999
        float adjustedAbsY2 = -999f;
        if (relativeX1 == -1f) {
            relativeX1 = -999f;
        }

        if (relativeY1 == -1f) {
            relativeY1 = -999f;
        }

        if (relativeX2 == -1f) {
            relativeX2 = -999f;
        }

        if (relativeY2 == -1f) {
            relativeY2 = -999f;
        }

        if (absX1 == -1f) {
            absX1 = -999f;
        }

        if (absY1 == -1f) {
            absY1 = -999f;
        }

        if (absX2 == -1f) {
            absX2 = -999f;
        }

        // absY2 uses the opposite test because adjustedAbsY2 already starts at -999: a real value
        // is kept and -1 leaves -999. For example, 35.5 stays 35.5 and -1 becomes -999.
        if (absY2 != -1f) {
            adjustedAbsY2 = absY2;
        }

        // The main click link is expanded once here and passed to openLink as url. openLink reuses
        // the adjusted coordinates to expand each click_link2 entry.
        ClickHandler.openLink(context, data,
                ClickHandler.buildUrl(context, data.getClick_link(), bannerWidth, bannerHeight, viewWidth, viewHeight,
                        relativeX1, relativeY1, relativeX2, relativeY2, openInBrowser, absX1, absY1, absX2, adjustedAbsY2, clickStartTime, clickEndTime, data.getApp_package()),
                bannerWidth, bannerHeight, viewWidth, viewHeight, relativeX1, relativeY1, relativeX2, relativeY2, openInBrowser, absX1, absY1, absX2, adjustedAbsY2, clickStartTime, clickEndTime);
    }

    public static void openLink(Context context, MhAdData data, String url, int bannerWidth, int bannerHeight,
                                int viewWidth, int viewHeight, float relativeX1, float relativeY1, float relativeX2, float relativeY2, boolean openInBrowser, float absX1, float absY1, float absX2, float absY2, long clickStartTime, long clickEndTime) {
        // Any interact_type other than 0, 1 or 2 does nothing at all, not even the click_link2
        // reports.
        if (data.getInteract_type() == 0 || data.getInteract_type() == 1 || data.getInteract_type() == 2) {
            boolean hasTracking = false;
            // Tracking data is looked up only for the two types that may open the web page
            // activity.
            if (data.getInteract_type() == 0 || data.getInteract_type() == 2) {
                hasTracking = hasTrackingAction(data);
            }
            if (data.getInteract_type() == 0) {
                // Type 0 only reports the click here. The page is opened later by
                // WebClickCallback.failure, which may use a redirect target instead of url.
                ApiRequester.getInstance().reportClick(context, url, new WebClickCallback(openInBrowser, context, url, hasTracking, data), false);
            } else if (data.getInteract_type() == 1) {
                // For platform_type 2 the click report's reply supplies the download link (see
                // DownloadCallback). Otherwise a new thread resolves the redirect itself, because
                // resolveRedirect does blocking network I/O that Android rejects on the main
                // thread. With openInBrowser true, neither branch downloads anything, though the
                // platform_type 2 click is still reported.
                if (data.getPlatform_type() == 2) {
                    ApiRequester.getInstance().reportClick(context, url, new DownloadCallback(openInBrowser, context, data), false);
                } else {
                    if (!openInBrowser) {
                        new Thread(new DownloadTask(context, url, data)).start();
                    }
                }
            } else if (data.getInteract_type() == 2) {
                // Type 2 sends no report for url itself. An empty deeplink or openInBrowser true
                // skips the launch and leaves only the click_link2 reports below.
                if (!openInBrowser && !CommonUtils.isEmpty(data.getDeeplink_url())) {
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URIs are parsed into
                        // their action, data and extras. Clearing the component then makes the
                        // system resolve the target from those fields rather than from a class
                        // named in the URI.
                        Intent intent = Intent.parseUri(data.getDeeplink_url(), 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(null);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e("ContentValues", "ActivityNotFoundException: " + e.getLocalizedMessage());
                            intent = new Intent(context, AdWebviewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", url);
                            if (hasTracking) {
                                intent.putParcelableArrayListExtra("tracking", (ArrayList) data.getAdTracking());
                            }
                            context.startActivity(intent);
                        }
                    } catch (URISyntaxException e) {
                        Log.e("ContentValues", "URISyntaxException: " + e.getLocalizedMessage());
                        Intent intent = new Intent(context, AdWebviewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", url);
                        if (hasTracking) {
                            intent.putParcelableArrayListExtra("tracking", (ArrayList) data.getAdTracking());
                        }
                        context.startActivity(intent);
                    }
                }
            }

            int index;
            String link2;
            // Each click_link2 entry gets the same macro expansion as the main link and is
            // reported with no callback. Its last argument is true, while the main report passes
            // false.
            if (data.getClick_link2() != null) {
                for (index = 0; index < data.getClick_link2().size(); ++index) {
                    link2 = ClickHandler.buildUrl(context, data.getClick_link2().get(index), bannerWidth, bannerHeight,
                            viewWidth, viewHeight, relativeX1, relativeY1, relativeX2, relativeY2, openInBrowser, absX1, absY1, absX2, absY2, clickStartTime, clickEndTime, data.getApp_package());
                    ApiRequester.getInstance().reportClick(context, link2, null, true);
                }
            }
        }
    }

    /**
     * Fills the macros in rawUrl. Coordinates are cast to int, so 12.7 becomes "12" and -999 stays
     * "-999", and __OFFSET_X__/__OFFSET_Y__ repeat the down position. A banner width or height of
     * 0, or an empty package name, writes the macro back over itself, leaving it in the URL.
     * replaceAll treats its first argument as a regular expression, which is why the brace macros
     * are escaped.
     */
    private static String buildUrl(Context context, String rawUrl, int bannerWidth, int bannerHeight,
                                   int viewWidth, int viewHeight, float relativeX1, float relativeY1, float relativeX2, float relativeY2, boolean openInBrowser, float absX1, float absY1, float absX2, float absY2, long clickStartTime, long clickEndTime, String packageName) {
        String absoluteCoords = ClickHandler.coordsJson(absX1, absY1, absX2, absY2);
        String relativeCoords = ClickHandler.coordsJson(relativeX1, relativeY1, relativeX2, relativeY2);
        String bw = bannerWidth == 0 ? "__REQ_WIDTH__" : String.valueOf(bannerWidth);
        String bh = bannerHeight == 0 ? "__REQ_HEIGHT__" : String.valueOf(bannerHeight);
        String dpname = TextUtils.isEmpty(packageName) ? "__DP_NAME__" : packageName;
        String url = rawUrl.replaceAll("__REQ_WIDTH__", bw).replaceAll("__REQ_HEIGHT__", bh)
                .replaceAll("__WIDTH__", String.valueOf(viewWidth))
                .replaceAll("__HEIGHT__", String.valueOf(viewHeight))
                .replaceAll("__DOWN_X__", String.valueOf((int) relativeX1))
                .replaceAll("__DOWN_Y__", String.valueOf((int) relativeY1))
                .replaceAll("__UP_X__", String.valueOf((int) relativeX2))
                .replaceAll("__UP_Y__", String.valueOf((int) relativeY2))
                .replaceAll("\\{ABSOLUTE_COORD\\}", absoluteCoords)
                .replaceAll("\\{RELATIVE_COORD\\}", relativeCoords)
                .replaceAll("\\{UUID\\}", DeviceUtil.getUuid(context))
                .replaceAll("__EVENT_TIME_START__", String.valueOf(clickStartTime))
                .replaceAll("__EVENT_TIME_END__", String.valueOf(clickEndTime))
                .replaceAll("__OFFSET_X__", String.valueOf((int) relativeX1))
                .replaceAll("__OFFSET_Y__", String.valueOf((int) relativeY1))
                .replaceAll("_TS_", String.valueOf(System.currentTimeMillis()))
                .replaceAll("__LOCAL_TIMESTAMP__", String.valueOf(System.currentTimeMillis()))
                .replaceAll("__DP_NAME__", dpname)
                .replaceAll("__CLICK_DURATION__", String.valueOf(clickEndTime - clickStartTime));
        // Location macros are filled only when the result has exactly two elements and neither
        // equals -1. Element 1 goes to {LATITUDE} and element 0 to {LONGITUDE}; otherwise both
        // macros stay untouched.
        double[] lbsData = LocationUtils.getLocation();
        if (lbsData != null && lbsData.length == 2 && lbsData[0] != -1.0d && lbsData[1] != -1.0d) {
            url = url.replaceAll("\\{LATITUDE\\}", String.valueOf(lbsData[1])).replaceAll("\\{LONGITUDE\\}", String.valueOf(lbsData[0]));
        }
        return url;
    }

    /**
     * Builds a JSON object whose four values are the floats written as strings. For example, (10,
     * 20, -999, -999) gives down_x "10.0", down_y "20.0", up_x "-999.0" and up_y "-999.0". On a
     * JSONException the keys added so far are still returned.
     */
    private static String coordsJson(float x1, float y1, float x2, float y2) {
        JSONObject clickCoords = new JSONObject();
        try {
            clickCoords.put("down_x", String.valueOf(x1));
            clickCoords.put("down_y", String.valueOf(y1));
            clickCoords.put("up_x", String.valueOf(x2));
            clickCoords.put("up_y", String.valueOf(y2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clickCoords.toString();
    }

    /**
     * Makes one request to location without following redirects. It returns the Location header of
     * a 302 when that header starts with "http"; a 200, any other status such as 301, an unusable
     * header or any exception returns location unchanged. Only one hop is read. The call can block
     * up to 5 s to connect and 5 s to read, so it must run off the main thread.
     */
    static String resolveRedirect(Context context, String location) {
        String locationUrl = location;
        try {
            URL url = new URL(location);
            URLConnection conn;
            // HTTPS connections get the default SSL socket factory; after this both kinds are
            // handled as HttpURLConnection.
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            // This property applies to the whole process, not just this connection.
            System.setProperty("http.keepAlive", "false");
            ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
            ((HttpURLConnection) conn).setConnectTimeout(5000);
            ((HttpURLConnection) conn).setReadTimeout(5000);
            ((HttpURLConnection) conn).setRequestProperty("User-agent", RequestParams.getUserAgent(context));
            int responseCode = ((HttpURLConnection) conn).getResponseCode();
            if (responseCode == 200) {
                ((HttpURLConnection) conn).disconnect();
                locationUrl = location;
            } else {
                if (responseCode == 302) {
                    String newLocation = ((HttpURLConnection) conn).getHeaderField("Location");
                    ((HttpURLConnection) conn).disconnect();
                    if (!CommonUtils.isEmpty(newLocation) && newLocation.startsWith("http")) {
                        return newLocation;
                    }
                }
                ((HttpURLConnection) conn).disconnect();
                locationUrl = location;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            locationUrl = location;
        } catch (Exception e) {
            e.printStackTrace();
            locationUrl = location;
        }
        return locationUrl;
    }

    /**
     * Returns true when the tracking map holds any of the keys 103002, 103000 or 103001. A null ad
     * or a null map gives false.
     */
    private static boolean hasTrackingAction(MhAdData mhAdData) {
        boolean bHasTracking = false;
        if (mhAdData != null) {
            Map<Integer, MhAdTrackingData> data = mhAdData.getAd_tracking();
            if (data != null) {
                if (data.containsKey(103002))
                    bHasTracking = true;
                if (!bHasTracking && data.containsKey(103000))
                    bHasTracking = true;
                if (!bHasTracking && data.containsKey(103001))
                    bHasTracking = true;
            }
        }
        return bHasTracking;
    }
}
