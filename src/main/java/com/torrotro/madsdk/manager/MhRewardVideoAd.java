/*
 * Loads one reward video ad and starts RewardVideoAdActivity to show it. load requests ads, keeps
 * the first item and sets isReady. show hands its listener and data to the activity through
 * RewardVideoHolder's static fields. When the ad is not ready, show loads first and calls itself
 * again after a successful load. The class also implements ResponseCallback, but load passes its
 * own anonymous callback instead.
 */
package com.torrotro.madsdk.manager;

import android.content.Context;
import android.content.Intent;

import com.torrotro.madsdk.activity.RewardVideoAdActivity;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhRewardVideoAdData;
import com.torrotro.madsdk.model.MhRewardVideoAdList;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.util.RewardVideoHolder;

public class MhRewardVideoAd implements HttpClient.ResponseCallback<BaseData> {

    private Context context;
    private String appId;
    private String adKey;
    private int count;
    private String userTag;

    private boolean isReady = false;

    private RewardVideoAdListener rewardVideoAdListener;
    private MhRewardVideoAdData rewardVideoData;

    public MhRewardVideoAd(Context context, String appId,
                           String adKey, int count,
                           String userTag) {
        // On a new instance this.context is null, so the fields are set only for a non-null
        // context. With a null context, every field stays unset.
        if (this.context != context) {
            this.context = context;
            this.appId = appId;
            this.adKey = adKey;
            this.count = count;
            this.userTag = userTag;
        }
    }

    /**
     * 不带广告加载事件监听, 加载广告
     */
    public void load() {
        isReady = false;
        load(null);
    }

    /**
     * 带广告加载事件监听, 加载广告
     */
    public void load(final RewardVideoReadyListener listener) {
        // The flag is reset before the request, so isReady() stays false while a load is in
        // flight.
        isReady = false;

        ApiRequester requester = ApiRequester.getInstance();
        // Unlike the class-level success, this callback ignores the code. Any non-empty list
        // counts as ready, and only the first item is kept.
        requester.requestAd(context, appId, adKey, 0, 0, count, userTag, MhRewardVideoAdList.class.getName(), new HttpClient.ResponseCallback<BaseData>() {
            @Override
            public void success(int code, BaseData data) {
                MhRewardVideoAdList dataList = (MhRewardVideoAdList) data;
                if (dataList != null && dataList.getDataList() != null
                        && dataList.getDataList().size() > 0) {
                    //有广告数据
                    rewardVideoData = dataList.getDataList().get(0);
                    isReady = true;
                } else {
                    //没有广告数据
                    isReady = false;
                    if (rewardVideoAdListener != null) {
                        // onAdFailed reaches a listener only if show set one earlier. A bare
                        // load() has no one to notify.
                        rewardVideoAdListener.onAdFailed("no ad");
                    }
                }

                if (listener != null) {
                    listener.ready(isReady);
                }
            }

            @Override
            public void failure(int code, String states, int errCode, String errInfo) {
                //无广告数据
                isReady = false;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(states);
                }
                if (listener != null) {
                    listener.ready(isReady);
                }
            }
        });
    }


    /**
     * 广告未就绪时先加载, 加载成功后再显示
     */
    public void show(final Context context, RewardVideoAdListener listener) {
        // The listener is stored before any load, so a failed retry below can reach it through
        // onAdFailed.
        rewardVideoAdListener = listener;
        RewardVideoHolder.listener = rewardVideoAdListener;
        // The holder gets whatever data exists now, possibly null. The retried show call sets the
        // holder again with the loaded data.
        RewardVideoHolder.videoData = rewardVideoData;
        if (!isReady || rewardVideoData == null) {
            load(new RewardVideoReadyListener() {
                @Override
                public void ready(boolean isReady) {
                    if (isReady) {
                        // The retry runs only after a successful load. A failed load ends there,
                        // so show cannot loop.
                        show(context, listener);
                    }
                }
            });
            return;
        }

        Intent intent = new Intent(context, RewardVideoAdActivity.class);
        // NEW_TASK lets the activity start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public boolean isReady() {
        return isReady;
    }

    @Override
    public void success(int code, BaseData data) {
        // Only code 1 updates state here. Other codes leave isReady unchanged.
        if (code == 1) {
            MhRewardVideoAdList dataList = (MhRewardVideoAdList) data;
            if (dataList != null && dataList.getDataList() != null
                    && dataList.getDataList().size() > 0) {
                //有广告数据
                rewardVideoData = dataList.getDataList().get(0);
                isReady = true;
            } else {
                isReady = false;
            }

        }
    }

    @Override
    public void failure(int code, String state, int error_code, String error_msg) {
        if (code == 1) {
            //无广告数据
            isReady = false;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(state);
            }
        }
    }

    public interface RewardVideoReadyListener {
        /**
         * 广告数据准备回调
         *
         * @param isReady true/false
         */
        void ready(boolean isReady);
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdFailed(String errMsg);

        void onAdClick();

        void playCompletion();

        void playTimeout();

        void onAdClose();
    }
}
