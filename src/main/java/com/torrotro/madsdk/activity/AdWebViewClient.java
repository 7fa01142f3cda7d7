package com.torrotro.madsdk.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrotro.madsdk.util.UrlInterceptor;

import java.util.List;

class AdWebViewClient extends WebViewClient {

    final AdWebviewActivity activity;

    AdWebViewClient(AdWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        if(activity.pageStartTimes == null || !activity.pageStartTimes.containsKey(url)) {
            activity.trackPageLoaded(url, activity.webView);
            if(activity.pageStartTimes != null) {
                activity.pageStartTimes.put(url, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebBackForwardList backForwardList = view.copyBackForwardList();
        if(activity.pageStartTimes != null &&
                backForwardList != null &&
                backForwardList.getSize() > 0 &&
                backForwardList.getCurrentItem() != null &&
                activity.pageStartTimes.containsKey(backForwardList.getCurrentItem().getUrl())
                ){
            String currentUrl = backForwardList.getCurrentItem().getUrl();
            String pageRef = "";

            int currentIndex = backForwardList.getCurrentIndex();
            if(currentIndex > 0 && backForwardList.getItemAtIndex(currentIndex - 1) != null){
                pageRef = backForwardList.getItemAtIndex(currentIndex -1).getUrl();
            }

            activity.trackPageStayDuration(currentUrl, pageRef, activity.pageStartTimes.get(currentUrl));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if(!url.startsWith("http")){  //判断url是否是http
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            final PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> list =
                    packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
            boolean canJump = list.size() > 0;

            if(url.startsWith("tel:")){//判断是否是拨打电话链接
                activity.trackLinkClick(3);
            }else{
                activity.trackLinkClick(2);
            }

            if(canJump){
                try{
                    activity.startActivity(intent);
                    activity.finish();
                } catch(Exception e){
                    e.printStackTrace();
                }
                return true;
            }
        }

        UrlInterceptor interceptor = new UrlInterceptor(activity);
        if(interceptor.intercept(webView, url)){
            return true;
        }else{
            activity.trackLinkClick(0);
            return super.shouldOverrideUrlLoading(webView, url);
        }

    }
}
