/*
 * Sends one tracking event to the ZhiKe stat endpoint. It builds a ZhikeStatRequest from the type,
 * request, optional result, result code and message, wraps its JSON in a one-element array and
 * posts it asynchronously. The outcome is only logged, so callers never wait for it or learn
 * whether it failed.
 */
package com.dalsalia.huyusdk.zhike;

import com.google.gson.JsonArray;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.bean.ZhikeStatRequest;
import com.dalsalia.huyusdk.bean.ZhikeStatResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZhikeUtils {

    /**
     * zhiKeResult may be null; the loader passes null on its failure paths.
     */
    public static void zhikeStatRequest(final int type, final ZhiKeRequest zhiKeRequest, final ZhiKeResult zhiKeResult, int result, String message) {
        final ZhikeStatRequest statRequest = new ZhikeStatRequest(type, zhiKeRequest, zhiKeResult, result, message);

        JsonArray array = new JsonArray();
        // The body is a JSON array holding a single event, of the form [ {...} ].
        array.add(statRequest.generateRequestBody());
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), array.toString());
        Callback<ZhikeStatResult> callback = new Callback<ZhikeStatResult>() {
            @Override
            public void onResponse(Call<ZhikeStatResult> call, Response<ZhikeStatResult> response) {
                LogUtil.e("dsp 打点成功：" + type);

            }

            @Override
            public void onFailure(Call<ZhikeStatResult> call, Throwable t) {
                LogUtil.e("dsp 打点失败：" + type);

            }
        };
        HttpRetrofit.RetrofitHolder.getApiManager().getZhiKeStat(HttpUrlManager.getZhiKeStatUrl(), requestBody).enqueue(callback);
    }


}
