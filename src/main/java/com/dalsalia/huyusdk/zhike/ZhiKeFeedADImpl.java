/*
 * Adapts a ZhiKe bean into a feed ad that can also be shown as a splash. The getters read the
 * bean's fields, and setExtra copies four bean ids into the extra map. showSplashAD inflates the
 * splash layout into the given container and, in full-screen mode, runs a one-second countdown on
 * the main-looper handler that ends in onADDismissed. render records the exposure, reports the ad
 * as presented, and makes the container clickable. tickDuration is shared by showSplashAD and its
 * countdown runnable.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.feed.IFeedAD;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ZhiKe;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import java.util.Map;

public class ZhiKeFeedADImpl extends BaseAD implements IFeedAD {
    private ZhiKe zhiKe;

    public ZhiKeFeedADImpl(ZhiKe zhiKe) {
        this.zhiKe = zhiKe;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return zhiKe.title;
    }

    @Override
    public String getDescription() {
        return zhiKe.desc;
    }

    @Override
    public String getImageUrl() {
        // The arguments 1 and 1 are passed to the bean as they stand.
        return zhiKe.getPicUrl(1, 1);
    }

    @Override
    public String getSource() {
        return "zhike";
    }

    @Override
    public View getAdView(boolean deeplink, boolean downloadApp) {
        return null;
    }

    @Override
    public void setExtra(Map<String, Object> map) {
        // The base class stores the map first; the four bean values are then put into it and
        // replace any entries with the same keys.
        super.setExtra(map);
        getExtra().put("adid", zhiKe.id);
        getExtra().put("agent_id", zhiKe.agentId);
        getExtra().put("c1", zhiKe.c1);
        getExtra().put("c2", zhiKe.c2);
    }

    /**
     * Runs on the main looper, so the countdown may update tvTick.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Remaining countdown time in ms, lowered by 1000 on each tick.
     */
    long tickDuration;


    @Override
    public Object getAdData() {
        return null;
    }

    @Override
    public void showSplashAD(Activity activity, ViewGroup vg, SplashADListenerWithAD splashADListener, boolean hasFullScreen, long tickDuration) {
        this.tickDuration = tickDuration;
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.hys_layout_splash, null);

        ImageView imageView = (ImageView) frameLayout.findViewById(R.id.hys_iv_splash);
        final TextView tvTick = (TextView) frameLayout.findViewById(R.id.hys_tv_tick);
        ImageView ivClose = (ImageView) frameLayout.findViewById(R.id.hys_iv_close);
        LinearLayout jumpLayout = (LinearLayout) frameLayout.findViewById(R.id.hys_jump_layout);
        // Full-screen mode shows the skip layout and hides the close button; otherwise only the
        // close button is shown.
        if (hasFullScreen) {
            jumpLayout.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.GONE);
        } else {
            ivClose.setVisibility(View.VISIBLE);
            jumpLayout.setVisibility(View.GONE);
        }
        // Counts down once per second and dismisses the splash when the time is up
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("devlog_run", "update");
                // Integer division gives whole seconds: 3000 shows "3s", then "2s", "1s" and "0s"
                // before dismissing, and 2500 shows "2s", "1s", "0s", then -500 also shows "0s".
                tvTick.setText(ZhiKeFeedADImpl.this.tickDuration / 1000 + "s");
                if (splashADListener != null) {
                    splashADListener.onADTick(ZhiKeFeedADImpl.this.tickDuration);
                }
                // The tick that sees 0 or less reports its value, then dismisses instead of
                // posting another tick.
                if (ZhiKeFeedADImpl.this.tickDuration > 0) {
                    ZhiKeFeedADImpl.this.tickDuration -= 1000;
                    mHandler.postDelayed(this, 1000);
                } else {
                    if (splashADListener != null) {
                        splashADListener.onADDismissed();
                    }
                }
            }
        };
        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending tick is removed so the countdown cannot call onADDismissed a second
                // time.
                mHandler.removeCallbacks(runnable);
                Log.d("devlog_run", "remove");
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
            }
        });
        // The close button is only visible outside full-screen mode, where no countdown was
        // started, so there is nothing to cancel.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splashADListener != null) {
                    splashADListener.onADDismissed();
                }
            }
        });
        // The image loads asynchronously while the layout is added at once.
        PicassoUtils.load(getImageUrl()).into(imageView);
        vg.addView(frameLayout);
        // The countdown starts only in full-screen mode; otherwise the splash stays until the
        // close button is tapped.
        if (hasFullScreen) {
            mHandler.post(runnable);
        }
    }

    @Override
    public void render(final ViewGroup container, final SplashADListenerWithAD splashADListener) {
        // The exposure is recorded with the bean before the listener hears that the ad is present.
        zhiKe.onExposured(container);
        if (splashADListener != null) {
            splashADListener.onADPresent(this);
            LogUtil.d(null, "展示腾讯开屏广告 " + this);
        }
        // The whole container becomes the click target, replacing any click listener it already
        // had.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhiKe.onClicked(container);
                if (splashADListener != null) {
                    splashADListener.onADClicked(ZhiKeFeedADImpl.this);
                }
            }
        });
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {

    }
}
