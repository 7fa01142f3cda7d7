/*
 * Requests batches of native ads for one ad unit and reports each batch to a network listener as a
 * NativeAds object, or reports an error code. When the device is offline it falls back to cached
 * ad responses. A public request goes through makeRequest(RetryRequest) to AdRequestDispatcher;
 * the callback's execute() runs loadNativeAd, which builds the URL, and then requestNativeAd and
 * downloadJson fetch it. A 200 response with content goes to AdLoader, and the loaded result is
 * tracked, reported and then written to the cache by cacheBrand. Creative ids of delivered ads
 * build up in creativeIdsCollection and go out with later requests until makeRequest clears them.
 * The Context is held only weakly, and getContextOrDestroy tears the instance down once it is
 * gone.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.common.NativeIndividualDownloadOptions;
import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.SdkInitializer;
import com.youdao.sdk.other.ResponseHeaderKey;
import com.youdao.sdk.other.TemplateReplacer;
import com.youdao.sdk.other.RequestManager;
import com.youdao.sdk.other.CollectionUtil;
import com.youdao.sdk.other.UrlHelper;
import com.youdao.sdk.other.AdLoader;
import com.youdao.sdk.other.NativeAdData2;
import com.youdao.sdk.other.HttpResponse;
import com.youdao.sdk.other.AdRequestDispatcher;
import com.youdao.sdk.other.TrackingUtil;
import com.youdao.sdk.other.ResponseBodyReader;
import com.youdao.sdk.other.HttpRequest;
import com.youdao.sdk.other.HttpDownloader;
import com.youdao.sdk.other.NetworkUtil;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one ad unit. No listener field is left null by the shown code: the
 * constructor rejects a null network listener, and the setters swap null for the empty listeners.
 */
public class YouDaoMultiNative {

    /**
     * Weak so the caller's Context can be collected; once it is cleared, every path that calls
     * getContextOrDestroy stops.
     */
    private final WeakReference<Context> mContext;
    private final String mAdUnitId;
    /**
     * Installed by destroy(). It ignores failures and destroys any NativeAds that still arrive
     * afterwards, so late results are released instead of kept.
     */
    static final YouDaoMultiNativeNetworkListener EMPTY_NETWORK_LISTENER = new YouDaoMultiNativeNetworkListener() {

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {

        }

        @Override
        public void onNativeLoad(NativeAds NativeAds) {
            NativeAds.destroy();
        }
    };

    private YouDaoMultiNativeNetworkListener mYouDaoNativeNetworkListener;
    private YouDaoNative.YouDaoConfirmDialogClickListener mYouDaoConfirmDialogClickListener;
    private YouDaoNative.YouDaoNativeEventListener mYouDaoNativeEventListener;
    /**
     * Handed to every AdLoader.load call. It stays null until setLocalExtras or
     * setAdResourceCached runs.
     */
    private Map<String, Object> mLocalExtras;
    /**
     * Reaches the loaders only through mLocalExtras, under the key native_command_iscached, and
     * only when setLocalExtras runs.
     */
    private boolean isResourceCached;
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    /**
     * When true, loadNativeAd adds this flag to the request URL.
     */
    private boolean uploadLastCreativeIds;

    /**
     * Updated from the LASTBRANDREQUEST header of each non-null response. It keeps its old value
     * when the header is empty or not an integer.
     */
    private int        lastBrandRequest = 0;
    /**
     * Creative ids of ads already delivered. They are sent with each request and cleared by
     * makeRequest, but not by refreshRequest.
     */
    CreativeIdsColllection creativeIdsCollection = new CreativeIdsColllection();

    /**
     * Rejects null arguments, then runs the tracking, SDK and dispatcher setup with this context.
     * Invalid cached entries for this ad unit are removed before any request can read the cache.
     */
    public YouDaoMultiNative(Context context, String adUnitId, YouDaoMultiNativeNetworkListener YouDaoMultiNativeNetworkListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null.");
        }
        if (adUnitId == null) {
            throw new IllegalArgumentException("AdUnitId may not be null.");
        }
        if (YouDaoMultiNativeNetworkListener == null) {
            throw new IllegalArgumentException("YouDaoNativeNetworkListener may not be null.");
        }
        TrackingUtil.init(context);
        SdkInitializer.init(context);
        this.mContext = new WeakReference<>(context);
        this.mAdUnitId = adUnitId;
        this.mYouDaoNativeNetworkListener = YouDaoMultiNativeNetworkListener;
        this.mYouDaoNativeEventListener = YouDaoNative.EMPTY_EVENT_LISTENER;
        this.mYouDaoConfirmDialogClickListener = YouDaoNative.EMPTY_CONFIRMCLICK_LISTENER;
        AdRequestDispatcher.init(context);
        CacheAdUtil.removeInvalide(context,mAdUnitId);
    }

    public boolean isUploadLastCreativeIds() {
        return uploadLastCreativeIds;
    }

    public void setUploadLastCreativeIds(boolean uploadLastCreativeIds) {
        this.uploadLastCreativeIds = uploadLastCreativeIds;
    }

    public void setMultiNativeEventListener(YouDaoNative.YouDaoNativeEventListener listener) {
        this.mYouDaoNativeEventListener = listener == null ? YouDaoNative.EMPTY_EVENT_LISTENER : listener;
    }

    public void setMultiConfirmDialogClickListener(YouDaoNative.YouDaoConfirmDialogClickListener confirmDialogClickListener)
    {
        this.mYouDaoConfirmDialogClickListener = confirmDialogClickListener == null ? YouDaoNative.EMPTY_CONFIRMCLICK_LISTENER : confirmDialogClickListener;
    }


    /**
     * After this, getContextOrDestroy returns null, so later requests stop. The network listener
     * becomes EMPTY_NETWORK_LISTENER. The confirm-dialog listener is not reset.
     */
    public void destroy() {
        mContext.clear();
        mYouDaoNativeNetworkListener = EMPTY_NETWORK_LISTENER;
        mYouDaoNativeEventListener = YouDaoNative.EMPTY_EVENT_LISTENER;
        RequestManager.getInstance().release();
    }

    /**
     * The argument is copied, so later changes to the caller's map have no effect. A null map
     * throws NullPointerException from the HashMap copy constructor. Any caller value for
     * native_command_iscached is overwritten by isResourceCached.
     */
    public void setLocalExtras(final Map<String, Object> localExtras) {
        this.mLocalExtras = new HashMap<>(localExtras);
        this.mLocalExtras.put("native_command_iscached", this.isResourceCached);
    }

    /**
     * Replaces the extras with a fresh map that holds only the cached flag, so extras set earlier
     * are discarded. Call setLocalExtras after this to keep both.
     */
    public void setAdResourceCached(boolean isCached) {
        this.isResourceCached = isCached;
        this.setLocalExtras(new HashMap<String, Object>());
    }

    /**
     * Same as makeRequest with no request parameters.
     */
    public void makeRequest(final int requestAdNumber) {
        makeRequest(null, requestAdNumber);
    }

    public void refreshRequest(final int requestAdNumber) {
        refreshRequest(null, requestAdNumber);
    }

    /**
     * Unlike makeRequest, this keeps the collected creative ids, so a refresh sends the ids of ads
     * already delivered. When offline it serves from the cache starting at sequence 0.
     */
    public void refreshRequest(final RequestParameters requestParameters, final int requestAdNumber) {

        if (!NetworkUtil.isNetworkAvailable(mContext.get())) {
            dealCachedAd(0, requestAdNumber);
            return;
        }
        final RetryRequest retryRequest = new RetryRequest(requestParameters, requestAdNumber);
        makeRequest(retryRequest);
    }

    /**
     * Clears the creative ids first, so a fresh request carries none. It then follows the same
     * offline-cache or dispatcher path as refreshRequest.
     */
    public void makeRequest(final RequestParameters requestParameters, final int requestAdNumber) {

        creativeIdsCollection.empty();

        if (!NetworkUtil.isNetworkAvailable(mContext.get())) {
            dealCachedAd(0, requestAdNumber);
            return;
        }
        final RetryRequest retryRequest = new RetryRequest(requestParameters, requestAdNumber);
        makeRequest(retryRequest);
    }

    /**
     * Holds one request's arguments so the dispatcher can run it through execute(). The sequence
     * number is always passed as null, which loadNativeAd turns into 0.
     */
    class RetryRequest implements AdRequestDispatcher.RequestCallback {
        private final RequestParameters requestParameters;
        private final int requestAdNumber;

        RetryRequest(RequestParameters requestParameters, int requestAdNumber) {
            this.requestParameters = requestParameters;
            this.requestAdNumber = requestAdNumber;
        }

        @Override
        public void execute() {
            loadNativeAd(requestParameters, null, this.requestAdNumber);
        }
    }

    /**
     * If the context is gone, getContextOrDestroy has already reported the failure, so this
     * returns quietly. Going offline at this point reports CONNECTION_ERROR rather than reading
     * the cache.
     */
    void makeRequest(RetryRequest requestCallback) {
        final Context context = getContextOrDestroy();
        if (null == context) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        AdRequestDispatcher.request(context, requestCallback);
    }

    /**
     * Loads with neither a sequence number nor an ad count in the URL.
     */
    void loadNativeAd(RequestParameters requestParameters) {
        loadNativeAd(requestParameters, null, null);
    }

    /**
     * Checks run in this order: SDK initialized, context alive, network up. Only the network check
     * leads to the cache, with the given numbers, which may be null.
     */
    void loadNativeAd(RequestParameters requestParameters, Integer sequenceNumber, Integer requestAdNumber) {

        // The SDK has to be initialized before a request
        Context application = YoudaoSDK.getApplicationContext();
        if (application == null) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.SDK_NO_INITIALIZATION);
            return;
        }

        final Context context = getContextOrDestroy();
        if (null == context) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            dealCachedAd(sequenceNumber, requestAdNumber);
            return;
        }
        final MultiNativeUrlGenerator urlGenerator = new MultiNativeUrlGenerator(context)
                .withAdUnitId(mAdUnitId)
                .withRequest(requestParameters);

        // A missing sequence number becomes 0, so the URL always carries one.
        if (null == sequenceNumber) {
            sequenceNumber = 0;
        }
        if (null != sequenceNumber) {
            urlGenerator.withSequenceNumber(sequenceNumber);
        }
        if (null != requestAdNumber) {
            urlGenerator.withRequestAdNumber(requestAdNumber);
        }
        // The ids are deduplicated and joined with commas. For example, ads with creative ids a, b
        // and a give "a,b".
        String creativeIds = creativeIdsCollection.toUniqueIdString();
        if (null != creativeIds) {
            urlGenerator.withCreativeIds(creativeIds);
        }
        if (uploadLastCreativeIds) {
            urlGenerator.withUploadLastCreativeIds(uploadLastCreativeIds);
        }

        final String adUrl = urlGenerator.generateUrlString(YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey());
        if (null != adUrl) {
            YouDaoLog.d("Loading ad from: " + adUrl);
        }
        // A null URL is still passed on; requestNativeAd turns it into INVALID_REQUEST_URL.
        requestNativeAd(adUrl);
    }

    /**
     * Also serves as the fallback step, called with a response's FAIL_URL header after the loaders
     * fail. If that header yields null, the chain ends with INVALID_REQUEST_URL.
     */
    void requestNativeAd(final String url) {

        final Context context = getContextOrDestroy();
        if (context == null) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
            return;
        }
        if (url == null) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            return;
        }
        // Catches only exceptions thrown while the request is started; errors from the response
        // arrive through the callback in downloadJson.
        try {
            downloadJson(url, System.currentTimeMillis());
        } catch (Exception e) {
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Builds the response callback, then splits the URL with UrlHelper into an address and a
     * version for HttpDownloader. requestStartTime is the base for the ad-loaded latency.
     */
    private void downloadJson(final String url, final long requestStartTime) {
        HttpRequest.ResponseCallback responseCallback = new HttpRequest.ResponseCallback() {

            // Time the response arrived. The image-loaded latency in onNativeAdLoaded is measured
            // from it, so it is set before AdLoader.load runs.
            private long responseTime;

            @Override
            public void onResponse(String resUrl, final HttpResponse httpResponse) {

                if (null != httpResponse) {
                    try {
                        // A bad number is swallowed so the status handling below still runs.
                        String str = httpResponse.getHeader(ResponseHeaderKey.LASTBRANDREQUEST);
                        if (!TextUtils.isEmpty(str)) {
                            lastBrandRequest = Integer.parseInt(str);
                        }
                    } catch (NumberFormatException e) {
                    }
                }

                // Order matters: any 5xx is reported first, then any other non-200 status (404,
                // 204) as UNEXPECTED_RESPONSE_CODE, then an empty 200 body. Only the final branch
                // loads ads.
                if (httpResponse == null) {
                    YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
                } else if (httpResponse.getStatusCode() >= 500 && httpResponse.getStatusCode() < 600) {
                    YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
                } else if (httpResponse.getStatusCode() != 200) {
                    YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);
                } else if (httpResponse.getContentLength() == 0) {
                    YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);

                    // An empty 200 body is reported as a failure but still fires ad-loaded
                    // tracking when the header is present.
                    final Context context = getContextOrDestroy();
                    if (context == null){
                        return;
                    }

                    String adLoadedUrl = httpResponse.getHeader(ResponseHeaderKey.AD_LOADED);

                    if (!TextUtils.isEmpty(adLoadedUrl)) {
                        responseTime = System.currentTimeMillis();
                        // For example, a request started at 1000 ms and answered at 1250 ms puts
                        // 250 in place of the TIME placeholder.
                        long latency = responseTime - requestStartTime;
                        long time = latency;
                        adLoadedUrl = TemplateReplacer.replace(adLoadedUrl, YouDaoNative.TIME, "" + time);
                        TrackingUtil.sendUrl(adLoadedUrl);
                    }
                } else {
                    // Receives AdLoader's result for this response; both outcomes may arrive after
                    // onResponse has returned.
                    CustomEventNative.CustomEventNativeListener customEventNativeListener = new CustomEventNative.CustomEventNativeListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAdData2 nativeAdData) {


                            final Context context = getContextOrDestroy();
                            if (context == null) {
                                return;
                            }

                            final NativeAds nativeAds = new NativeAds(context, mAdUnitId, nativeAdData, mYouDaoNativeEventListener,
                                    mNativeIndividualDownloadOptions, mYouDaoConfirmDialogClickListener);

                            // A batch with no responses counts as a failure, and no tracking or
                            // caching happens for it.
                            if (nativeAds.getNativeResponses() == null || nativeAds.getNativeResponses().size() == 0) {
                                YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
                                return;
                            }

                            String adImageLoadedUrl = httpResponse.getHeader(ResponseHeaderKey.AD_IMAGE_LOADED);

                            if (!TextUtils.isEmpty(adImageLoadedUrl) && nativeAds.getNativeResponses() != null &&
                                    nativeAds.getNativeResponses().size() > 0) {
                                // Image latency is measured from the moment this response
                                // arrived, not from the request start.
                                long latency = System.currentTimeMillis() - responseTime;
                                adImageLoadedUrl = TemplateReplacer.replace(adImageLoadedUrl, YouDaoNative.TIME, "" + latency);
                                TrackingUtil.sendUrl(adImageLoadedUrl);
                            }

                            // Ids are recorded before the listener runs, so a refresh made from
                            // inside onNativeLoad already sends them.
                            creativeIdsCollection.add(nativeAds);
                            nativeAds.getNativeResponses();
                            mYouDaoNativeNetworkListener.onNativeLoad(nativeAds);
                            // Runs after the listener is notified. It reads the response body
                            // again to store each ad for offline use.
                            cacheBrand(httpResponse);
                        }

                        @Override
                        public void onNativeAdFailed(NativeErrorCode errorCode) {
                            // 需要使用下一个适配器继续请求数据
                            requestNativeAd(httpResponse.getHeader(ResponseHeaderKey.FAIL_URL));
                        }
                    };

                    final Context context = getContextOrDestroy();
                    if (context == null) {
                        return;
                    }

                    String adLoadedUrl = httpResponse.getHeader(ResponseHeaderKey.AD_LOADED);

                    // Set even when there is no ad-loaded header, so image latency always has a
                    // base.
                    responseTime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(adLoadedUrl)) {
                        long latency = responseTime - requestStartTime;
                        long time = latency;
                        adLoadedUrl = TemplateReplacer.replace(adLoadedUrl, YouDaoNative.TIME, "" + time);
                        TrackingUtil.sendUrl(adLoadedUrl);
                    }
                    AdLoader.load(context, mLocalExtras, httpResponse, customEventNativeListener, mAdUnitId);
                }
            }
        };


        HttpRequest adRequest = new HttpRequest(responseCallback);
        try {

            // The version string comes from the same URL and is passed to HttpDownloader beside
            // the address.
            String urlText = UrlHelper.getUrl(url);
            String version = UrlHelper.getVersion(url);

            HttpDownloader.execute(adRequest, new URL(urlText), version);
        } catch (Exception exception) {
            YouDaoLog.d("Failed to download json", exception);
            this.mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    /**
     * Parses the body as a JSON array and stores each element under its MAGIC_NO value, marked as
     * not yet cached. An element without that key throws JSONException and is skipped; the rest
     * are still stored.
     */
    private void cacheBrand(HttpResponse responseData) {
        JSONArray jsonObject = null;
        try {
            jsonObject = new JSONArray(ResponseBodyReader.read(responseData));
        } catch (JSONException e) {
            YouDaoLog.d("Failed to parse json", e);
        }
        if (jsonObject == null) {
            return;
        }

        for (int i = 0; i < jsonObject.length(); i++) {
            try {
                JSONObject object = jsonObject.getJSONObject(i);
                object.put("native_command_iscached", false);
                String cost = null;
                try {
                    // optString returns an empty string when the cost field is missing, so cost is
                    // never null here.
                    cost = object.optString(ResponseHeaderKey.COST_TYPE.getKey());
                } catch (Exception e) {
                }
                // mContext.get() is read again here and may be null if the context was collected
                // after delivery.
                CacheAdUtil.updateCache(cost, object.getString(ResponseHeaderKey.MAGIC_NO.getKey()), object.toString(), null, mContext.get(), mAdUnitId);
            } catch (JSONException e) {
                YouDaoLog.d("Failed to parse json", e);
            }
        }
    }

    /**
     * 开始获取缓存广告
     */
    private void dealCachedAd(Integer sequenceNumber, Integer requestAdNumber) {
        // Loads every cached response for this unit through AdLoader and reports them together.
        // remaining counts the loads still pending. A batch is delivered when a success arrives
        // and either all responses have succeeded or none are pending. With three cached ads where
        // the first fails and two succeed, the last success sees remaining 0 and delivers two
        // responses. If the last callback is a failure, that response's FAIL_URL is requested
        // instead. An empty list starts no loads and reports nothing.
        if (mYouDaoNativeNetworkListener == null) {
            return;
        }
        // The context may be null here; the result is passed to CacheAdUtil as is.
        final List<HttpResponse> cachedResponses = CacheAdUtil.getAdCache(getContextOrDestroy(), mAdUnitId, sequenceNumber, requestAdNumber);

        //cachedResponse为空代表失败，不为空代表有其中一个
        if (null == cachedResponses) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            return;
        }
        final List<NativeResponse> nativeResponses = new ArrayList<>();
        // Atomic because each listener decrements it from its own callback.
        final AtomicInteger remaining = new AtomicInteger(cachedResponses.size());

        for (int i = 0; i < cachedResponses.size(); i++) {
            final HttpResponse httpResponse = cachedResponses.get(i);
            final CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
                @Override
                public void onNativeAdLoaded(NativeAdData2 nativeAdData) {

                    remaining.decrementAndGet();
                    final Context context = getContextOrDestroy();
                    if (null == context) {
                        return;
                    }

                    nativeResponses.add(new NativeResponse(context, mAdUnitId, nativeAdData,
                            mYouDaoNativeEventListener,
                            mYouDaoConfirmDialogClickListener));

                    if (nativeResponses.size() == cachedResponses.size() || remaining.get() <= 0) {
                        final NativeAds nativeAds = new NativeAds(context, nativeResponses, mAdUnitId);
                        creativeIdsCollection.add(nativeAds);
                        YouDaoMultiNative.this.mYouDaoNativeNetworkListener.onNativeLoad(nativeAds);
                    }
                }

                @Override
                public void onNativeAdFailed(NativeErrorCode errorCode) {
                    remaining.decrementAndGet();
                    //当前对应的缓存失败，尝试访问网络
                    if (remaining.get() <= 0) {
                        requestNativeAd(httpResponse.getHeader(ResponseHeaderKey.FAIL_URL));
                    }

                }
            };
            // A lost context stops the loop, so later cached responses are never loaded.
            final Context context = getContextOrDestroy();
            if (null == context) {
                return;
            }
            AdLoader.load(context, mLocalExtras, httpResponse, listener, mAdUnitId);
        }
    }

    /**
     * 获取mContext引用，如果为null，则通知NativeNetworkListener 和 销毁YouDaoMultiNative
     */
    Context getContextOrDestroy() {
        // Callers that receive null must stop. Any further onNativeFail they send goes to
        // EMPTY_NETWORK_LISTENER, because destroy() has already run.
        Context ctx = mContext.get();
        if (null == ctx) {
            if (mYouDaoNativeNetworkListener != null) {
                mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.NATIVE_CONTEXT_NULL);
            }
            destroy();
            YouDaoLog.d("Weak reference to Activity Context in YouDaoMultiNative became null. This instance of YouDaoMultiNative " +
                    "is destroyed and No more requests will be processed.");
        }
        return ctx;

    }

    /**
     * Click reports one response; impression reports a list of responses shown in a view.
     */
    public interface YouDaoMultiNativeEventListener {
        void onNativeClick(View view, NativeResponse nativeResponse);

        void onNativeImpression(View view, List<NativeResponse> nativeResponses);
    }

    /**
     * onNativeLoad receives either a network batch or a batch built from the cache; onNativeFail
     * receives the NativeErrorCode of the step that stopped.
     */
    public interface YouDaoMultiNativeNetworkListener {
        void onNativeLoad(NativeAds NativeAds);

        void onNativeFail(NativeErrorCode errorCode);

    }

    /**
     * Used only for batches built from network responses; the cached path constructs NativeAds
     * without these options.
     */
    public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions mNativeIndividualDownloadOptions) {
        this.mNativeIndividualDownloadOptions = mNativeIndividualDownloadOptions;
    }

    /**
     * Value from the most recent response that carried a valid LASTBRANDREQUEST header, or 0 if
     * none has.
     */
    public int getLastBrandRequest() {
        return lastBrandRequest;
    }

    /**
     * All public methods lock the collection, so adding, deduplicating and clearing cannot
     * interleave across callbacks.
     */
    public class CreativeIdsColllection {
        /**
         * 10 is only the starting capacity; the list grows as ads are added.
         */
        List<String> ids = new ArrayList<>(10);

        public synchronized void add(NativeAds nativeAds) {

            // A batch with a null response list adds nothing.
            List<NativeResponse> nativeResponses = nativeAds.getNativeResponses();
            if (null != nativeResponses) {
                for (NativeResponse response : nativeResponses) {
                    ids.add(response.getCreativeId());
                }
            }

        }


        /**
         * Deduplicates the stored list in place before joining, so duplicates are gone for later
         * calls too.
         */
        public synchronized String toUniqueIdString() {
            unique();
            return CollectionUtil.join(ids, ",");
        }

        public synchronized void empty() {
            ids.clear();
        }

        /**
         * Replaces the list with CollectionUtil.distinct's result. It is called only from
         * toUniqueIdString, which already holds the lock.
         */
        private void unique() {
            ids = CollectionUtil.distinct(ids);
        }

    }
}
