/*
 * Gson-filled, getter-only model of a reward video's nested video object: the video URL, callback
 * URLs, player tracking and end card fields.
 */
package com.torrotro.madsdk.model;

import java.util.List;

/**
 * The video of a reward video ad, its reward beacons and its end card.
 */
public class MhRewardVideoAdSubData {
    private String v_url;
    private List<String> v_callback;
    /**
     * Null when the reply carries no player tracking, so callers check before reading events.
     */
    private MhRewardVideoTrackingData video_tracking;
    private String end_img_url;
    private String end_icon_url;
    private String end_title;
    private String end_description;
    private String end_button_url;
    /**
     * end_rating and end_comments default to 0 when the reply omits them, so a real 0 can't be
     * told apart from a missing value.
     */
    private float end_rating;
    private int end_comments;

    public String getV_url() {
        return v_url;
    }

    public List<String> getV_callback() {
        return v_callback;
    }

    public MhRewardVideoTrackingData getVideo_tracking() {
        return video_tracking;
    }

    public String getEnd_img_url() {
        return end_img_url;
    }

    public String getEnd_icon_url() {
        return end_icon_url;
    }

    public String getEnd_title() {
        return end_title;
    }

    public String getEnd_description() {
        return end_description;
    }

    public String getEnd_button_url() {
        return end_button_url;
    }

    public float getEnd_rating() {
        return end_rating;
    }

    public int getEnd_comments() {
        return end_comments;
    }
}
