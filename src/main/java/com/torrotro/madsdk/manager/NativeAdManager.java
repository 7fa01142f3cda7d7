package com.torrotro.madsdk.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.NativeAdDataList;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.util.CommonUtils;

/**
 * Requests native ads as soon as it is constructed, acting as its own response callback. For code
 * 1, success passes the whole returned list to MhNativeAdListener.onADLoaded, and failure calls
 * onAdFailed.
 */
public class NativeAdManager implements HttpClient.ResponseCallback<BaseData> {

    private MhNativeAdListener nativeAdListener;
    private Context context;

    /**
     * 在onADLoaded(list)中处理广告的显示
     *
     * @param adKey    adKey 为空时不会请求广告
     */
    public NativeAdManager(Context context, String appId,
                           String adKey, int count,
                           String userTag,
                           MhNativeAdListener listener) {
        nativeAdListener = listener;

        // With an empty adKey the listener is stored but no request is made, so it never receives
        // a callback.
        if (CommonUtils.isEmpty(adKey)) {
            return;
        }

        ApiRequester requester = ApiRequester.getInstance();
        requester.requestAd(context, appId, adKey, 0, 0, count, userTag, NativeAdDataList.class.getName(), this);
    }

    @Override
    public void success(int code, BaseData data) {
        if (code == 1) {
            NativeAdDataList dataList = (NativeAdDataList) data;
            if (dataList != null && nativeAdListener != null) {
                new Gson().toJson(dataList.getDataList().get(0));
                // The whole list is passed on, so the caller decides how many ads to show.
                nativeAdListener.onADLoaded(dataList.getDataList());
            }
        }
    }

    @Override
    public void failure(int code, String state, int error_code, String error_msg) {
        // Only code 1 reaches the listener, and the state, error code and error message are not
        // forwarded.
        if (code == 1 && nativeAdListener != null) {
            nativeAdListener.onAdFailed();
        }
    }
}
