/*
 * Loads native ads for one ad unit and reports the outcome through a network listener. A request
 * is queued with AdRequestDispatcher, whose callback calls loadNativeAd. That method builds the
 * request URL and either fetches it over HTTP or, when the network is down, replays a cached
 * response. A successful response is turned into ad data by AdLoader and wrapped in a
 * NativeResponse. Server failures move on to a fail URL or a fallback URL. All paths share the
 * weakly held context, the listeners and the lastBrandRequest counter, and destroy() swaps every
 * listener for a no-op so later callbacks go nowhere.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.youdao.sdk.other.UrlHelper;
import com.youdao.sdk.other.AdLoader;
import com.youdao.sdk.other.NativeAdData2;
import com.youdao.sdk.other.AdRequestBuilder;
import com.youdao.sdk.other.HttpResponse;
import com.youdao.sdk.other.AdRequestDispatcher;
import com.youdao.sdk.other.AdRequestDispatcher.RequestCallback;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance serves a single ad unit id fixed at construction. It keeps loading until destroy()
 * runs or the context it holds is garbage collected.
 */
public class YouDaoNative {
    /**
     * Receives the result of each request: exactly one of these calls per attempt, though a
     * fail-URL or fallback retry can produce another.
     */
    public interface YouDaoNativeNetworkListener {
        void onNativeLoad(NativeResponse nativeResponse);

        void onNativeFail(NativeErrorCode errorCode);
    }

    /**
     * Event listener handed to every NativeResponse this class creates, so impressions and clicks
     * are reported for the ad view.
     */
    public interface YouDaoNativeEventListener {
        void onNativeImpression(View view, NativeResponse nativeResponse);

        void onNativeClick(View view, NativeResponse nativeResponse);
    }

    /**
     * Passed into each NativeResponse for its confirm dialog; it defaults to a no-op instance.
     */
    public interface YouDaoConfirmDialogClickListener {
        void onPositiveButtonClick(NativeResponse nativeResponse);

        void onNegativeButtonClick(NativeResponse nativeResponse);
    }

    /**
     * Installed by destroy(); an ad that arrives after destruction is destroyed at once rather
     * than delivered.
     */
    static final YouDaoNativeNetworkListener EMPTY_NETWORK_LISTENER = new YouDaoNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            nativeResponse.destroy();
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {

        }
    };

    /**
     * Default event listener used until one is set and after destroy(), so callers never see a
     * null listener.
     */
    static final YouDaoNativeEventListener EMPTY_EVENT_LISTENER = new YouDaoNativeEventListener() {

        @Override
        public void onNativeImpression(View adView, NativeResponse nativeResponse) {

        }

        @Override
        public void onNativeClick(View adView, NativeResponse nativeResponse) {
        }
    };

    /**
     * Default confirm-dialog listener, also used when a null listener is set and after destroy().
     */
    static final YouDaoConfirmDialogClickListener EMPTY_CONFIRMCLICK_LISTENER = new YouDaoConfirmDialogClickListener() {
        @Override
        public void onPositiveButtonClick(NativeResponse nativeResponse) {

        }

        @Override
        public void onNegativeButtonClick(NativeResponse nativeResponse) {

        }

    };

    /**
     * Held weakly so this object does not keep an Activity alive; getContextOrDestroy treats a
     * cleared reference as the end of this instance.
     */
    private WeakReference<Context> mContext;
    private YouDaoNativeNetworkListener mYouDaoNativeNetworkListener;
    private YouDaoNativeEventListener mYouDaoNativeEventListener;
    private YouDaoConfirmDialogClickListener mYouDaoConfirmDialogClickListener;
    private final String mAdUnitId;
    /**
     * Updated from the LASTBRANDREQUEST response header. dealCachedAd compares it with the request
     * id to choose the offline error code.
     */
    protected int lastBrandRequest = 0;
    private Map<String, Object> mLocalExtras;
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    /**
     * Starts false and is set by the first fallback retry; a second such failure disables the
     * fallback feature globally.
     */
    protected boolean thirdEnable;
    protected boolean isStreamAd;
    private YouDaoNativeMultiAdRenderer mMultiAdRenderer;
    /**
     * When true, creative ids are sent with requests and recorded after each response; "0" is
     * recorded for empty or failed loads.
     */
    private boolean uploadLastCreativeIds;
    /**
     * Placeholder in tracking URL templates, replaced by elapsed milliseconds before the URL is
     * tracked. It is a mutable static shared by all instances.
     */
    public static String TIME = "{TIME}";

    protected void setStreamAd(boolean streamAd) {
        isStreamAd = streamAd;
    }

    /**
     * Rejects a null context, ad unit id or network listener up front. It then initialises the
     * shared SDK, tracking and dispatcher singletons, and drops invalid cache entries for this
     * unit.
     */
    public YouDaoNative(Context context, String adUnitId, YouDaoNativeNetworkListener networkListener) {
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null.");
        } else if (adUnitId == null) {
            throw new IllegalArgumentException("AdUnitId may not be null.");
        } else if (networkListener == null) {
            throw new IllegalArgumentException("YouDaoNativeNetworkListener may not be null.");
        }
        SdkInitializer.init(context);
        TrackingUtil.init(context);
        mContext = new WeakReference<Context>(context);
        mAdUnitId = adUnitId;
        mYouDaoNativeNetworkListener = networkListener;
        mYouDaoNativeEventListener = EMPTY_EVENT_LISTENER;
        mYouDaoConfirmDialogClickListener = EMPTY_CONFIRMCLICK_LISTENER;

        // The dispatcher gets the application context, so it does not retain the caller's Activity
        // the way a strong reference would.
        AdRequestDispatcher.init(context.getApplicationContext());

        CacheAdUtil.removeInvalide(context, mAdUnitId);
    }


    public boolean isUploadLastCreativeIds() {
        return uploadLastCreativeIds;
    }

    public void setUploadLastCreativeIds(boolean uploadLastCreativeIds) {
        this.uploadLastCreativeIds = uploadLastCreativeIds;
    }

    /**
     * A null argument restores the no-op listener, keeping calls on mYouDaoNativeEventListener
     * free of null checks.
     */
    public void setNativeEventListener(YouDaoNativeEventListener event) {
        mYouDaoNativeEventListener = (event == null ? EMPTY_EVENT_LISTENER : event);
    }

    public void setmYouDaoConfirmDialogClickListener(YouDaoConfirmDialogClickListener l) {
        mYouDaoConfirmDialogClickListener = (l == null ? EMPTY_CONFIRMCLICK_LISTENER : l);
    }

    /**
     * Replaces the weak context, which lets a later request run again after the previous context
     * was collected.
     */
    protected void bindContext(Context context) {
        mContext = new WeakReference<>(context);
    }


    /**
     * Offline path that replays the cached response for this unit and request id. When nothing is
     * cached, a request id below lastBrandRequest reports EMPTY_AD_RESPONSE and any other id, or
     * none, reports CONNECTION_ERROR. Example: with lastBrandRequest 3, request id 2 gives
     * EMPTY_AD_RESPONSE and request id 3 gives CONNECTION_ERROR.
     */
    private void dealCachedAd(Integer requestId) {
        // Uses getContextOrDestroy, so a collected context reports NATIVE_CONTEXT_NULL and
        // destroys this instance before the cache lookup.
        final HttpResponse cacheAd = CacheAdUtil.getAdCache(getContextOrDestroy(), mAdUnitId, requestId);
        if (cacheAd == null) {
            if (requestId != null && getLastBrandRequest() > requestId) {
                mYouDaoNativeNetworkListener
                        .onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
            } else {
                mYouDaoNativeNetworkListener
                        .onNativeFail(NativeErrorCode.CONNECTION_ERROR);
            }
        } else {
            // Runs when the cached response has been turned into ad data. If that fails, it falls
            // through to the FAIL_URL header of the cached response.
            CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
                @Override
                public void onNativeAdLoaded(NativeAdData2 adData) {
                    Context context = getContextOrDestroy();
                    if (context == null) {
                        return;
                    }
                    NativeResponse nativeResponse = new NativeResponse(context, mAdUnitId, adData, mYouDaoNativeEventListener, mYouDaoConfirmDialogClickListener);
                    if (cacheAd.getEntity() != null) {
                        nativeResponse = new NativeResponse(context,
                                mAdUnitId, adData, mYouDaoNativeEventListener, mYouDaoConfirmDialogClickListener);
                        // Restores the brand-request counter saved with the cached headers. A
                        // non-numeric value here would throw, since no NumberFormatException
                        // handler wraps this parse.
                        String lastBrandRequests = cacheAd
                                .getHeader(ResponseHeaderKey.LASTBRANDREQUEST);
                        if (!TextUtils.isEmpty(lastBrandRequests)) {
                            lastBrandRequest = Integer.parseInt(lastBrandRequests);
                        }
                    }

                    mYouDaoNativeNetworkListener.onNativeLoad(nativeResponse);
                }


                @Override
                public void onNativeAdFailed(NativeErrorCode errorCode) {
                    // The second argument is null, so a retry through the fail URL cannot chain to
                    // a fallback. A missing header leads to INVALID_REQUEST_URL in
                    // requestNativeAd.
                    requestNativeAd(cacheAd.getHeader(ResponseHeaderKey.FAIL_URL), null);
                }
            };
            Context context = getContextOrDestroy();
            if (context == null) {
                return;
            }
            AdLoader.load(context, mLocalExtras,
                    cacheAd, listener, mAdUnitId);
        }

    }

    /**
     * Clearing the reference makes every later getContextOrDestroy return null, which stops queued
     * requests from doing work.
     */
    public void destroy() {
        mContext.clear();
        mYouDaoNativeNetworkListener = EMPTY_NETWORK_LISTENER;
        mYouDaoNativeEventListener = EMPTY_EVENT_LISTENER;
        mYouDaoConfirmDialogClickListener = EMPTY_CONFIRMCLICK_LISTENER;
        RequestManager.getInstance().release();
    }

    public void setLocalExtras(final Map<String, Object> localExtras) {
        // Copies the map, so later changes by the caller do not reach AdLoader; a null map throws
        // NullPointerException from the HashMap constructor.
        mLocalExtras = new HashMap<>(localExtras);
    }

    /**
     * A null id skips withRequestId in loadNativeAd, unlike the overloads without an id, which
     * pass 0 and so always send a request id.
     */
    public void makeRequest(Integer requestId) {
        makeRequest((RequestParameters) null, requestId);
    }

    public void makeRequest(RequestParameters requestParameters, Integer requestId) {
        makeRequest(new RequestCallbackImpl(requestParameters, requestId));
    }

    public void makeRequest() {
        makeRequest((RequestParameters) null);
    }

    public void makeRequest(RequestParameters requestParameters) {
        makeRequest(new RequestCallbackImpl(requestParameters, 0));
    }

    /**
     * Requests are not run directly; the dispatcher decides when RequestCallbackImpl.execute calls
     * loadNativeAd. A collected context stops here before anything is queued.
     */
    void makeRequest(RequestCallbackImpl callback) {
        Context context = getContextOrDestroy();
        if (context == null) return;
        AdRequestDispatcher.dispatch(context, callback);
    }


    /**
     * Variant that also attaches the multi-ad renderer and a JSON payload to the request. The
     * two-argument overload sets neither, and only it removes invalid cache entries before the
     * offline replay.
     */
    void loadNativeAd(final RequestParameters requestParameters, final Integer requestId,
                      String json) {
        // Checked first, so an uninitialised SDK reports SDK_NO_INITIALIZATION even when the
        // context has also been collected.
        if (YoudaoSDK.getApplicationContext() == null) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.SDK_NO_INITIALIZATION);
            return;
        }
        Context context = getContextOrDestroy();
        if (context == null) {
            // When the context is null, getContextOrDestroy has already reported
            // NATIVE_CONTEXT_NULL and installed the empty listener, so this failure goes to the
            // no-op.
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            dealCachedAd(requestId);
            return;
        }

        AdRequestBuilder builder = new AdRequestBuilder(context).withAdUnitId(
                mAdUnitId).withRequestParameters(requestParameters);
        if (mMultiAdRenderer != null) {
            builder.withMultiAdRenderer(mMultiAdRenderer);
        }

        if (requestId != null) {
            builder.withRequestId(requestId.intValue());
        }
        if (json != null) {
            builder.withJson(json);
        }
        if (uploadLastCreativeIds) builder.withUploadLastCreativeIds(uploadLastCreativeIds);
        // The server key is the host passed to both the main request URL and the fallback URL
        // built on the same builder. A null main URL is reported as INVALID_REQUEST_URL
        // downstream.
        String host = YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey();
        String url = builder.generateUrlString(host);
        String faceBookDownbackUrl = builder.buildUrl(host,
                "/gorgon/request.s");
        if (url != null) {
            YouDaoLog.d("Loading ad from: " + url);
        }
        requestNativeAd(url, faceBookDownbackUrl);
        // The preload request is sent after the ad request and runs on its own; its result never
        // reaches the network listener.
        if (YouDaoAd.getYouDaoOptions().is7DaysPreloadEnabled()) {
            preLoadResource(builder.buildUrl(host,
                    "/gorgon/prereq.s"));
        }
    }

    void loadNativeAd(RequestParameters requestParameters, Integer requestId) {
        if (YoudaoSDK.getApplicationContext() == null) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.SDK_NO_INITIALIZATION);
            return;
        }
        Context context = getContextOrDestroy();
        if (context == null) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Invalid entries are dropped before the offline replay so dealCachedAd only sees
            // cache entries that remain after removeInvalide.
            CacheAdUtil.removeInvalide(context, mAdUnitId);
            dealCachedAd(requestId);
            return;
        }
        AdRequestBuilder builder = new AdRequestBuilder(context).withAdUnitId(
                mAdUnitId).withRequestParameters(requestParameters);

        if (requestId != null) {
            builder.withRequestId(requestId.intValue());
        }
        if (uploadLastCreativeIds) builder.withUploadLastCreativeIds(uploadLastCreativeIds);
        String host = YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey();
        String url = builder.generateUrlString(host);
        if (url != null) {
            YouDaoLog.d("Loading ad from: " + url);
        }
        requestNativeAd(url, builder.buildUrl(host,
                "/gorgon/request.s"));
        if (YouDaoAd.getYouDaoOptions().is7DaysPreloadEnabled()) {
            preLoadResource(builder.buildUrl(host,
                    "/gorgon/prereq.s"));
        }
    }

    public void setmMultiAdRenderer(YouDaoNativeMultiAdRenderer mMultiAdRenderer) {
        this.mMultiAdRenderer = mMultiAdRenderer;
    }

    /**
     * Single entry for every HTTP attempt: the first load, fail-URL retries and the fallback
     * retry. A synchronous exception from setting up the download is reported as UNSPECIFIED.
     */
    void requestNativeAd(final String url, final String faceBookDownbackUrl) {
        Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }
        if (url == null) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.INVALID_REQUEST_URL);
            return;
        }
        try {
            // The start time is captured here so the AD_LOADED tracking URL can report the
            // milliseconds until the response arrived.
            downloadJson(url, faceBookDownbackUrl, System.currentTimeMillis());
        } catch (Exception e) {
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    private void preLoadResource(final String preloadUrl) {
        Context context = getContextOrDestroy();
        if (context == null) {
            return;
        }
        if (preloadUrl == null) {
            return;
        }
        preloadDownload(preloadUrl);
    }

    /**
     * Expects a JSON object with an imgUrls array and passes those URLs to ImageService. The
     * listener takes no action, and parse or download errors are only logged or ignored.
     */
    private void preloadDownload(String url) {
        HttpRequest httpRequest = new HttpRequest(
                new HttpRequest.ResponseCallback() {
                    @Override
                    public void onResponse(final String downloadUrl,
                                     final HttpResponse response) {
                        if (response != null && response.getStatusCode() == 200) {
                            final String responseString = ResponseBodyReader.read(response);
                            if (responseString == null) {
                                return;
                            }
                            JSONTokener jsonParser = new JSONTokener(responseString);
                            try {
                                JSONObject nativeAdDataJsonObject = new JSONObject(jsonParser);
                                // getJSONArray throws JSONException when the key is absent or not
                                // an array; the catch below swallows that case.
                                JSONArray imgUrls = nativeAdDataJsonObject.getJSONArray("imgUrls");
                                if (imgUrls == null || imgUrls.length() == 0) return;

                                List<String> urls = new ArrayList<>();
                                for (int i = 0; i < imgUrls.length(); i++) {
                                    String imgUrl = imgUrls.getString(i);
                                    urls.add(imgUrl);
                                }
                                ImageService.get(getContextOrDestroy(), urls, new ImageService.ImageServiceListener() {
                                    @Override
                                    public void onSuccess(Map<String, Bitmap> bitmaps) {

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                            } catch (JSONException e) {
                            }
                        }
                    }
                });
        try {
            String downloadURLString = UrlHelper.getRequestUrl(url);
            String cacheDirName = UrlHelper.getCacheDirName(url);

            URL signalUrl = new URL(downloadURLString);
            HttpDownloader.download(httpRequest,
                    signalUrl, cacheDirName);
        } catch (Exception exception) {
            YouDaoLog.d("Failed to download json", exception);
        }
    }

    /**
     * Sends the ad request and sorts the response into a failure code or an ad load. A 503 gives
     * SERVER_ERROR_RESPONSE_CODE, a 404 gives UNEXPECTED_RESPONSE_CODE, a 200 with content length
     * 0 gives EMPTY_AD_RESPONSE, and any other 200 goes to AdLoader.
     */
    private void downloadJson(final String url,
                              final String faceBookDownbackUrl, final long startLoadCurrentTime) {

        HttpRequest httpRequest = new HttpRequest(
                new HttpRequest.ResponseCallback() {
                    // Set when AD_LOADED is tracked, so the image-loaded timing measures from the
                    // response to the ad data being ready.
                    long requestImgTime;

                    @Override
                    public void onResponse(final String downloadUrl,
                                     final HttpResponse response) {
                        try {
                            if (response != null) {
                                // Read before the status checks, so even an error or empty
                                // response updates the brand counter. A non-numeric header is
                                // ignored and leaves the old value.
                                String lastBrandRequests = response
                                        .getHeader(ResponseHeaderKey.LASTBRANDREQUEST);
                                if (!TextUtils.isEmpty(lastBrandRequests)) {
                                    lastBrandRequest = Integer
                                            .parseInt(lastBrandRequests);
                                }
                            }
                        } catch (NumberFormatException e) {
                        }

                        if (response == null) {
                            mYouDaoNativeNetworkListener
                                    .onNativeFail(NativeErrorCode.UNSPECIFIED);
                        } else if (response.getStatusCode() >= 500
                                && response.getStatusCode() < 600) {
                            mYouDaoNativeNetworkListener
                                    .onNativeFail(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
                        } else if (response.getStatusCode() != 200) {
                            mYouDaoNativeNetworkListener
                                    .onNativeFail(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);
                        } else if (response.getContentLength() == 0) {
                            // The failure is reported before the cache update and tracking, so the
                            // listener sees EMPTY_AD_RESPONSE even if those steps throw or the
                            // context is gone.
                            mYouDaoNativeNetworkListener
                                    .onNativeFail(NativeErrorCode.EMPTY_AD_RESPONSE);
                            try {
                                String md5 = response
                                        .getHeader(ResponseHeaderKey.MAGIC_NO);

                                String costType = response.getHeader(ResponseHeaderKey.COST_TYPE);
                                // Records this unit's empty result in the cache from the MAGIC_NO
                                // and COST_TYPE headers; any exception is swallowed so tracking
                                // below still runs.
                                CacheAdUtil.updateCache(md5,
                                        mContext.get(), mAdUnitId, costType);
                            } catch (Exception e) {
                            }

                            Context context = getContextOrDestroy();
                            if (context == null) {
                                return;
                            }
                            final String adLoaded = response.getHeader(ResponseHeaderKey.AD_LOADED);
                            if (!TextUtils.isEmpty(adLoaded)) {
                                requestImgTime = System.currentTimeMillis();
                                long elapsedTime = requestImgTime - startLoadCurrentTime;
                                // Example: a request started at 1000 ms and a response at 1250 ms
                                // turns "{TIME}" in the template into "250".
                                TrackingUtil.track(TemplateReplacer.replace(adLoaded, TIME, "" + elapsedTime));
                            }
                            if (uploadLastCreativeIds)
                                CacheAdUtil.cacheCreativeId(null, "0", context, mAdUnitId);
                        } else {
                            CustomEventNative.CustomEventNativeListener listener = new CustomEventNative.CustomEventNativeListener() {
                                @Override
                                public void onNativeAdLoaded(
                                        final NativeAdData2 adData) {

                                    Context context = getContextOrDestroy();
                                    if (context == null) {
                                        mYouDaoNativeNetworkListener
                                                .onNativeFail(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);
                                        return;
                                    }
                                    final String adLoaded = response.getHeader(ResponseHeaderKey.AD_IMAGE_LOADED);
                                    if (!TextUtils.isEmpty(adLoaded)) {
                                        long elapsedTime = System.currentTimeMillis() - requestImgTime;
                                        TrackingUtil.track(TemplateReplacer.replace(adLoaded, TIME, "" + elapsedTime));
                                    }
                                    NativeResponse nativeResponse = new NativeResponse(context,
                                            mAdUnitId, adData, mYouDaoNativeEventListener, mYouDaoConfirmDialogClickListener);
                                    // Brand ads are not recorded, so only non-brand creative ids
                                    // are uploaded with later requests.
                                    if (!nativeResponse.isBrand() && uploadLastCreativeIds)
                                        CacheAdUtil.cacheCreativeId(nativeResponse, nativeResponse.getCreativeId(), context, mAdUnitId);
                                    // Download options are applied before onNativeLoad so the
                                    // listener receives a fully configured response.
                                    if (mNativeIndividualDownloadOptions != null) {
                                        nativeResponse
                                                .setNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
                                    }
                                    mYouDaoNativeNetworkListener
                                            .onNativeLoad(nativeResponse);
                                    // Stores the body and headers after delivery. dealCachedAd can
                                    // later replay them offline, and the saved LASTBRANDREQUEST
                                    // header restores the counter.
                                    CacheAdUtil.updateCache(
                                            nativeResponse.getCostType(),
                                            (String) nativeResponse.getExtra(ResponseHeaderKey.MAGIC_NO.getKey()),
                                            ResponseBodyReader.read(response),
                                            CacheAdUtil.header2Json(response
                                                    .getHeaders()), context,
                                            mAdUnitId);
                                }

                                @Override
                                public void onNativeAdFailed(
                                        NativeErrorCode errorCode) {
                                    if (uploadLastCreativeIds)
                                        CacheAdUtil.cacheCreativeId(null, "0", getContextOrDestroy(), mAdUnitId);
                                    // First fallback: try faceBookDownbackUrl with no further
                                    // fallback. The first such failure sets thirdEnable; the
                                    // second turns the feature off in the global options, so later
                                    // instances still see it off.
                                    if (errorCode == NativeErrorCode.Third_NetWork_ERROR_FACEBOOK
                                            && !TextUtils.isEmpty(faceBookDownbackUrl)) {
                                        requestNativeAd(faceBookDownbackUrl, null);
                                        if (!thirdEnable)
                                            thirdEnable = true;
                                        else {
                                            YouDaoAd.getYouDaoOptions().setFaceBookEnable(false);
                                        }

                                    } else {
                                        // Any other failure, or a missing fallback URL, goes to
                                        // the server-supplied fail URL; no header means
                                        // INVALID_REQUEST_URL.
                                        requestNativeAd(
                                                response.getHeader(ResponseHeaderKey.FAIL_URL),
                                                null);
                                    }
                                }
                            };
                            Context context = getContextOrDestroy();
                            if (context == null) {
                                return;
                            }
                            final String adLoaded = response.getHeader(ResponseHeaderKey.AD_LOADED);
                            if (!TextUtils.isEmpty(adLoaded)) {
                                requestImgTime = System.currentTimeMillis();
                                long elapsedTime = requestImgTime - startLoadCurrentTime;
                                TrackingUtil.track(TemplateReplacer.replace(adLoaded, TIME, "" + elapsedTime));
                            }
                            // AdLoader parses the response and calls exactly the listener above,
                            // either onNativeAdLoaded or onNativeAdFailed.
                            AdLoader.load(context,
                                    mLocalExtras, response, listener, mAdUnitId);
                        }

                    }

                });
        // Covers only setting up the download; a malformed URL or download setup error is logged
        // and reported as UNSPECIFIED.
        try {
            String downloadURLString = UrlHelper.getRequestUrl(url);

            String cacheDirName = UrlHelper.getCacheDirName(url);

            URL signalUrl = new URL(downloadURLString);
            HttpDownloader.download(httpRequest,
                    signalUrl, cacheDirName);
        } catch (Exception exception) {
            YouDaoLog.d("Failed to download json", exception);
            mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.UNSPECIFIED);
        }
    }

    public int getLastBrandRequest() {
        return lastBrandRequest;
    }

    /**
     * Returns the held context, or null after collection or destroy(). On null it reports
     * NATIVE_CONTEXT_NULL to the current listener before destroy() replaces it, so the real
     * listener hears about it once.
     */
    Context getContextOrDestroy() {
        Context context = mContext.get();
        if (context == null) {
            if (mYouDaoNativeNetworkListener != null)
                mYouDaoNativeNetworkListener.onNativeFail(NativeErrorCode.NATIVE_CONTEXT_NULL);
            destroy();
            YouDaoLog.d("Weak reference to Activity Context in YoudaoNative became " +
                    "null. This instance of YoudaoNative is " +
                    "destroyed and No more requests will be processed.");
        }
        return context;
    }

    @Deprecated
    YouDaoNativeNetworkListener getYouDaoNativeNetworkListener() {
        return mYouDaoNativeNetworkListener;
    }

    @Deprecated
    YouDaoNativeEventListener getYouDaoNativeEventListener() {
        return mYouDaoNativeEventListener;
    }


    @Deprecated
    public YouDaoConfirmDialogClickListener getmYouDaoConfirmDialogClickListener() {
        return mYouDaoConfirmDialogClickListener;
    }

    public void setmNativeIndividualDownloadOptions(
            NativeIndividualDownloadOptions nativeIndividualDownloadOptions) {
        this.mNativeIndividualDownloadOptions = nativeIndividualDownloadOptions;
    }

    /**
     * Carries the parameters and request id until the dispatcher runs execute; a null id skips the
     * request id in loadNativeAd.
     */
    class RequestCallbackImpl implements RequestCallback {
        private final RequestParameters parameters;
        private final Integer integer;

        RequestCallbackImpl(RequestParameters parameters, Integer integer) {
            this.parameters = parameters;
            this.integer = integer;
        }

        @Override
        public void execute() {
            // Always uses the overload without JSON, so requests through the dispatcher carry no
            // multi-ad renderer or JSON payload.
            loadNativeAd(parameters, integer);
        }
    }
}
