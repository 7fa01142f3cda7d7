/*
 * Keeps a small pool of preloaded native ads for one ad zone and refills it in the background.
 * load or startLoading resets all state and calls requestAd, which asks the YouDaoNative for one
 * ad, passing the current brand index and the creative ids gathered so far. The network listener
 * then either pools the response and requests again until the pool reaches adCountLimit, or
 * schedules a retry on the handler. pollResponse hands out the oldest unexpired pooled ad and
 * posts a retry to top the pool up. The flags isLoading, retryPending and loadStopped, the two
 * indexes and the retry delay are shared by these paths, and reset clears them.
 */
package com.youdao.sdk.natives;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.youdao.sdk.common.NativeIndividualDownloadOptions;
import com.youdao.sdk.listvideo.ListVideoAd;
import com.youdao.sdk.other.ListUtils;
import com.youdao.sdk.other.TimestampWrapper;

import java.util.ArrayList;
import java.util.List;

class NativeAdSource {
    private final List<TimestampWrapper<NativeResponse>> adPool;
    private final Handler handler;
    private final Runnable retryRunnable;
    private final YouDaoNative.YouDaoNativeNetworkListener networkListener;
    Context context;
    private AdSourceListener listener;
    private RequestParameters requestParameters;
    private YouDaoNative youDaoNative;
    boolean isLoading;
    boolean retryPending;
    /**
     * Counts accepted ads and skipped render slots. It goes into every load request and is
     * compared with the native's last brand request when a response comes back empty.
     */
    int brandIndex = 0;
    CreativeIdsColllection creativeIdsCollection =
            new CreativeIdsColllection();
    /**
     * Counts consecutive ads rejected by the select listener; it drops back to 0 when an ad is
     * pooled.
     */
    private int selectIndex = 0;
    /**
     * 因渲染失败而重试的次数
     */
    private int renderFailCount = 0;


    private YouDaoNative.YouDaoNativeEventListener eventListener;
    private YouDaoAdAdapter.YouDaoAdSelectListener selectListener;

    private int adCountLimit = 1;
    /**
     * Volatile. Once set by an init error or an exhausted empty response, requestAd issues nothing
     * until startLoading clears it.
     */
    private volatile boolean loadStopped = false;

    private YouDaoNativeMultiAdRenderer multiAdRenderer;
    /**
     * 当前下载方式
     */
    private NativeIndividualDownloadOptions downloadOptions;

    NativeAdSource(List<TimestampWrapper<NativeResponse>> adPool, Handler handler) {
        this.adPool = adPool;
        this.handler = handler;

        // Posted both for delayed retries and from pollResponse. Clearing retryPending first lets
        // a later failure schedule a new retry.
        retryRunnable = new Runnable() {
            @Override
            public void run() {
                retryPending = false;
                requestAd();
            }
        };

        networkListener = new YouDaoNative.YouDaoNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeResponse nativeResponse) {
                if (youDaoNative == null) {
                    return;
                }
                // A nonzero answer from the select listener rejects the ad. Its creative id is
                // recorded so it goes with the next request, selectIndex advances, and a new
                // request goes out at once with the base delay.
                if (selectListener != null && selectListener.onLoadAdSelect(nativeResponse, brandIndex, selectIndex) != 0) {
                    creativeIdsCollection.add(nativeResponse.getCreativeId());
                    selectIndex++;
                    isLoading = false;
                    resetRetryDelay();
                    requestAd();
                    return;
                }
                // Counts consecutive responses whose render name has no renderer; a renderable
                // response sets it back to 0. On the first miss the response still continues down
                // the normal path below.
                if (multiAdRenderer != null && multiAdRenderer.getRender(nativeResponse.getRenderName()) == null) {
                    renderFailCount++;
                } else {
                    renderFailCount = 0;
                }
                // Two misses in a row skip this brand slot. brandIndex advances and the retry
                // waits for the doubled delay, e.g. 1000 ms becomes 2000 ms.
                if (renderFailCount >= 2) {
                    isLoading = false;
                    brandIndex++;
                    //延迟重试
                    increaseRetryDelay();
                    retryPending = true;
                    handler.postDelayed(retryRunnable, retryDelayMillis);
                    return;
                }
                if (multiAdRenderer != null) {
                    YouDaoAdRenderer render = multiAdRenderer.getRender(nativeResponse.getRenderName());
                    // A list-video renderer paired with a response whose video ad is not a
                    // ListVideoAd is reported as a failure and dropped without pooling. Its
                    // creative id is recorded, brandIndex stays where it is, and the next request
                    // goes out immediately.
                    if (render != null && render instanceof ListVideoAdRenderer && !(nativeResponse.getVideoAd() instanceof ListVideoAd)) {
                        listener.onAdFailed(NativeErrorCode.UNEXPECTED_RESPONSE_CODE);

                        creativeIdsCollection.add(nativeResponse.getCreativeId());
                        isLoading = false;
                        resetRetryDelay();
                        requestAd();
                        return;
                    }
                }
                // Accepted path: the ad is pooled with its creation time, brandIndex moves to the
                // next slot, rejection counting restarts and the delay returns to 1000 ms.
                isLoading = false;
                brandIndex++;
                creativeIdsCollection.add(nativeResponse.getCreativeId());
                selectIndex = 0;
                resetRetryDelay();
                adPool.add(new TimestampWrapper<NativeResponse>(nativeResponse));
                // onAdLoaded fires only when the pool goes from empty to one entry, not once per
                // ad. requestAd then tops the pool up if adCountLimit allows.
                if (adPool.size() == 1 && listener != null) {
                    listener.onAdLoaded();
                }
                requestAd();
            }


            @Override
            public void onNativeFail(final NativeErrorCode errorCode) {
                // Generic failures double the delay: 2000, 4000, 8000 and so on, up to 256000,
                // then 300000 after the cap. The ninth such failure leaves it at the cap, so the
                // tenth takes the early return, resets the delay and schedules nothing.
                isLoading = false;
                // 重试间隔达到上限后停止重试
                if (retryDelayMillis >= MAXIMUM_RETRY_TIME) {
                    resetRetryDelay();
                    return;
                }
                // A missing SDK initialization stops loading until startLoading runs again, and
                // the listener receives the code.
                if (errorCode == NativeErrorCode.SDK_NO_INITIALIZATION) {
                    resetRetryDelay();
                    loadStopped = true;
                    listener.onAdFailed(errorCode);
                } else if (errorCode == NativeErrorCode.EMPTY_AD_RESPONSE) {

                    // Once brandIndex has passed the native's last brand request, an empty
                    // response ends loading. Otherwise the next brand slot is tried after the base
                    // 1000 ms delay rather than a doubled one.
                    if (youDaoNative.getLastBrandRequest() < brandIndex) {
                        resetRetryDelay();
                        loadStopped = true;
                        listener.onAdFailed(errorCode);
                    } else {
                        brandIndex++;
                        //延迟重试
                        resetRetryDelay();
                        retryPending = true;
                        handler.postDelayed(retryRunnable, retryDelayMillis);
                    }
                } else {
                    //延迟重试
                    increaseRetryDelay();
                    retryPending = true;
                    handler.postDelayed(retryRunnable, retryDelayMillis);
                }

            }
        };
        brandIndex = 0;
        creativeIdsCollection.empty();
        selectIndex = 0;
        // The delay must start at 1000 ms; left at the int default of 0, doubling would keep it at
        // 0.
        retryDelayMillis = INITIAL_RETRY_TIME;
    }

    NativeAdSource() {
        // Uses a pool with room for one ad and a Handler bound to the calling thread's Looper, so
        // retries run on that thread.
        this(new ArrayList<TimestampWrapper<NativeResponse>>(1), new Handler());
    }

    void setListener(final AdSourceListener listener) {
        this.listener = listener;
    }


    public final void setNativeEventListener(YouDaoNative.YouDaoNativeEventListener nativeEventListener) {
        this.eventListener = nativeEventListener;
    }

    public final void setAdCountLimit(int limit) {
        // Limits below 1 are raised to 1, e.g. 0 or -5 become 1, so requestAd always allows at
        // least one pooled ad.
        if (limit < 1) {
            limit = 1;
        }
        adCountLimit = limit;
    }

    public final void setSelectListener(YouDaoAdAdapter.YouDaoAdSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    void load(Context context, String adZone, RequestParameters requestParameters) {
        this.context = context;
        // Each load builds a new native that reports through networkListener, is marked as a
        // stream ad and gets the current download options. startLoading then destroys any previous
        // native.
        final YouDaoNative youDaoNative = new YouDaoNative(context, adZone, networkListener);
        youDaoNative.setmNativeIndividualDownloadOptions(downloadOptions);
        youDaoNative.setStreamAd(true);
        startLoading(requestParameters, youDaoNative);
    }

    void startLoading(RequestParameters requestParameters, YouDaoNative youDaoNative) {
        // reset comes first so the old native and pooled ads are destroyed before the new ones are
        // stored. Clearing loadStopped afterwards lifts any earlier stop.
        reset();
        loadStopped = false;
        this.requestParameters = requestParameters;
        this.youDaoNative = youDaoNative;

        // The renderer is handed over before the first requestAd, so every response can be matched
        // to a renderer.
        this.youDaoNative.setmMultiAdRenderer(multiAdRenderer);

        if (this.youDaoNative != null && eventListener != null) {
            this.youDaoNative.setNativeEventListener(eventListener);
        }
        requestAd();
    }

    void reset() {
        if (youDaoNative != null) {
            youDaoNative.destroy();
            youDaoNative = null;
        }
        requestParameters = null;
        // Pooled responses are destroyed, not just dropped. Clearing retryPending below lets
        // pollResponse post a refill again.
        for (TimestampWrapper<NativeResponse> entry : adPool) {
            entry.instance.destroy();
        }
        adPool.clear();
        handler.removeMessages(0);

        isLoading = false;
        retryPending = false;
        brandIndex = 0;
        creativeIdsCollection.empty();
        selectIndex = 0;
        resetRetryDelay();
    }

    NativeResponse pollResponse() {
        long now = SystemClock.uptimeMillis();

        // A poll also restarts loading when nothing is in flight or scheduled. It posts requestAd
        // through the handler rather than calling it inline.
        if (!isLoading && !retryPending) {
            handler.post(retryRunnable);
        }

        while (!adPool.isEmpty()) {
            // Entries leave the pool before they are checked. An ad rejected by the select
            // listener is therefore gone too, but it is not destroyed; its creative id is recorded
            // instead.
            TimestampWrapper<NativeResponse> timestampedAd = adPool.remove(0);

            // Entries older than 15 minutes have already been removed from the pool; they are
            // destroyed and skipped.
            if (now - timestampedAd.createdTimestamp < EXPIRATION_TIME) {
                // A nonzero show-select answer skips the ad and the loop tries the next oldest
                // entry. The method returns null once the pool runs out.
                if (selectListener != null && selectListener.onShowAdSelect(timestampedAd.instance, brandIndex, selectIndex) != 0) {
                    creativeIdsCollection.add(timestampedAd.instance.getCreativeId());
                    continue;
                }
                return timestampedAd.instance;
            } else {
                timestampedAd.instance.destroy();
            }
        }
        return null;
    }

    /**
     * Retry logic
     * 渐增重试。 exponential increase 渐增
     */
    private static final int INITIAL_RETRY_TIME = 1000;
    private static final int MAXIMUM_RETRY_TIME = 5 * 60 * 1000;
    private static final int EXPIRATION_TIME = 15 * 60 * 1000;
    int retryDelayMillis;

    /**
     * Doubles the delay, capped at 300000 ms; e.g. 256000 doubles to 512000 and is cut to 300000.
     */
    void increaseRetryDelay() {
        retryDelayMillis *= 2;
        if (retryDelayMillis > MAXIMUM_RETRY_TIME) {
            retryDelayMillis = MAXIMUM_RETRY_TIME;
        }
    }

    void resetRetryDelay() {
        retryDelayMillis = INITIAL_RETRY_TIME;
    }

    void requestAd() {
        // The select listener can block every request, given the current count of rejected ads.
        if (selectListener != null && selectListener.retrySelectStop(selectIndex)) {
            return;
        }
        // A request goes out only when loading is not stopped, none is in flight, a native exists
        // and the pool is below adCountLimit. With the default limit of 1, one pooled ad blocks
        // further loads until pollResponse removes it.
        if (!loadStopped && !isLoading && youDaoNative != null && adPool.size() < adCountLimit) {
            isLoading = true;
            youDaoNative.loadNativeAd(requestParameters, brandIndex, creativeIdsCollection.toUniqueIdString());
        }
    }

    interface AdSourceListener {
        void onAdLoaded();

        void onAdFailed(NativeErrorCode errorCode);
    }

    public void setMultiAdRenderer(YouDaoNativeMultiAdRenderer multiAdRenderer) {
        this.multiAdRenderer = multiAdRenderer;
    }

    /**
     * Collects the creative ids of ads that were pooled, rejected or dropped, so each request can
     * list them. Its public methods lock on the collection.
     */
    public class CreativeIdsColllection {
        List<String> ids = new ArrayList<String>(10);

        public synchronized void add(String id) {
            ids.add(id);
        }

        /**
         * Deduplicates by replacing the list with the result of ListUtils.unique, then joins the
         * ids with commas. For example, ids a, b, a give a string holding a and b once each.
         * unique is only called from here, under the same lock.
         */
        public synchronized String toUniqueIdString() {
            unique();
            return ListUtils.join(ids, ",");
        }

        public synchronized void empty() {
            ids.clear();
        }

        private void unique() {
            ids = ListUtils.unique(ids);
        }
    }

    public void setDownloadOptions(NativeIndividualDownloadOptions downloadOptions) {
        this.downloadOptions = downloadOptions;
    }
}
