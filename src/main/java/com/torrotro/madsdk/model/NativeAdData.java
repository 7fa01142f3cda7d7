/*
 * Native ad item that records the touch coordinates and times of the last press on its view,
 * reports impressions once and forwards debounced clicks with those coordinates. It also sends
 * video play and progress tracking. The playback methods share beginTime and type: onPause,
 * onComplete and onError move the segment start and mode, and onStart reports a play from that
 * point.
 */
package com.torrotro.madsdk.model;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.tracking.AdTrackingReporter;
import com.torrotro.madsdk.tracking.ClickHandler;

public class NativeAdData extends MhAdData {

    /**
     * Coordinates stay at -1 until the touch listener sees a press, so a click with no earlier
     * touch passes -1 values.
     */
    float down_x = -1f;
    float down_y = -1f;
    float up_x = -1f;
    float up_y = -1f;
    float raw_down_x = -1f;
    float raw_down_y = -1f;
    float raw_up_x = -1f;
    float raw_up_y = -1f;
    private long click_down_time;
    private long click_up_time;
    private long clickTime = 0l;
    private final int MIN_CLICK_SPACE_TIME = 500;
    private boolean exposuredFlag = false; //是否已统计过展示事件的标志
    private int beginTime = 0;
    /**
     * This is 1 until the first pause, 2 after a pause and 3 after completion or error; onStart
     * sends this value.
     */
    private int type = 1;

    public void onExposured(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = e.getX();
                        down_y = e.getY();
                        raw_down_x = e.getRawX();
                        raw_down_y = e.getRawY();
                        click_down_time = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = e.getX();
                        up_y = e.getY();
                        raw_up_x = e.getRawX();
                        raw_up_y = e.getRawY();
                        click_up_time = System.currentTimeMillis();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });

        if (exposuredFlag) {
            return;
        }
        exposuredFlag = true;
        for (int i = 0; getImpression_link() != null && i < getImpression_link().size(); i++) {
            ApiRequester.getInstance().reportImpression(view.getContext(), getImpression_link().get(i), getApp_package(), null);
        }
    }

    public void onClick(View view) {
        long currentClickTime = System.currentTimeMillis();
        // A click less than 500 ms after the previous one is dropped, but the time is still
        // updated. With clicks at 0, 300 and 600 ms only the first is handled, because 600 - 300
        // is also under 500.
        if (currentClickTime - clickTime < MIN_CLICK_SPACE_TIME) {
            clickTime = currentClickTime;
            return;
        }
        clickTime = currentClickTime;
        ClickHandler.handleClick(view.getContext(), this, 0, 0, view.getWidth(), view.getHeight(), down_x, down_y, up_x, up_y, false,
                raw_down_x, raw_down_y, raw_up_x, raw_up_y, click_down_time, click_up_time);
    }

    public void onPause(Context context, int duration) {
        // Example with a video duration of 30: pausing at 10 from the start reports 0 to 10 with
        // the first flag true and the end flag false, and the next segment then begins at 10.
        AdTrackingReporter.sendProgressTracking(context, this, getVideo_duration(),
                beginTime, duration, beginTime == 0, duration == getVideo_duration(), 1, 1, 1, 0);
        beginTime = duration;
        type = 2;
    }

    public void onStart(Context context) {
        AdTrackingReporter.sendPlayTracking(context, this, beginTime, type);
    }

    public void onComplete(Context context) {
        AdTrackingReporter.sendProgressTracking(context, this, getVideo_duration(), beginTime, getVideo_duration(), beginTime == 0, true, 1, 1, 1, 0);
        type = 3;
        beginTime = 0;
    }

    public void onError(Context context) {
        // Reports a segment that starts and ends at beginTime, with the end flag false and a last
        // argument of 2 instead of 0.
        AdTrackingReporter.sendProgressTracking(context, this, getVideo_duration(), beginTime, beginTime, beginTime == 0, false, 1, 1, 1, 2);
        type = 3;
        beginTime = 0;
    }
}
