/*
 * Holds the child native responses of one multi-ad response and manages their shared lifecycle.
 * The first constructor casts the parsed ad data to the multi-ad type and turns each sub-ad entry
 * into a NativeResponse, giving it this object's listeners and download options. The second
 * constructor takes a ready-made list instead. destroy releases every child and swaps in the empty
 * listeners. recordImpression takes the first impression tracker of each newly impressed child and
 * sends them together in one tracking request built by ImpressionRequest.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.view.View;

import com.youdao.sdk.common.NativeIndividualDownloadOptions;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.NativeAdData2;
import com.youdao.sdk.other.TrackingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name NativeAds
 * @desc 原生广告
 */
public class NativeAds {

    /**
     * Starts empty with room for four. The second constructor and setNativeResponses replace it,
     * possibly with null, which destroy checks for.
     */
    List<NativeResponse> nativeResponses = new ArrayList<NativeResponse>(4);//列表中的数量应该就是子广告的数量

    private final Context mContext;

    private final String mAdUnitId;
    private YouDaoNative.YouDaoNativeEventListener mYouDaoNativeEventListener = YouDaoNative.EMPTY_EVENT_LISTENER;
    private YouDaoNative.YouDaoConfirmDialogClickListener mYouDaoConfirmDialogClickListener = YouDaoNative.EMPTY_CONFIRMCLICK_LISTENER;

    /**
     * 当前下载方式
     */
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;


    public NativeAds(final Context context, final String adUnitId,
                     NativeAdData2 nativeAdData, YouDaoNative.YouDaoNativeEventListener youDaoNativeEventListener,
                     NativeIndividualDownloadOptions mNativeIndividualDownloadOptions,
                     YouDaoNative.YouDaoConfirmDialogClickListener confirmDialogClickListener) {
        // Only the application context is kept. initialAds still receives the caller's own context
        // for building the children.
        this.mContext = context.getApplicationContext();
        this.mAdUnitId = adUnitId;
        // Listeners and download options are stored before initialAds runs, because each child is
        // built with the values these fields hold at that moment.
        this.mYouDaoNativeEventListener = youDaoNativeEventListener;
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
        this.mYouDaoConfirmDialogClickListener = confirmDialogClickListener;
        initialAds(nativeAdData, context);
    }

    /**
     * 构造函数
     *
     * @param adUnitId 广告位ID
     */
    public NativeAds(final Context context, List<NativeResponse> list, final String adUnitId) {
        // Listeners stay at the empty defaults set by the field initializers, and no download
        // options are set.
        this.mContext = context.getApplicationContext();
        this.mAdUnitId = adUnitId;
        this.nativeResponses = list;
    }

    /**
     * 设置事件监听。
     */
    public void setmYouDaoNativeEventListener(YouDaoNative.YouDaoNativeEventListener youDaoNativeEventListener,
                                              YouDaoNative.YouDaoConfirmDialogClickListener confirmDialogClickListener) {
        // Only the fields change; children already built keep the listeners they were given.
        this.mYouDaoNativeEventListener = youDaoNativeEventListener;
        this.mYouDaoConfirmDialogClickListener = confirmDialogClickListener;

    }

    /**
     * 初始化广告列表。
     */
    private void initialAds(NativeAdData2 nativeAdData, Context context) {
        YouDaoCustomEventMultiNative.MultiNativeAdData ydSubNativeAdData = null;
        try {
            // Data of another type makes the cast throw; the error is logged and no children are
            // added.
            ydSubNativeAdData = (YouDaoCustomEventMultiNative.MultiNativeAdData) nativeAdData;
        } catch (Exception e) {
            YouDaoLog.e("errorOccured", e);
            return;
        }
        List<NativeAdData2> data = ydSubNativeAdData.getSubAdDataList();
        // A null sub-ad list leaves the response list empty. Otherwise one child is added per
        // entry, in list order.
        if (data != null) {
            for (NativeAdData2 adData : data) {
                NativeResponse item = new NativeResponse(context, mAdUnitId, adData, mYouDaoNativeEventListener, mYouDaoConfirmDialogClickListener);
                // When no options are set, setNativeIndividualDownloadOptions is not called on the
                // child.
                if (mNativeIndividualDownloadOptions != null) {
                    item.setNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
                }
                nativeResponses.add(item);
            }
        }
    }

    public void destroy() {
        if (nativeResponses != null) {
            for (NativeResponse nativeResponse : nativeResponses) {
                nativeResponse.destroy();
            }
        }
        // The fields get the empty listeners rather than null, so they never hold null after
        // destroy.
        mYouDaoNativeEventListener = YouDaoNative.EMPTY_EVENT_LISTENER;
        mYouDaoConfirmDialogClickListener = YouDaoNative.EMPTY_CONFIRMCLICK_LISTENER;
    }

    private void recordImpression(View view, List<NativeResponse> nativeResponses) {
        // A null or empty list sends nothing.
        if (nativeResponses == null || nativeResponses.size() <= 0) {
            return;
        }
        List<String> impTrackers = new ArrayList<String>();
        for (NativeResponse nativeResponse : nativeResponses) {
            // Only children for which tryRecordImpression returns true contribute, each with just
            // the first tracker from its set. One batch therefore holds at most one tracker per
            // child, and nothing is sent when no child qualifies.
            if (nativeResponse.tryRecordImpression(view)) {
                impTrackers.add(nativeResponse.getImpressionTrackers().iterator().next());
            }
        }
        if (impTrackers.size() > 0) {
            ImpressionRequest requestJsonObject = new ImpressionRequest(impTrackers);
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The JSON body travels as the single s parameter.
            paramsMap.put("s", requestJsonObject.toJsonString());
            TrackingUtil.send(requestJsonObject.getEndpoint(), paramsMap);
        }
    }

    public void recordClick(View view, NativeResponse nativeResponse) {
        nativeResponse.recordClick(view);
    }

    public List<NativeResponse> getNativeResponses() {
        return nativeResponses;
    }

    public void setNativeResponses(List<NativeResponse> nativeResponses) {
        this.nativeResponses = nativeResponses;
    }


    /**
     * Turns the batched trackers into the JSON body of one impression report of type imp.
     */
    class ImpressionRequest {
        public String type = "imp";
        public List<String> trackers = new ArrayList<String>();

        public ImpressionRequest(List<String> trackers) {
            this.trackers = trackers;
        }

        public String toJsonString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"type\":");
            builder.append("\"");
            builder.append(type);
            builder.append("\",");
            builder.append("\"imptracker\":");
            builder.append("[");
            boolean first = true;
            for (String tracker : trackers) {
                // Each tracker is cut to the part after its first '?', so "host/p?x=1" becomes
                // "x=1". With no '?', indexOf gives -1, which the increment makes 0, so the
                // tracker is kept whole; a trailing '?' also leaves it whole.
                int index = tracker.indexOf("?");
                index++;
                if (index > 0 && index < tracker.length()) {
                    tracker = tracker.substring(index);
                }

                // Only the first entry has no leading comma, so two trackers give
                // {"type":"imp","imptracker":["x=1","y=2"]}.
                if (first) {
                    builder.append("\"");
                    builder.append(tracker);
                    builder.append("\"");
                    first = false;

                } else {
                    builder.append(",");
                    builder.append("\"");
                    builder.append(tracker);
                    builder.append("\"");
                }

            }
            builder.append("]");
            builder.append("}");
            return builder.toString();
        }

        private String getEndpoint() {
            return "http://ads.example/gorgon/mimpr.s";
        }
    }

    public Context getmContext() {
        return mContext;
    }

    public String getmAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Only initialAds reads this, and only the first constructor calls it. Setting it later does
     * not reach children already built.
     */
    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions mNativeIndividualDownloadOptions) {
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
    }
}
