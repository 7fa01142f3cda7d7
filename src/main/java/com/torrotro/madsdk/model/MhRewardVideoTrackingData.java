/*
 * Gson-filled lists of beacon URLs keyed by player event, plus progress beacons that are each tied
 * to a playback time in milliseconds. Every list is null when its key is absent from the reply.
 */
package com.torrotro.madsdk.model;

import java.util.List;

/**
 * The beacons of a reward video's player events.
 */
public class MhRewardVideoTrackingData {
    private List<String> v_mute_tracking_event;
    private List<String> v_unmute_tracking_event;
    private List<String> v_pause_tracking_event;
    private List<String> v_resume_tracking_event;
    private List<String> v_fullscreen_tracking_event;
    private List<String> v_close_tracking_event;
    /**
     * Progress entries stay in reply order; nothing here sorts them by millisec.
     */
    private List<RewardProgressTrackingEvent> v_progress_tracking_event;

    /**
     * Declared static so Gson can create it without an outer instance.
     */
    public static class RewardProgressTrackingEvent {
        /**
         * The playback position in milliseconds that url belongs to, such as 15000 for the
         * 15-second mark.
         */
        private int millisec;
        private String url;

        public int getMillisec() {
            return millisec;
        }

        public String getUrl() {
            return url;
        }
    }

    public List<String> getV_mute_tracking_event() {
        return v_mute_tracking_event;
    }

    public List<String> getV_unmute_tracking_event() {
        return v_unmute_tracking_event;
    }

    public List<String> getV_pause_tracking_event() {
        return v_pause_tracking_event;
    }

    public List<String> getV_resume_tracking_event() {
        return v_resume_tracking_event;
    }

    public List<String> getV_fullscreen_tracking_event() {
        return v_fullscreen_tracking_event;
    }

    public List<String> getV_close_tracking_event() {
        return v_close_tracking_event;
    }

    public List<RewardProgressTrackingEvent> getV_progress_tracking_event() {
        return v_progress_tracking_event;
    }
}
