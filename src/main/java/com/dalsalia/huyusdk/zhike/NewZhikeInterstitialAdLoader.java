/*
 * Builds an ad request from the slot and the global app and user ids, posts it asynchronously, and
 * turns the answer into an interstitial ad for the caller's callback. A response that carries data
 * sends two success stats, tries the image check in PicassoUtils, then passes a
 * NewZhiKeInterstitialADImpl to loadFinish. Any other outcome calls loadFailed and sends a failure
 * stat. A stat with code 12 goes out right after the call is enqueued, so it is sent before the
 * request's result.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialADLoader;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.bean.ZhikeStatRequest;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.PicassoUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewZhikeInterstitialAdLoader implements IInterstitialADLoader {


    protected Handler mHandler = new Handler(Looper.getMainLooper());
    boolean success = false;
    ZhikeStatRequest zhikeStatRequest;

    @Override
    public void loadInterstitialAD(Activity activity, ADSlot adSlot, IADLoaderCallback callback) {
        String appId = adSlot.getAppId();
        // The slot id joins the app id and the code id with "|||"; for example, app "a1" and code
        // "c9" give "a1|||c9".
        String adSlotId = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        String appName = AndroidUtils.gameAppId;
        String packageName = activity.getPackageName();
        String mId = adSlot.getmId();
        String userId = AndroidUtils.gameUserId;
        // The numbers 5 and 127 are passed as they stand; the news feed loader passes 4 and 125 in
        // the same places.
        ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, adSlotId, appName, packageName, mId,
                5, 127, userId);
        String json = zhiKeRequest.generateRequestBody().toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        Callback<ZhiKeOutResult> zhiKeOutResultCallback = new Callback<ZhiKeOutResult>() {
            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {

                // Only a body whose data is non-null counts as a loaded ad; a body without data is
                // a failure that carries the server's message.
                if (response != null && response.body() != null && response.body().data != null) {
                    ZhiKeResult zhiKeResult = response.body().data;
                    ZhikeUtils.zhikeStatRequest(8, zhiKeRequest, zhiKeResult, 1, "请求成功");
                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, zhiKeResult, 1, "请求成功");

                    String url = zhiKeResult.getImageUrl();
                    // A failing image check is caught and printed, so the ad is still delivered.
                    try {
                        PicassoUtils.isPictureDownloaded(activity, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (callback != null) {
                        // The slot's interstitial preload flag is passed on with the ad.
                        callback.loadFinish(new NewZhiKeInterstitialADImpl(zhiKeRequest, zhiKeResult), adSlot.isInterstitialPreload());
                    }
                } else {
                    if (response != null && response.body() != null) {
                        callback.loadFailed(response.body().message);
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, response.body().message);
                    } else {
                        callback.loadFailed("接口请求失败，没有广告");
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "接口请求失败，没有广告数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                // Retrofit calls this when no usable response arrives, so the throwable's message
                // is the only failure reason, and it may be null.
                callback.loadFailed(t.getMessage());
                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, t.getMessage());
            }
        };

        HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), requestBody).enqueue(zhiKeOutResultCallback);
        // This runs on the calling thread right after enqueue, before either callback can report.
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");
    }

}
