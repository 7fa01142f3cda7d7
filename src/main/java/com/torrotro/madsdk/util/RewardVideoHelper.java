/*
 * Drives the reward video screen for its hosting activity. init builds a RewardVideoAdView from
 * the static RewardVideoHolder fields and makes it the content view, and the activity forwards
 * resume, pause and destroy as ActivityLifecycleState values. Calls made before init, or after
 * release, do nothing because view is null then.
 */
package com.torrotro.madsdk.util;

import android.app.Activity;

import com.torrotro.madsdk.view.RewardVideoAdView;

/**
 * RewardVideoAdActivity's part: it plays the held reward video in a RewardVideoAdView and passes
 * the activity's lifecycle on to it.
 */
public class RewardVideoHelper {
    private final Activity activity;
    private RewardVideoAdView view;

    public RewardVideoHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        // With no video held there is nothing to show, so the activity closes at once and view
        // stays null.
        if (RewardVideoHolder.videoData == null) {
            activity.finish();
            return;
        }
        view = new RewardVideoAdView(activity, RewardVideoHolder.videoData, RewardVideoHolder.listener);
        activity.setContentView(view);
        view.setActivityState(ActivityLifecycleState.CREATE);
    }

    public void resume() {
        if (view != null) {
            view.setActivityState(ActivityLifecycleState.RESUME);
        }
    }

    public void pause() {
        if (view != null) {
            view.setActivityState(ActivityLifecycleState.PAUSE);
        }
    }

    public boolean isBackEnabled() {
        // Back is allowed while there is no view; otherwise the view decides.
        return view == null || view.canBack();
    }

    public void release() {
        if (view != null) {
            view.setActivityState(ActivityLifecycleState.DESTROY);
            // Clearing the field makes a second release, and any later resume or pause, do
            // nothing.
            view = null;
        }
    }
}
