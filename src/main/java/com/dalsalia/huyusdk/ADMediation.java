/*
 * Runs one ad request as a chain of fallbacks. start stores the game ids in AndroidUtils and asks
 * the config server, through Retrofit, for the mid's source list. next then walks that list, and
 * for each source that passes ThirdADSdk.isSdkValid and accepts it builds a loader by reflection,
 * trying PORTRAIT_SPLASH_SID_MAP first when portraitSplash is set and SID_MAP otherwise. A
 * subclass's load starts the loader and, when that loader fails, calls next again, so the shared
 * iterator and lastError carry state across asynchronous callbacks; onNoAD fires only once the
 * iterator runs dry.
 */
package com.dalsalia.huyusdk;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.bean.ADConfigResult;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.utils.AndroidUtils;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request for a mid: fetches the mid's sources from the ad config server and tries them in
 * order, each through its own loader, until one has an ad. After the last failure the caller
 * hears onNoAD.
 */
abstract class ADMediation {
    static final String NO_AD = "没有广告";

    protected final ADSlot adSlot;
    private final boolean portraitSplash;
    /**
     * Starts empty, so a next call before the config reply arrives ends at once in onNoAD; start
     * replaces it with the server's list.
     */
    private Iterator<SdkSource> sources = Collections.<SdkSource>emptyList().iterator();
    /**
     * Holds the most recent reason for failure; a source's error or the server's message
     * overwrites it, and onNoAD reports whatever it holds at the end, NO_AD if nothing set it.
     */
    private String lastError = NO_AD;

    ADMediation(ADSlot adSlot, boolean portraitSplash) {
        this.adSlot = adSlot;
        this.portraitSplash = portraitSplash;
    }

    void start() {
        // These are stored statically before the request goes out; null ids become empty strings.
        AndroidUtils.gameAppId = adSlot.getGameAppId() == null ? "" : adSlot.getGameAppId();
        AndroidUtils.gameUserId = adSlot.getGameUserId() == null ? "" : adSlot.getGameUserId();
        HttpRetrofit.RetrofitHolder.getApiManager().getADConfig(HttpUrlManager.getADConfigUrl(), adSlot.getmId())
                .enqueue(new Callback<ADConfigResult>() {
                    @Override
                    public void onResponse(Call<ADConfigResult> call, Response<ADConfigResult> response) {
                        ADConfigResult result = response.body();
                        // A missing body or data list counts as no sources, so next goes straight
                        // to onNoAD.
                        List<SdkSource> list = result == null || result.data == null
                                ? Collections.<SdkSource>emptyList() : result.data;
                        // The server's message replaces NO_AD as the reported reason, unless a
                        // source later fails with its own message; for example, an empty list with
                        // a message reaches onNoAD carrying that message.
                        if (result != null && result.message != null && !result.message.isEmpty()) {
                            lastError = result.message;
                        }
                        sources = list.iterator();
                        // Passing null keeps lastError as the reply left it.
                        next(null);
                    }

                    @Override
                    public void onFailure(Call<ADConfigResult> call, Throwable t) {
                        // Concatenating with "" turns a null message into the text "null", so next
                        // records it rather than keeping the older reason.
                        next("" + t.getMessage());
                    }
                });
    }

    /**
     * The current source failed (error is why, or null): tries the next one.
     */
    void next(String error) {
        if (error != null) {
            lastError = error;
        }
        // Skipped sources are handled by looping, not recursion. A source whose load returns true
        // ends this call, and its later failure re-enters next, which resumes from the same
        // iterator.
        while (sources.hasNext()) {
            SdkSource source = sources.next();
            if (!ThirdADSdk.isSdkValid(source) || !accepts(source)) {
                continue;
            }
            String className = portraitSplash ? ThirdADSdk.PORTRAIT_SPLASH_SID_MAP.get(source.sid) : null;
            if (className == null) {
                className = ThirdADSdk.SID_MAP.get(source.sid);
            }
            Object loader;
            try {
                // A sid that is in neither map leaves className null. Class.forName then throws,
                // and the catch skips that source like any class that cannot be loaded or
                // instantiated.
                loader = Class.forName(className).newInstance();
            } catch (Exception | LinkageError e) {
                LogUtil.e("sid " + source.sid + " has no loader: " + e);
                continue;
            }
            LogUtil.d(this, "mid " + adSlot.getmId() + " tries sid " + source.sid);
            // Each loader gets its own slot copy holding the ids from its source key; false,
            // meaning the wrong loader kind, falls through to the next source.
            if (load(loader, adSlot.forSource(source.key))) {
                return;
            }
        }
        // Reached only when no source is left.
        onNoAD(new ADError(lastError));
    }

    /** Whether this request may use the source at all. */
    boolean accepts(SdkSource source) {
        // By default every valid source is taken; VideoAD narrows this for online play.
        return true;
    }

    /**
     * Starts the loader; false when it is not a loader of this kind of ad.
     */
    abstract boolean load(Object loader, ADSlot sourceSlot);

    /**
     * Called synchronously from next, on the thread that made the last next call, once the sources
     * run out.
     */
    abstract void onNoAD(ADError error);
}
