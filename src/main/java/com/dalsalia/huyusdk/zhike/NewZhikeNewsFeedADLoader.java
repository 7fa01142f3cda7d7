/*
 * Loads one news feed ad while racing the request against a timeout posted on a main-looper
 * handler. Whichever finishes first reports: the timeout sets isTimeOut so later response
 * callbacks return at once, and a response removes the pending timeout. On success the result gets
 * its request attached, then the callback and the listener receive the same
 * NewZhikeNewsFeedADImpl. Each path sends exactly one success or failure stat with code 4. A stat
 * with code 12 is sent before the call is enqueued.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.INewsFeedADLoaderCallback;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedADLoader;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.utils.AndroidUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewZhikeNewsFeedADLoader implements INewsFeedADLoader {
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in ms for the timeout, taken from the slot's preload video timeout.
     */
    private long waitTime;
    /**
     * Shared by every load on this loader: the timeout runnable sets it, and the response
     * callbacks read it.
     */
    private boolean isTimeOut = false;

    @Override
    public void loadNewsFeedAD(final Activity activity, ViewGroup container, ADSlot adSlot, final IADLoaderCallback callback, final NewsFeedListenerWithAD nativeListener) {
        String appId = adSlot.getAppId();
        String adSlotId = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        String appName = AndroidUtils.gameAppId;
        String packageName = activity.getPackageName();
        String mId = adSlot.getmId();
        String userId = AndroidUtils.gameUserId;
        final ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, adSlotId, appName, packageName, mId,
                4, 125, userId);
        String json = zhiKeRequest.generateRequestBody().toString();

        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The flag is set before reporting, so a response arriving afterwards is dropped
                // instead of sending a second result.
                isTimeOut = true;
                nativeListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");
                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "超时");
            }
        };
        //设置超时时间
        waitTime = adSlot.getPreloadVideoTimeout();
        // For example, a timeout of 3000 fires the runnable 3 s later unless a response removes it
        // first.
        mHandler.postDelayed(runnable, waitTime);

        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");
        Callback<ZhiKeOutResult> zhiKeOutResultCallback = new Callback<ZhiKeOutResult>() {

            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {
                // The timeout has already reported a failure, so this response is ignored.
                if (isTimeOut) {
                    return;
                }
                if (response != null && response.body() != null && response.body().data != null) {
                    ZhiKeResult zhiKeResult = response.body().data;
                    // The ad's show and click stats read the request from the result.
                    zhiKeResult.setZhiKeRequest(zhiKeRequest);
                    // Removing the runnable keeps the timeout from reporting a failure after this
                    // success.
                    mHandler.removeCallbacks(runnable);
                    ZhikeUtils.zhikeStatRequest(8, zhiKeRequest, zhiKeResult, 1, "请求成功");
                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, zhiKeResult, 1, "请求成功");
                    // Callbacks of the news feed type are told the ad has loaded before they
                    // receive it through loadFinish.
                    if (callback instanceof INewsFeedADLoaderCallback) {
                        ((INewsFeedADLoaderCallback) callback).onADLoaded();
                    }
                    NewZhikeNewsFeedADImpl newZhikeNewsFeedAD = new NewZhikeNewsFeedADImpl(zhiKeResult);
                    // false is passed as the preload flag, where the interstitial loader passes
                    // the slot's flag.
                    callback.loadFinish(newZhikeNewsFeedAD, false);
                    nativeListener.onFeedADLoaded(newZhikeNewsFeedAD);
                } else {
                    if (isTimeOut) {
                        return;
                    }
                    mHandler.removeCallbacks(runnable);
                    // A body without data is reported with the server's message; a missing body
                    // gets a fixed message.
                    if (response != null && response.body() != null) {
                        callback.loadFailed(response.body().message);
                        nativeListener.onNoAD(new ADError(response.body().message));
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, response.body().message);
                    } else {
                        callback.loadFailed("接口请求失败，没有广告");
                        nativeListener.onNoAD(new ADError("请求接口失败"));
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "接口请求失败，没有广告数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                // Adding "" turns a null message into the text "null" instead of passing null.
                callback.loadFailed(t.getMessage() + "");
                nativeListener.onNoAD(new ADError(t.getMessage() + ""));
                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, t.getMessage() + "");
            }
        };
        // The request is enqueued only after the timeout is armed, so the timeout covers the whole
        // request.
        HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), requestBody).enqueue(zhiKeOutResultCallback);
    }
}
