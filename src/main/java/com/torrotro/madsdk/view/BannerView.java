/*
 * A banner view that shows one ad either as an HTML snippet in a WebView or as native views: a
 * full image, or an icon with title and description, plus an ad logo. The four-argument
 * constructor inflates the layout, sets up the AdManager singleton with the app and position ids
 * and registers this view with it, so AdManager can fill it through isHtml_snippet and setBanner.
 * Touches on the view and on its WebView record the down and up coordinates and times, and each
 * release forwards them to AdManager.handleClick. Window visibility switches AdManager's refresh
 * on or off.
 */
package com.torrotro.madsdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrotro.madsdk.R;
import com.torrotro.madsdk.manager.MhAdListener;
import com.torrotro.madsdk.tracking.AdManager;
import com.torrotro.madsdk.util.CommonUtils;

/**
 * bannerView
 */

public class BannerView extends FrameLayout implements View.OnTouchListener {

    /**
     * Used for inflation, for Glide and for the finishing checks; setBanner casts it to Activity,
     * so the view is expected to be built with an Activity context.
     */
    private Context context;

    private FrameLayout native_fl;
    private FrameLayout image_fl;
    private ImageView banner_img;
    private RelativeLayout image_text_rl;
    private ImageView logo_img;
    private TextView title_tv;
    private TextView desc_tv;
    private WebView webView;
    private ImageView adlogo_img;


    /**
     * Touch coordinates relative to the touched view; -1 until the first gesture sets them.
     */
    private float down_x = -1;
    private float down_y = -1;
    private float up_x = -1;
    private float up_y = -1;
    private long click_down_time;
    private long click_up_time;

    /**
     * Screen-absolute coordinates of the same gesture, sent to AdManager alongside the local ones.
     */
    float raw_down_x=-1;
    float raw_down_y=-1;
    float raw_up_x=-1;
    float raw_up_y=-1;

    public BannerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * 构造函数，初始化bannerView
     * @param context
     * @param appid
     * @param posid
     */
    public BannerView(Context context ,String appid, String posid,String size) {
        super(context);

        this.context = context;
        initView();
        // The 640 by 100 request size has the same 64:10 ratio that initView uses for the
        // on-screen banner.
        AdManager.getInstance().init(context,appid,posid,640,100,size);
        // Must come after init, so AdManager can reach this view once it is set up.
        AdManager.getInstance().setBannerView(this);
    }



    /**
     * 初始化view
     */
    private void initView() {
        // Inflating with this as the root attaches the layout's views directly as children of the
        // banner.
        View view = LayoutInflater.from(context).inflate(R.layout.m_ad_banner, this);
        native_fl = (FrameLayout) view.findViewById(R.id.banner_native_fl);
        image_fl = (FrameLayout) view.findViewById(R.id.banner_big_img_fl);
        banner_img = (ImageView) view.findViewById(R.id.banner_image);
        image_text_rl = (RelativeLayout) view.findViewById(R.id.banner_text_rl);
        logo_img = (ImageView) view.findViewById(R.id.banner_icon_img);
        title_tv = (TextView) view.findViewById(R.id.banner_text_tv);
        desc_tv = (TextView) view.findViewById(R.id.banner_desc_tv);
        webView = (WebView) view.findViewById(R.id.banner_webview);
        adlogo_img = (ImageView) view.findViewById(R.id.mh_banner_adlogo_img);


        // Height is width*10/64, multiplied before dividing so integer math keeps precision; a
        // 1080 px wide screen gives 10800/64 = 168 px.
        FrameLayout.LayoutParams params = new LayoutParams(CommonUtils.getScreenWidth(context),
                CommonUtils.getScreenWidth(context)*10/64);
        native_fl.setLayoutParams(params);
        // The WebView and the native container share one params object, so both modes take the
        // same full-width slot.
        webView.setLayoutParams(params);

        // onTouch returns true, so touches on the WebView are consumed here and never reach the
        // page itself.
        this.setOnTouchListener(this);
        webView.setOnTouchListener(this);

    }

    public void setAdListener(MhAdListener listener) {
        AdManager.getInstance().setAdListener(listener);;
    }



    /**
     * 需要设置启动刷新
     */
    public void loadAd() {
        // Only enables refresh in AdManager; fetching and filling the banner are left to
        // AdManager.
        AdManager.getInstance().setRefreshEnabled(true);
    }

    /**
     * bannerView自行处理图片逻辑
     * @param isHtml
     * @param html_snippet
     */
    public void isHtml_snippet(boolean isHtml,String html_snippet){
        // Exactly one of the WebView and the native container is visible after this call.
        if (isHtml) {
            webView.setVisibility(VISIBLE);
            native_fl.setVisibility(GONE);
            // Loads the snippet as UTF-8 HTML with an empty base URL and no history URL.
            webView.loadDataWithBaseURL("", html_snippet, "text/html", "UTF-8", null);
        }else{
            webView.setVisibility(GONE);
            native_fl.setVisibility(VISIBLE);
        }
    }


    /**
     * 用户设置图片url后得显示原生view
     * @param isImage
     * @param url
     * @param title
     * @param desc
     * @param adlogoUrl
     */
    public void setBanner(boolean isImage, String url, String title, String desc,String adlogoUrl) {
        // isImage picks the layout; url is the full banner image in the image layout and the icon
        // in the text layout.
        if (isImage) {
            image_fl.setVisibility(VISIBLE);
            image_text_rl.setVisibility(GONE);
            // In a finishing activity no image is loaded or cleared, so banner_img keeps whatever
            // it showed before.
            if (context != null && !((Activity) context).isFinishing()) {
                if(!CommonUtils.isEmpty(url)){
                    if (context != null && !((Activity) context).isFinishing()) {
                        Glide.with(context).load(url).into(banner_img);
                    }
                }else {
                    banner_img.setImageDrawable(null);
                }
            }
        } else {
            image_fl.setVisibility(GONE);
            image_text_rl.setVisibility(VISIBLE);
            if(CommonUtils.isEmpty(url)){
                logo_img.setImageBitmap(null);
            }else{
                if (context != null && !((Activity) context).isFinishing()) {
                    Glide.with(context).load(url).into(logo_img);
                }
            }

            title_tv.setText(title);

            // A null or empty description clears the text, so a previous ad's description does not
            // linger.
            if (!CommonUtils.isEmpty(desc)) {
                desc_tv.setText(desc);
            } else {
                desc_tv.setText("");
            }

        }

        // The ad logo is handled the same way in both layouts; an empty URL clears it.
        if(CommonUtils.isEmpty(adlogoUrl)){
            adlogo_img.setImageBitmap(null);
        }else{
            if (context != null && !((Activity) context).isFinishing()) {
                Glide.with(context).load(adlogoUrl).into(adlogo_img);
            }
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getAction is compared directly, so multi-touch pointer events fall through to default
        // and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                down_x = event.getX();
                down_y = event.getY();
                raw_down_x=event.getRawX();
                raw_down_y=event.getRawY();
                click_down_time = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                up_x = event.getX();
                up_y = event.getY();

                raw_up_x=event.getRawX();
                raw_up_y=event.getRawY();
                click_up_time = System.currentTimeMillis();

                // Every release forwards a click together with the view's size; no minimum
                // interval between clicks is applied here.
                AdManager.getInstance().handleClick(getWidth(), getHeight(),
                        down_x,down_y,up_x,up_y,
                        raw_down_x,raw_down_y,raw_up_x,raw_up_y,
                        click_down_time,click_up_time);

                break;

            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is needed for the matching ACTION_UP to be
        // delivered to this listener.
        return true;
    }





    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE change refresh; INVISIBLE leaves it as it was.
        if (visibility == VISIBLE) {
            AdManager.getInstance().setRefreshEnabled(true);
        } else if (visibility == GONE) {
            AdManager.getInstance().setRefreshEnabled(false);
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
