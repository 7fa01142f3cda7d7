package com.torrotro.madsdk.tracking;

import android.content.Context;

import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhRewardVideoAdSubData;
import com.torrotro.madsdk.model.MhRewardVideoTrackingData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.util.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoTracker {

    public static void sendCallbackTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        List<String> urls = rewardVideoSubData.getV_callback();
        if(urls != null){
            for(String url : urls){
                if(!CommonUtils.isEmpty(url)){
                    sendTrackingUrl(context,url);
                }
            }
        }
    }

    public static void sendMuteTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_mute_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendUnmuteTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_unmute_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendPauseTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_pause_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendResumeTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_resume_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendFullscreenTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_fullscreen_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendCloseTracking(Context context, MhRewardVideoAdSubData rewardVideoSubData){
        MhRewardVideoTrackingData tracking = rewardVideoSubData.getVideo_tracking();
        if(tracking != null){
            List<String> urls = tracking.getV_close_tracking_event();
            if(urls != null){
                for(String url : urls){
                    if(!CommonUtils.isEmpty(url)){
                        sendTrackingUrl(context, url);
                    }
                }
            }
        }
    }

    public static void sendTrackingUrls(Context context, List<String> trackingUrls){
        if(trackingUrls != null){
            for(String url : trackingUrls){
                if(!CommonUtils.isEmpty(url)){
                    sendTrackingUrl(context, url);
                }
            }
        }
    }

    public static void sendTrackingUrl(Context context, String url){
        Map<String, Object> headers = new HashMap<>();
        ApiRequester.getInstance().sendRequest(context, 0, url, headers, "GET", BaseData.class.getName(), "", null);
    }

}
