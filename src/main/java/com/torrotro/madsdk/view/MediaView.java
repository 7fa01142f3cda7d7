/*
 * A FrameLayout that tells one OnVisibilityListener whether it can be seen, each time its window's
 * visibility or its own or an ancestor's visibility changes. Repeated reports of the same value
 * are not filtered out.
 */
package com.torrotro.madsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app's container for a video ad; it tells whether it can be seen.
 */
public class MediaView extends FrameLayout {

    public interface OnVisibilityListener {
        void onVisibility(boolean visible);
    }

    private OnVisibilityListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityListener(OnVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The window flag is combined only with this view's own flag; a hidden parent is caught by
        // onVisibilityChanged, which uses isShown.
        tell(visibility == View.VISIBLE && getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks every ancestor as well, so changedView may be this view or any parent.
        tell(isShown());
    }

    private void tell(boolean visible) {
        if (listener != null) {
            listener.onVisibility(visible);
        }
    }
}
