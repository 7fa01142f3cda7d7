package com.torrotro.madsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torrotro.madsdk.R;
import com.torrotro.madsdk.model.MhAdTrackingData;
import com.torrotro.madsdk.tracking.TrackingReporter;
import com.torrotro.madsdk.util.MhLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdWebviewActivity extends Activity {

    private String url;
    WebView webView;
    ProgressBar progressBar;

    /** 广告跳转落地页的各种跳转上报地址 */
    private Map<Integer, MhAdTrackingData> trackingMap;

    /** 记录页面开始加载的时间，key-页面url，value-加载开始的时间 */
    Map<String, Long> pageStartTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_webview);

        pageStartTimes = new HashMap<>();

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if(intent.hasExtra("tracking")){
            List<MhAdTrackingData> tracking = getIntent().getParcelableArrayListExtra("tracking");
            buildTrackingMap(tracking);
        }

        MhLog.logVerbose(getClass().getName(),"jump url:"+url);

        webView = (WebView) findViewById(R.id.m_webview);
        progressBar = (ProgressBar) findViewById(R.id.m_webview_pb);

        initWebSettings();

        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html", "UTF-8");
        }

        findViewById(R.id.m_title_back_img).setOnClickListener(new CloseClickListener(this));
    }


    private void initWebSettings(){
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false); // 关闭缩放
        webSettings.setBuiltInZoomControls(false);//设置内置的缩放控件
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setAppCacheMaxSize(52428800L);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setWebChromeClient(new AdWebChromeClient(this));
        webView.setWebViewClient(new AdWebViewClient(this));
        webView.setDownloadListener(new AdDownloadListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(webView != null){
            webView.setVisibility(View.GONE);
            webView.loadUrl("about:blank");
            webView.getSettings().setJavaScriptEnabled(false);
            webView.stopLoading();
            webView.clearHistory();
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();

            ViewParent parent = webView.getParent();
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(webView);
            }

            webView = null;
        }

        if(trackingMap != null){
            trackingMap.clear();
            trackingMap = null;
        }

        if(pageStartTimes != null){
            pageStartTimes.clear();
            pageStartTimes = null;
        }

        super.onDestroy();
    }

    /**
     * 构造跳转URL的上报数据集合
     * @param dataList 上报数据
     * @return 以上报事件为key的集合，dataList为null时返回null
     */
    private Map<Integer, MhAdTrackingData> buildTrackingMap(List<MhAdTrackingData> dataList){
        if(dataList != null){
            trackingMap = new HashMap<>();
            for(MhAdTrackingData data: dataList){
                trackingMap.put(data.getTracking_event(),data);
            }
            return trackingMap;
        }else{
            return null;
        }
    }


    /** 发送页面加载上报 */
    final void trackPageLoaded(String url, WebView webView) {
        if(webView != null && trackingMap != null && trackingMap.containsKey(103000)){
            MhAdTrackingData trackingData = trackingMap.get(103000);
            if(trackingData != null){
                String pageRef = "";
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                if(backForwardList != null){
                    int currentIndex = backForwardList.getCurrentIndex();
                    if(currentIndex > 0 && backForwardList.getItemAtIndex(currentIndex - 1) != null){
                        pageRef = backForwardList.getItemAtIndex(currentIndex - 1).getUrl();
                    }
                }
                TrackingReporter.sendPageVisit(this, trackingData.getTracking_url(), url, pageRef);
            }
        }
    }

    /** 发送页面停留时长 */
    final void trackPageStayDuration(String url, String pageRef, long duration) {
        if(trackingMap != null && trackingMap.containsKey(103001)){
            MhAdTrackingData trackingData = trackingMap.get(103001);
            if(trackingData != null){
                TrackingReporter.sendPageDuration(this, trackingData.getTracking_url(), url, pageRef, duration);
            }
        }
    }

    /** 发送点击回传 */
    final void trackLinkClick(int target) {
        if(trackingMap != null && trackingMap.containsKey(103002)){
            MhAdTrackingData trackingData = trackingMap.get(103002);
            if(trackingData != null){
                TrackingReporter.sendPageAction(this, trackingData.getTracking_url(), target);
            }
        }
    }

}
