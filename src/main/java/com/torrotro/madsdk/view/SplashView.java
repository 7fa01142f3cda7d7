/*
 * Full-screen splash ad view. The constructor that takes the listener asks ApiRequester for a
 * type-1 ad sized 640x960 and registers this view as the response callback. On success the first
 * MhAdData is stored in currentAd, and a message to the view's Handler renders it: Glide loads the
 * first image URL, the ad text appears in a bottom-right label, the listener hears onAdShow and
 * every impression link is reported. Touches record down and up positions and times, and an up
 * event on a loaded ad goes to ClickHandler, with repeated taps debounced. The other constructors
 * only build the child views: they send no request and set no touch listener.
 */
package com.torrotro.madsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrotro.madsdk.manager.MhAdListener;
import com.torrotro.madsdk.model.AdDataList;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.tracking.ClickHandler;
import com.torrotro.madsdk.util.CommonUtils;

public class SplashView extends FrameLayout implements HttpClient.ResponseCallback<BaseData>, View.OnTouchListener {

    private ImageView imageView;
    private TextView adText;
    private MhAdListener gdtAdListener;
    /**
     * Set only in success and otherwise null, so touches before an ad arrives just record
     * coordinates and trigger no click.
     */
    private Object currentAd;
    private Context context;

    /**
     * Positions relative to this view (getX/getY) and to the screen (getRawX/getRawY) for the last
     * down and up events. They stay -1 until a touch is seen, and all eight go to ClickHandler
     * together.
     */
    private float down_x = -1;
    private float down_y = -1;
    private float up_x = -1;
    private float up_y = -1;
    float raw_down_x = -1;
    float raw_down_y = -1;
    float raw_up_x = -1;
    float raw_up_y = -1;

    /**
     * Requested creative size, sent both with the ad request and to ClickHandler next to the
     * view's real width and height.
     */
    private int req_width = 640;
    private int req_heigh = 960;
    /**
     * Time of the last up event, whether or not it was accepted as a click. MIN_CLICK_SPACE_TIME
     * is measured from this value.
     */
    private long clickTime = 0;
    /**
     * Ensures that only one delayed onAdDismiss is posted, however many clicks pass the debounce.
     */
    private boolean dismissPosted;
    private final int MIN_CLICK_SPACE_TIME = 500;

    private long click_down_time;
    private long click_up_time;

    private final int HANDLER_UPDATE_IMAGE = 1;

    public SplashView(Context context) {
        super(context);
        this.context = context;
        addAdView(context);
    }

    public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addAdView(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addAdView(context);
    }

    /**
     * The ad request goes out before addAdView builds the children. Rendering happens later, in
     * the handler, which then uses imageView and adText.
     */
    public SplashView(Context context, String appId, String placementId, String openId, MhAdListener gdtAdListener) {
        super(context);
        this.context = context;
        this.gdtAdListener = gdtAdListener;
        ApiRequester.getInstance().requestAd(context, appId, placementId, req_width, req_heigh, 1, openId, AdDataList.class.getName(), this);
        setOnTouchListener(this);
        // -1 is MATCH_PARENT, so the splash fills its parent.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        addAdView(context);

    }

    /**
     * The image is stretched with FIT_XY to fill the view. The text label sits bottom-right on a
     * translucent black background and stays hidden until an ad supplies text. Its 12 dp size is
     * converted to sp because setTextSize(float) takes sp.
     */
    private void addAdView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView, new LayoutParams(-1, -1));

        adText = new TextView(context);
        adText.setBackgroundColor(Color.parseColor("#70000000"));
        adText.setTextSize(CommonUtils.pxToSp(context, CommonUtils.dpToPx(context, 12f)));
        adText.setTextColor(Color.parseColor("#ffffff"));
        int padding = CommonUtils.dpToPx(context, 3f);
        adText.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(adText, layoutParams);
        adText.setVisibility(View.GONE);
    }

    @Override
    public void success(int requestType, BaseData data) {
        // Only request type 1, the type this view asks for, is acted on; other types are ignored
        // here and in failure.
        if (requestType == 1) {

            AdDataList dataList = (AdDataList) data;
            // Only the first ad is shown. A null or empty list is reported as a failure.
            if (dataList != null && dataList.getDataList() != null && dataList.getDataList().size() > 0) {

                currentAd = dataList.getDataList().get(0);
                // The view update is handed to the handler so that it runs on the thread that
                // created the view.
                handler.sendEmptyMessage(HANDLER_UPDATE_IMAGE);
            } else if (gdtAdListener != null) {
                gdtAdListener.onAdFailed();
            }

        }
    }

    @Override
    public void failure(int requestType, String errorCodeStr, int errorCode, String errorMsg) {
        if (requestType == 1) {
            if (gdtAdListener != null) {
                gdtAdListener.onAdFailed();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view. currentAd
     * is cast to MhAdData, which holds because success stores an element of the ad list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_UPDATE_IMAGE) {
                if (imageView != null) {
                    if (((MhAdData) currentAd).getImg_url() != null && ((MhAdData) currentAd).getImg_url().size() > 0) {
                        // The image loads only when context is an Activity that is not finishing
                        // and, on API 17 and later, not destroyed. isDestroyed does not exist
                        // below API 17, so only the finishing check applies there.
                        if (context != null && context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                if (Build.VERSION.SDK_INT < 17 || (Build.VERSION.SDK_INT >= 17 && !((Activity) context).isDestroyed())) {
                                    Glide.with(context).load(((MhAdData) currentAd).getImg_url().get(0)).into(imageView);
                                }
                            }
                        }
                    } else {
                        // An ad with no image URLs clears any earlier image.
                        imageView.setImageDrawable(null);
                    }
                }
                if (adText != null) {
                    String adTextStr = ((MhAdData) currentAd).getMob_adtext();
                    adText.setText(adTextStr);
                    // Empty text hides the label so that no empty translucent box is left on
                    // screen.
                    if (CommonUtils.isEmpty(adTextStr)) {
                        adText.setVisibility(View.GONE);
                    } else {
                        adText.setVisibility(View.VISIBLE);
                    }
                }

                // Fired once Glide has been asked to load, not when the image has finished
                // loading.
                if (gdtAdListener != null) {
                    gdtAdListener.onAdShow();
                }

                // Each impression link is reported once per render, along with the ad's package
                // name.
                if (((MhAdData) currentAd).getImpression_link() != null) {
                    for (int i = 0; i < ((MhAdData) currentAd).getImpression_link().size(); i++) {
                        ApiRequester.getInstance().reportImpression(context, ((MhAdData) currentAd).getImpression_link().get(i), ((MhAdData) currentAd).getApp_package(), null);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down and up events are handled. Every event is still consumed by the return at the
        // end.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();
                raw_down_x = event.getRawX();
                raw_down_y = event.getRawY();

                click_down_time = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                up_x = event.getX();
                up_y = event.getY();
                raw_up_x = event.getRawX();
                raw_up_y = event.getRawY();

                click_up_time = System.currentTimeMillis();

                if (currentAd != null) {
                    if (currentAd instanceof MhAdData) {
                        long clickNowTime = System.currentTimeMillis();
                        long spaceTime = clickNowTime - clickTime;
                        // Example: taps at t, t+300 and t+700 give gaps of 300 and 400 ms, so only
                        // the first counts, because every rejected tap also moves clickTime
                        // forward.
                        if (spaceTime < MIN_CLICK_SPACE_TIME) {
                            clickTime = clickNowTime;
                            return true;
                        }
                        clickTime = clickNowTime;
                        ClickHandler.handleClick(context, (MhAdData) currentAd, req_width, req_heigh, getWidth(), getHeight(), down_x, down_y, up_x, up_y, false, raw_down_x, raw_down_y, raw_up_x, raw_up_y, click_down_time, click_up_time);
                        // After the first click the listener gets onAdDismiss 3 seconds later. Without
                        // a listener, the view never dismisses itself.
                        if (gdtAdListener != null) {
                            gdtAdListener.onAdClick();
                            //关闭方式 延迟
                            if (!dismissPosted) {
                                dismissPosted = true;
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        gdtAdListener.onAdDismiss();
                                    }
                                }, 3000);
                            }
                        }

                    }
                }

                break;
        }
        // Returning true consumes the down event, which the view needs in order to receive the
        // matching up event.
        return true;
    }
}
