/*
 * Gson-filled model of one ad from the server reply, with read-only getters over the raw keys and
 * three derived views of the tracking list. Only download_id can be set after parsing.
 */
package com.torrotro.madsdk.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One ad of the ad server's reply; the field names are the reply's keys.
 */
public class MhAdData {
    /**
     * Gson leaves each field null, or 0 for numbers, when its key is absent from the reply.
     */
    private List<String> impression_link;
    private String click_link;
    private List<String> click_link2;
    private int interact_type;
    private int platform_type;
    private String deeplink_url;
    private String app_package;
    private String title;
    private List<String> description;
    private List<String> img_url;
    private String html_snippet;
    private int crt_type;
    private String mob_adlogo;
    private String mob_adtext;
    private String video_url;
    private int video_duration;
    /**
     * The tracking events in reply order; null when the reply omits them.
     */
    private ArrayList<MhAdTrackingData> ad_tracking;
    private long download_id;

    public List<String> getImpression_link() {
        return impression_link;
    }

    public String getClick_link() {
        return click_link;
    }

    public List<String> getClick_link2() {
        return click_link2;
    }

    /** 0: landing page, 1: download, 2: deep link. */
    public int getInteract_type() {
        return interact_type;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public String getApp_package() {
        return app_package;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getDescription() {
        return description;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public String getHtml_snippet() {
        return html_snippet;
    }

    /** 2: an image ad. */
    public int getCrt_type() {
        return crt_type;
    }

    public String getMob_adlogo() {
        return mob_adlogo;
    }

    public String getMob_adtext() {
        return mob_adtext;
    }

    public String getVideo_url() {
        return video_url;
    }

    /** In seconds. */
    public int getVideo_duration() {
        return video_duration;
    }

    public ArrayList<MhAdTrackingData> getAdTracking() {
        // A missing list gives a fresh empty list on each call, so callers need no null check.
        return ad_tracking == null ? new ArrayList<MhAdTrackingData>() : ad_tracking;
    }

    /** The tracking of each event, by its code. */
    public Map<Integer, MhAdTrackingData> getAd_tracking() {
        // Later entries with the same event code replace earlier ones: codes 1, 2, 1 leave two
        // keys, and the second code-1 entry is kept.
        Map<Integer, MhAdTrackingData> byEvent = new HashMap<>();
        for (MhAdTrackingData tracking : getAdTracking()) {
            byEvent.put(tracking.getTracking_event(), tracking);
        }
        return byEvent;
    }

    /** The tracking as the JSON array of the reply. */
    public String getAdTrackingMessege() {
        // Builds a new Gson on each call; an absent list serializes as "[]".
        return new Gson().toJson(getAdTracking());
    }

    public void setDownload_id(long download_id) {
        this.download_id = download_id;
    }
}
