package com.torrotro.madsdk.tracking;

import android.content.Context;

import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.model.MhAdTrackingData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTrackingReporter {

    /** 发送视频开始播放上报 */
    public static void sendPlayTracking(Context context, MhAdData mhAdData, int videoBeginTime, int adType){
        if(mhAdData != null && mhAdData.getAd_tracking() != null && mhAdData.getAd_tracking().containsKey(101000)) {
            MhAdTrackingData trackingData = mhAdData.getAd_tracking().get(101000);
            List<String> trackingUrls = trackingData.getTracking_url();
            if(trackingUrls != null){
                for(String trackingUrl : trackingUrls){
                    if(!CommonUtils.isEmpty(trackingUrl)){
                        String replaceUrl =
                                trackingUrl
                                        .replaceAll("__VIDEO_TIME__", String.valueOf(mhAdData.getVideo_duration()))//视频时长
                                        .replaceAll("__BEGIN_TIME__", String.valueOf(videoBeginTime))//视频开始播放的时间点
                                        .replaceAll("__PLAY_FIRST_FRAME__", videoBeginTime == 0 ? "1" : "0")//是否播放第一帧(0-否, 1-是)
                                        .replaceAll("__SCENE__", "1")//视频开始播放的场景
                                        .replaceAll("__TYPE__", String.valueOf(adType))
                                        .replaceAll("__BEHAVIOR__", String.valueOf(1))//视频上报的动作
                                        .replaceAll("__STATUS__", String.valueOf(0));//用户选择的播放状态


                        Map<String, Object> headers = new HashMap<>();
                        ApiRequester.getInstance().sendRequest(context, 0, replaceUrl, headers, "GET", BaseData.class.getName(), "", new NoOpBaseCallback());
                    }
                }
            }
        }
    }

    /** 发送视频播放进度上报 */
    public static void sendProgressTracking(Context context, MhAdData mhAdData, int videoTime, int videoBeginTime,
                                            int videoEndTime, boolean isPlayFirstFrame, boolean isPlayLastFrame, int scene,
                                            int adType, int behavior, int status){
        if(mhAdData != null && mhAdData.getAd_tracking() != null && mhAdData.getAd_tracking().containsKey(101002)) {
            MhAdTrackingData trackingData = mhAdData.getAd_tracking().get(101002);
            List<String> trackingUrls = trackingData.getTracking_url();
            if(trackingUrls != null){
                for(String trackingUrl : trackingUrls){
                    if(!CommonUtils.isEmpty(trackingUrl)){
                        String replaceUrl =
                                trackingUrl
                                        .replaceAll("__VIDEO_TIME__", String.valueOf(videoTime))//视频时长
                                        .replaceAll("__BEGIN_TIME__", String.valueOf(videoBeginTime))//视频开始播放的时间点
                                        .replaceAll("__END_TIME__", String.valueOf(videoEndTime))//视频结束播放的时间点
                                        .replaceAll("__PLAY_FIRST_FRAME__", isPlayFirstFrame ? "1" : "0")//是否播放第一帧(0-否, 1-是)
                                        .replaceAll("__PLAY_LAST_FRAME__", isPlayLastFrame ? "1" : "0")//是否播放最后帧(0-否, 1-是)
                                        .replaceAll("__SCENE__", String.valueOf(scene))//视频开始播放的场景
                                        .replaceAll("__TYPE__", String.valueOf(adType))
                                        .replaceAll("__BEHAVIOR__", String.valueOf(behavior))//视频上报的动作
                                        .replaceAll("__STATUS__", String.valueOf(status));//用户选择的播放状态


                        Map<String, Object> headers = new HashMap<>();
                        ApiRequester.getInstance().sendRequest(context, 0, replaceUrl, headers, "GET", BaseData.class.getName(), "", new NoOpBaseCallback());
                    }
                }
            }
        }
    }


}
