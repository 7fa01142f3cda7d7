/*
 * A plain View that, once it is attached, checks on the next message-loop turn whether it is
 * visible. If so, it fires its callback, at most once per instance.
 */
package com.dalsalia.huyusdk.zhike;

import android.content.Context;
import android.view.View;

/**
 * A view of no size put beside an ad; it tells once that the ad is on screen.
 */
public class EmptyView extends View {

    public interface ViewCallback {
        void onADShow();
    }

    private ViewCallback callback;
    private boolean shown;

    public EmptyView(Context context) {
        super(context);
    }

    public void setCallback(ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting waits until after the current layout so isShown sees the final visibility of the
        // view and its ancestors.
        post(new Runnable() {
            @Override
            public void run() {
                // The check runs once per attach. A view that is hidden at that moment does not
                // report later when it becomes visible, unless it is attached again.
                if (!shown && callback != null && isShown()) {
                    shown = true;
                    callback.onADShow();
                }
            }
        });
    }
}
