/*
 * Runs rewarded-video requests through ADMediation, with two static maps shared by all instances
 * under the VideoAD class lock: CACHED holds the ready ad of each mid, and LOADS counts each mid's
 * requests in flight. loadVideoAD counts a request, relays loader and ad events to the app's
 * listener, and on a source's loadFailed moves to the next source. The count drops when a source
 * finishes or all fail; a cached finish also stores the ad for showVideoAD, which removes it.
 */
package com.dalsalia.huyusdk;

import android.app.Activity;

import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IAD;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.util.LogUtil;
import com.dalsalia.huyusdk.base.video.IVideoAD;
import com.dalsalia.huyusdk.base.video.IVideoADListener;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bean.SdkSource;
import com.dalsalia.huyusdk.utils.ThirdADSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded video. A preload tries the mid's sources until one has downloaded its video, and keeps
 * that ad for the mid until it is shown; an online load uses only the sources that can stream and
 * hands the ad to the listener to show at once.
 */
public class VideoAD {
    static final String LOADING = "正在加载";

    /**
     * Keyed by mid; a later cached load replaces the earlier ad.
     */
    private static final Map<String, IVideoAD> CACHED = new HashMap<>();
    /**
     * Counts requests per mid that have started but not finished; it is read and written only
     * under the VideoAD class lock.
     */
    private static final Map<String, Integer> LOADS = new HashMap<>();
    /**
     * Zero by default, so there is no limit until it is set.
     */
    private static int forbiddenMultiLoad;

    /**
     * At most this many loads of one mid may run at a time (0: no limit); one more ends in onNoAD.
     */
    public static void setForbiddenMultiLoad(int loads) {
        forbiddenMultiLoad = loads;
    }

    /** Whether a preloaded ad for the mid is ready and still valid. */
    public static synchronized boolean hasVideoAD(String mid) {
        IVideoAD ad = CACHED.get(mid);
        // An expired ad counts as absent here but stays in CACHED until showVideoAD removes it or
        // a new cached load replaces it.
        return ad != null && !ad.isExpired();
    }

    public void loadVideoAD(final Activity activity, ADSlot adSlot, final IVideoADListener listener) {
        final String mid = adSlot.getmId();
        synchronized (VideoAD.class) {
            // Check and increment happen under one lock, so two concurrent calls cannot both pass
            // the limit. For example, with a limit of 1 the first call sees 0 and stores 1, and
            // the second sees 1 and gets onNoAD with LOADING.
            int loads = LOADS.containsKey(mid) ? LOADS.get(mid) : 0;
            if (forbiddenMultiLoad > 0 && loads >= forbiddenMultiLoad) {
                listener.onNoAD(new ADError(LOADING));
                return;
            }
            LOADS.put(mid, loads + 1);
        }
        // A single relay is shared by all sources of this request; its onNoAD only logs, because
        // loadFailed drives the fallback.
        final IVideoADListenerWithAD events = new IVideoADListenerWithAD() {
            @Override
            public void onADLoaded(IVideoAD ad) {
                listener.onADLoaded(ad);
            }

            @Override
            public void onAdShow(IVideoAD ad) {
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick(IVideoAD ad) {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoComplete(IVideoAD ad) {
                listener.onVideoComplete();
            }

            @Override
            public void onRewardVerify(IVideoAD ad, boolean verify, int amount, String name) {
                listener.onRewardVerify(verify, amount, name);
            }

            @Override
            public void onNoAD(ADError error) {
                // A source's failure also reaches loadFailed, which tries the next source.
                LogUtil.d(VideoAD.this, "source has no video: " + error.getMessage());
            }
        };
        new ADMediation(adSlot, false) {
            @Override
            boolean accepts(SdkSource source) {
                // Online requests keep only sids in SUPPORT_ONLINE_PLAY_VIDEO; preloads accept
                // every valid source.
                return !adSlot.isOnlineVideo() || ThirdADSdk.SUPPORT_ONLINE_PLAY_VIDEO.contains(source.sid);
            }

            @Override
            boolean load(Object loader, ADSlot sourceSlot) {
                if (!(loader instanceof IVideoADLoader)) {
                    return false;
                }
                ((IVideoADLoader) loader).loadVideoAD(activity, sourceSlot, new IVideoADLoaderCallback() {
                    // Kept per source, so only the first of loadFinish or loadFailed counts and
                    // any later call is ignored.
                    private boolean done;

                    @Override
                    public void onADLoaded() {
                        LogUtil.d(VideoAD.this, "video data of mid " + mid + " arrived");
                    }

                    @Override
                    public void loadFinish(IAD ad, boolean cached) {
                        if (done) {
                            return;
                        }
                        done = true;
                        // Success ends the request. The load count drops whether or not the ad was
                        // cached, no further source is tried, and an uncached finish tells the app
                        // nothing here.
                        finished(mid);
                        if (cached) {
                            synchronized (VideoAD.class) {
                                // The loader must finish with an IVideoAD, or this cast throws
                                // ClassCastException.
                                CACHED.put(mid, (IVideoAD) ad);
                            }
                            listener.onADCached();
                        }
                    }

                    @Override
                    public void loadFailed(String msg) {
                        if (!done) {
                            done = true;
                            // next may start another source or end in onNoAD, which then lowers
                            // the count.
                            next(msg);
                        }
                    }
                }, events);
                return true;
            }

            @Override
            void onNoAD(ADError error) {
                // The request's entry in LOADS is released before the app hears of the failure, so
                // a retry made from onNoAD is counted afresh.
                finished(mid);
                listener.onNoAD(error);
            }
        }.start();
    }

    /** Shows the ad preloaded for the mid; it can be shown once. */
    public void showVideoAD(String mid, Activity activity) {
        IVideoAD ad;
        synchronized (VideoAD.class) {
            // Removing rather than reading lets each preloaded ad be shown once; expiry is not
            // checked here, only in hasVideoAD.
            ad = CACHED.remove(mid);
        }
        if (ad == null) {
            LogUtil.e("no video cached for mid " + mid);
        } else {
            ad.showVideoAD(activity);
        }
    }

    private static synchronized void finished(String mid) {
        // The entry always exists because loadVideoAD put it there before starting; Math.max keeps
        // the count from going below zero, so a count of 1 becomes 0 and stays there.
        LOADS.put(mid, Math.max(0, LOADS.get(mid) - 1));
    }
}
