/*
 * Loads one banner ad. It builds a ZhiKeRequest from the slot and the global game ids, posts it as
 * JSON through Retrofit, and on a result with data prefetches the image with Picasso. It then
 * inflates the banner layout and hands a NewZhikeBannerADImpl to the callback. Stats go out
 * through ZhikeUtils when the request is made and on each outcome. The success flag is shared
 * between the Picasso callback and the delayed check, and nothing in this class clears it.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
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

public class NewZhiKeBannerADLoader implements IBannerADLoader {


    /**
     * Runs the delayed image check on the main thread, which is where that check inflates the
     * layout.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Set by the Picasso fetch callback and read by the response handler and its delayed check.
     * Once true, it stays true for the life of this loader.
     */
    private boolean success = false;


    @Override
    public void loadBannerAD(final Activity activity, final ViewGroup viewGroup, final ADSlot adSlot, final IADLoaderCallback callback) {

        String appId = adSlot.getAppId();
        // Joins the code id to the app id with a triple-bar separator, e.g. app "a1" and code "c9"
        // give "a1|||c9".
        String appIdAndCodeId = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        String gameAppId = AndroidUtils.gameAppId;
        String pageName = activity.getPackageName();
        String mid = adSlot.getmId();
        int type = 2;
        int appVersion = 123;
        String gameUserId = AndroidUtils.gameUserId;

        ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, appIdAndCodeId, gameAppId, pageName, mid, type, appVersion, gameUserId);
        String jsonText = zhiKeRequest.generateRequestBody().toString();

        // Reports stat code 12 with no result before the request is sent.
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");

        MediaType mediaType = MediaType.parse("Content-Type, application/json");
        final RequestBody body = RequestBody.create(mediaType, jsonText);

        final ZhiKeRequest finalZhiKeRequest = zhiKeRequest;
        // Handles three cases: data present, a body without data (its message becomes the failure
        // reason), and no body at all. Network errors go to onFailure. Only loadFinish is guarded
        // against a null callback, so the callback must be non-null on every failure path.
        Callback<ZhiKeOutResult> responseCallback = new Callback<ZhiKeOutResult>() {
            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {

                if (response != null && response.body() != null && response.body().data != null) {
                    final ZhiKeResult zhiKeResult = response.body().data;

                    ZhikeUtils.zhikeStatRequest(8, finalZhiKeRequest, zhiKeResult, 1, "请求成功");

                    ZhikeUtils.zhikeStatRequest(4, finalZhiKeRequest, zhiKeResult, 1, "请求成功");
                    // The result keeps its request so that NewZhikeBannerADImpl can send click and
                    // show stats from the result alone.
                    zhiKeResult.setZhiKeRequest(finalZhiKeRequest);


                    // fetch only warms Picasso's cache, and the later into() call draws the image
                    // from it.
                    PicassoUtils.load(zhiKeResult.getImageUrl()).fetch(new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            success = true;
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d("jiangbinFetch", " onError " + Thread.currentThread());
                        }
                    });


                    // If the fetch has not reported success yet, the check runs once more after
                    // the slot's timeout. For example, a 3000 ms timeout gives the image three
                    // seconds before the load fails.
                    if (!success) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!success) {
                                    callback.loadFailed("图片还没下载");
                                } else {

                                    // Uses viewGroup for layout params but does not attach the
                                    // view; NewZhikeBannerADImpl.show adds it later.
                                    FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.hys_layout_banner, viewGroup, false);

                                    ImageView image = view.findViewById(R.id.hys_ad_image);
                                    // The tag carries the result into NewZhikeBannerADImpl, whose
                                    // constructor reads it back.
                                    view.setTag(zhiKeResult);
                                    PicassoUtils.load(zhiKeResult.getImageUrl()).into(image);

                                    if (callback != null) {
                                        callback.loadFinish(new NewZhikeBannerADImpl(view), true);
                                    }
                                }
                            }
                        }, adSlot.getTimeout());
                    } else {

                        FrameLayout view = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.hys_layout_banner, viewGroup, false);

                        ImageView image = view.findViewById(R.id.hys_ad_image);
                        view.setTag(zhiKeResult);
                        PicassoUtils.load(zhiKeResult.getImageUrl()).into(image);

                        if (callback != null) {
                            callback.loadFinish(new NewZhikeBannerADImpl(view), true);
                        }
                    }


                } else if (response != null && response.body() != null) {
                    // Passes the server's message on as the failure reason.
                    callback.loadFailed(response.body().message);

                    ZhikeUtils.zhikeStatRequest(4, finalZhiKeRequest, null, 0, response.body().message);

                } else {
                    callback.loadFailed("接口请求失败，没有广告");

                    ZhikeUtils.zhikeStatRequest(4, finalZhiKeRequest, null, 0, "接口请求失败，没有广告数据");
                }
            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                // Prefixing an empty string turns a null message into the text "null".
                callback.loadFailed("" + t.getMessage());

                ZhikeUtils.zhikeStatRequest(4, finalZhiKeRequest, null, 0, "" + t.getMessage());

            }
        };

        // The call is enqueued, so this method returns before any callback runs.
        Call<ZhiKeOutResult> resultCall = HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), body);
        resultCall.enqueue(responseCallback);
    }


}
