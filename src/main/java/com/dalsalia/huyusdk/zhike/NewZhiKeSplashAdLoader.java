/*
 * Loads and shows a full-screen splash ad. It posts a ZhiKeRequest as JSON, picks a tall or
 * standard image from the result by screen ratio, and prefetches it with Picasso. doAction then
 * inflates the splash layout into the container and starts a countdown. The success and url fields
 * are shared by the response handler, the Picasso callback, the delayed check and doAction, so
 * doAction only works after onResponse has set url. The listener hears of dismissal at the
 * countdown's end or from the skip or close views, and clicks go to the listener and then to the
 * request.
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
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.splash.IPortraitSplashADLoader;
import com.dalsalia.huyusdk.base.splash.SplashADListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewZhiKeSplashAdLoader implements IPortraitSplashADLoader {


    public static final int AD_TYPE = 1;

    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Countdown in milliseconds. The tick runnable lowers it by 1000 each second and nothing here
     * sets it back, so it starts at 5000 only for the first splash shown by this loader.
     */
    private long tickDuration = 5000;

    /**
     * Set by the Picasso fetch callback; read right after the fetch starts and again after the
     * slot timeout.
     */
    boolean success = false;

    /**
     * Image URL chosen in onResponse and loaded a second time in doAction.
     */
    String url = "";


    @Override
    public void loadSplashAD(final Activity activity,
                             final ViewGroup container,
                             final View view,
                             final ADSlot adSlot,
                             final SplashADListenerWithAD listeners, final IAD iad) {

        String appId = adSlot.getAppId();
        String appIdAndCodeId = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        String gameAppId = AndroidUtils.gameAppId;
        String pageName = activity.getPackageName();
        String mid = adSlot.getmId();
        int type = 1;
        int appVersion = 119;
        String gameUserId = AndroidUtils.gameUserId;

        final ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, appIdAndCodeId, gameAppId, pageName, mid, type, appVersion, gameUserId);
        String jsonText = zhiKeRequest.generateRequestBody().toString();

        MediaType mediaType = MediaType.parse("Content-Type, application/json");
        final RequestBody body = RequestBody.create(mediaType, jsonText);

        Callback<ZhiKeOutResult> resultCallback = new Callback<ZhiKeOutResult>() {
            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {

                if (response != null && response.body() != null && response.body().data != null) {

                    final ZhiKeResult zhiKeSplashResult = response.body().data;
                    ZhikeUtils.zhikeStatRequest(8, zhiKeRequest, zhiKeSplashResult, 1, "请求成功");


                    // Screens of at least 17:9 get the extended image and all others get the
                    // standard one; see isAll.
                    if (isAll()) {
                        url = zhiKeSplashResult.getExtImageUrl();
                    } else {
                        url = zhiKeSplashResult.getImageUrl();
                    }

                    PicassoUtils.load(url).fetch(new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            success = true;
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d("jiangbinFetch", " onError " + Thread.currentThread());
                        }
                    });


                    // If the image is not fetched yet, check once more after adSlot.getTimeout()
                    // ms, then either report no ad with stat code 4 or show the splash.
                    if (!success) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!success) {
                                    listeners.onNoAD(new ADError("图片还没下载"));
                                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, zhiKeSplashResult, 0, "图片下载失败");
                                } else {
                                    doAction(activity, container, view, listeners, iad, zhiKeRequest, zhiKeSplashResult);
                                }
                            }
                        }, adSlot.getTimeout());
                    } else {
                        doAction(activity, container, view, listeners, iad, zhiKeRequest, zhiKeSplashResult);
                    }


                } else if (response != null && response.body() != null) {
                    // A body without data is reported as no ad, with the server's message.
                    listeners.onNoAD(new ADError(response.body().message));

                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, response.body().message);
                } else {
                    listeners.onNoAD(new ADError("接口请求失败，没有广告"));

                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "接口请求失败，没有广告");
                }
            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                listeners.onNoAD(new ADError("" + t.getMessage()));

                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, t.getMessage());
            }
        };

        Call<ZhiKeOutResult> resultCall = HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), body);
        resultCall.enqueue(resultCallback);

        // Unlike the banner loader, this sends stat code 12 after the request is enqueued.
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");

    }


    /**
     * Tells whether the screen is at least 17:9, in either orientation.
     */
    public boolean isAll() {
        int height = AndroidUtils.getDisplayHeight();
        int width = AndroidUtils.getDisplayWidth();

        int min = Math.min(height, width);

        // Long side over short side, as a float. For example, 1080x2340 gives about 2.17 and
        // 1080x1920 gives about 1.78. A zero short side gives Infinity or NaN, and either one
        // makes the method return true.
        float ratio = (Math.max(height, width) * 1.0F / (min * 1.0F));

        // The second clause rules out (ratio < 2 and ratio < 17/9, i.e. 34/9 halved), which leaves
        // ratio >= 17/9. That is stricter than the first clause, so the result is ratio >= 17/9:
        // 2.17 gives true and 1.78 gives false.
        return !(ratio < (16.0F / 9.0F)) && !((ratio < 2) && ((ratio * 2) < (34 / 9.0F)));


    }

    private void doAction(final Activity activity,
                          final ViewGroup container,
                          final View view,
                          final SplashADListenerWithAD listeners,
                          final IAD iad,
                          final ZhiKeRequest finalZhiKeRequest, final ZhiKeResult zhiKeSplashResult) {

        // Measures only this method's work up to onADLoaded, not the network request.
        final long start = System.currentTimeMillis();

        // Inflated without a parent and added to the container further down.
        FrameLayout relativeLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.hys_layout_splash, null);
        final ImageView imageView = relativeLayout.findViewById(R.id.hys_iv_splash);
        final TextView tickTextView = relativeLayout.findViewById(R.id.hys_tv_tick);
        final ImageView dismiss = relativeLayout.findViewById(R.id.hys_iv_close);
        final LinearLayout jumpLayout = relativeLayout.findViewById(R.id.hys_jump_layout);
        // The caller's view is hidden and the skip layout is shown, while the close button stays
        // hidden.
        view.setVisibility(View.GONE);
        jumpLayout.setVisibility(View.VISIBLE);
        dismiss.setVisibility(View.GONE);

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("jiangbin_run", "update");

                // Starting from 5000, the runs show 5s, 4s and so on down to 0s, six runs one
                // second apart. The run at 0 reports dismissal instead of scheduling another.
                tickTextView.setText(tickDuration / 1000 + "s");

                if (listeners != null) {
                    listeners.onADTick(tickDuration);
                }

                if (tickDuration > 0) {
                    tickDuration -= 1000;

                    mHandler.postDelayed(this, 1000);
                } else {          //跳过

                    if (listeners != null) {
                        listeners.onADDismissed();
                    }

                }
            }
        };

        jumpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the pending tick stops the countdown, so it cannot report a second
                // dismissal.
                mHandler.removeCallbacks(runnable);
                Log.d("jiangbin_run", "remove");
                if (listeners != null) {
                    listeners.onADDismissed();
                }
            }
        });

        // Reports dismissal but leaves the countdown posted.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.onADDismissed();
                }
            }
        });

        PicassoUtils.load(url).into(imageView);
        // Stat code 4 with status 1 marks a shown result, while the failure paths send it with
        // status 0.
        ZhikeUtils.zhikeStatRequest(4, finalZhiKeRequest, zhiKeSplashResult, 1, "请求成功");

        container.addView(relativeLayout);
        if (listeners != null) {
            // Load time is the milliseconds spent since start, as text, e.g. 12 ms gives "12".
            listeners.onADLoaded(iad, "" + (System.currentTimeMillis() - start));
            listeners.onADPresent(iad);

            ZhikeUtils.zhikeStatRequest(2, finalZhiKeRequest, zhiKeSplashResult, 0, "");
        }
        // Click handling sits on the container, not on the inflated layout. The click stat is sent
        // only with a listener, but the request's own click handling always runs.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.onADClicked(iad);
                    ZhikeUtils.zhikeStatRequest(3, finalZhiKeRequest, zhiKeSplashResult, 0, "");
                }
                finalZhiKeRequest.onClicked(container, zhiKeSplashResult);
            }
        });

        // The first tick runs right away, so "5s" appears as soon as the layout is added.
        mHandler.post(runnable);
    }


}
