/*
 * Stand-in for SVGAPlayer's view (an animation renderer, not rebuilt here): it keeps the movie
 * and shows a spinning indicator while it is animating.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /**
     * Spins the whole view once a second, without end, in place of drawing the movie's frames as
     * SVGAPlayer does; with no movie set, nothing starts.
     */
    public void startAnimation() {
        if (videoItem != null) {
            RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(1000);
            spin.setRepeatCount(Animation.INFINITE);
            startAnimation(spin);
        }
    }
}
