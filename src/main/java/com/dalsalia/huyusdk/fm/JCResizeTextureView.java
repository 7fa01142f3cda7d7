/*
 * A TextureView that measures itself to the largest size with the video's aspect ratio that fits
 * the space its parent offers. Without a valid video size it takes the full space.
 */
package com.dalsalia.huyusdk.fm;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that keeps the video's aspect ratio inside the space it is given.
 */
public class JCResizeTextureView extends TextureView {
    private Point videoSize;

    public JCResizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(Point videoSize) {
        this.videoSize = videoSize;
        // Asks for a new measure pass so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // A null or non-positive size skips scaling, which also keeps the divisions below from
        // dividing by zero.
        if (videoSize != null && videoSize.x > 0 && videoSize.y > 0) {
            // The video is wider than the space, so the view keeps the width and shrinks the
            // height. For example, a 1920x1080 video in 1000x1000 space gives a height of
            // 1000*1080/1920 = 562 (integer division).
            if (videoSize.x * height > width * videoSize.y) {
                height = width * videoSize.y / videoSize.x;
            } else {
                width = height * videoSize.x / videoSize.y;
            }
        }
        setMeasuredDimension(width, height);
    }
}
