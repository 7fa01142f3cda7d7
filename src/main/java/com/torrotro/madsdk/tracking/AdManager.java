/*
 * Holds a banner placement's settings, the ad now on screen and the listener. When refresh is on,
 * a timer asks for a new ad every 20 seconds, and the response callback hands that ad to
 * uiHandler, which calls showAd to fill the banner and report impressions. Banner clicks come in
 * through handleClick, which drops clicks that come too fast and passes the coordinates and the
 * current ad to ClickHandler. init and setBannerView must run before refresh starts, because the
 * request and display steps read those fields without null checks.
 */
package com.torrotro.madsdk.tracking;

import android.content.Context;
import android.os.Handler;

import com.torrotro.madsdk.manager.MhAdListener;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient.ResponseCallback;
import com.torrotro.madsdk.util.CommonUtils;
import com.torrotro.madsdk.view.BannerView;

import java.util.Timer;

public class AdManager {

    private static AdManager instance = null;

    /**
     * Holds the last object passed to showAd; handleClick acts on it only when it is an MhAdData.
     */
    private Object currentAd;
    Context context;
    String placementId;
    String appKey;
    int width;
    int height;
    String channel;
    MhAdListener adListener;
    private BannerView bannerView;
    private Timer timer;
    /**
     * Time in ms of the last click seen, whether it was accepted or not; the starting value 0 lets
     * the first click through.
     */
    private long lastClickTime = 0;


    private final int clickIntervalMs = 500;

    private final int typeStatic = 1;
    private final int typeDynamic = 2;
    private final int maxRetries = 7;
    private final int typeVideo = 1;


    /**
     * Lazily created shared instance; the public constructor can still create separate managers.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    Handler uiHandler;
    ResponseCallback responseCallback;

    /**
     * The no-argument Handler constructor binds uiHandler to the Looper of the creating thread.
     * showAd touches the banner view, so the manager should be built on the main thread.
     */
    public AdManager() {
        this.uiHandler = new UiHandler(this);
        this.responseCallback = new AdLoadCallback(this);
    }

    public void init(Context context, String placementId, String appKey, int width, int height, String channel) {
        this.context = context;
        this.placementId = placementId;
        this.appKey = appKey;
        this.width = width;
        this.height = height;
        this.channel = channel;
    }

    public void setAdListener(MhAdListener adListener) {
        this.adListener = adListener;
    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Enabling twice keeps the single existing timer. The first request fires at once (delay 0)
     * and then every 20000 ms on the timer's thread. Disabling cancels the timer and drops it, and
     * a later enable creates a fresh one because a cancelled Timer cannot be scheduled again.
     */
    public void setRefreshEnabled(boolean bRefreshEnabled) {
        if (bRefreshEnabled) {
            if (this.timer == null) {
                this.timer = new Timer();
                this.timer.schedule(new AdRefreshTask(this), 0, 20000);
            }
        } else {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    public void handleClick(int viewWidth, int viewHeight, float relativeX1, float relativeY1, float relativeX2, float relativeY2, float absX1, float absY1, float absX2, float absY2, long clickStartTime, long clickEndTime) {
        if (this.currentAd != null) {
            if (this.currentAd instanceof MhAdData) {
                long clickTime = System.currentTimeMillis();
                long timeInterval = clickTime - this.lastClickTime;
                // ignore repeated clicks that come too fast
                if (timeInterval < clickIntervalMs) {
                    // The time is updated even for dropped clicks, so a steady run of clicks under
                    // 500 ms apart stays ignored. After clicks at 1000 and 1300 ms, a click at
                    // 1700 ms is also dropped, since 1700 − 1300 = 400.
                    this.lastClickTime = clickTime;
                    return;
                }
                this.lastClickTime = clickTime;
                ClickHandler.handleClick(this.context, (MhAdData) this.currentAd, this.width, this.height, viewWidth,
                        viewHeight, relativeX1, relativeY1, relativeX2, relativeY2, false, absX1, absY1, absX2, absY2, clickStartTime, clickEndTime);
                if (this.adListener != null) {
                    this.adListener.onAdClick();
                }
            }
        }
    }

    /**
     * The ad is stored before the type check. An object that is not an MhAdData therefore replaces
     * the current ad, shows nothing and turns off click handling.
     */
    public void showAd(Object ad) {
        this.currentAd = ad;
        if (ad instanceof MhAdData) {
            String strBgImage = null;
            String strDesc = "";
            MhAdData adData = (MhAdData) ad;
            // An empty html_snippet means a native banner built from the first image and the first
            // description; otherwise the banner renders the snippet alone.
            if (CommonUtils.isEmpty(adData.getHtml_snippet())) {
                this.bannerView.isHtml_snippet(false, null);
                if (adData.getImg_url() != null && adData.getImg_url().size() > 0) {
                    strBgImage = adData.getImg_url().get(0);
                }
                if (adData.getDescription() != null && adData.getDescription().size() > 0) {
                    strDesc = adData.getDescription().get(0);
                }
                // crt_type 2 becomes the boolean first argument. A missing image gives null and a
                // missing description gives "".
                this.bannerView.setBanner(adData.getCrt_type() == 2, strBgImage, adData.getTitle(), strDesc, adData.getMob_adlogo());
            } else {
                this.bannerView.isHtml_snippet(true, adData.getHtml_snippet());
            }
            if (this.adListener != null) {
                this.adListener.onAdShow();
            }
            // Every impression link is reported once per showAd call, after onAdShow has been
            // delivered.
            if (adData.getImpression_link() != null) {
                int i;
                for (i = 0; i < adData.getImpression_link().size(); ++i) {
                    ApiRequester.getInstance().reportImpression(this.context, adData.getImpression_link().get(i), adData.getApp_package(), null);
                }
            }
        }
    }
}
