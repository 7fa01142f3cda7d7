/*
 * A dialog that requests one interstitial ad when it is built and shows itself only after a
 * response arrives. Only the four-argument constructor sets the context, builds the views and
 * sends the request, tagged 1, to ApiRequester with this dialog as the callback. success keeps the
 * first ad of the list and posts a message to a Handler, which renders either a full image or an
 * icon with title and description, shows the dialog and reports every impression link. Touches on
 * the creative record the gesture and pass it to ClickHandler, with releases less than 500 ms
 * apart dropped. A failed request does nothing, so the dialog never appears.
 */
package com.torrotro.madsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrotro.madsdk.R;
import com.torrotro.madsdk.model.AdDataList;
import com.torrotro.madsdk.model.BaseData;
import com.torrotro.madsdk.model.MhAdData;
import com.torrotro.madsdk.net.ApiRequester;
import com.torrotro.madsdk.net.HttpClient;
import com.torrotro.madsdk.tracking.ClickHandler;
import com.torrotro.madsdk.util.CommonUtils;

/**
 * 插页式广告
 */

public class InterstitalAd extends Dialog implements HttpClient.ResponseCallback<BaseData>, View.OnTouchListener {

    private Context context;

    private ImageView imageView;
    private FrameLayout interstitial_text_fl;
    private ImageView logo_img;
    private TextView title_tv;
    private TextView hint_tv;
    private TextView desc_tv;

    /**
     * Displayed creative size, set in initView from the screen width.
     */
    private int dialog_width;
    private int dialog_heigh;
    private float down_x;
    private float down_y;
    private float up_x;
    private float up_y;
    private long click_down_time;
    private long click_up_time;

    float raw_down_x=-1;
    float raw_down_y=-1;
    float raw_up_x=-1;
    float raw_up_y=-1;


    /**
     * Held as Object; null until success stores the first returned ad, and clicks only act on it
     * when it is an MhAdData.
     */
    private Object currentAd;

    /**
     * Requested creative size, 600 by 500, the same 6:5 ratio as the displayed size; sent to the
     * server and again to ClickHandler.
     */
    private int req_width = 600;
    private int req_heigh = 500;

    /**
     * Time of the last release on an MhAdData ad, updated even when that release is dropped.
     */
    private long clickTime = 0;
    private final int MIN_CLICK_SPACE_TIME=500;



    public InterstitalAd(Context context) {
        super(context);
    }

    public InterstitalAd(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InterstitalAd(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 构造函数，初始化
     * @param context
     * @param appid
     * @param posid
     */
    public InterstitalAd(Context context, String appid, String posid, String size) {
        super(context);

        this.context = context;
        initView();
        // Tag 1 is the only tag success acts on; the response is parsed as AdDataList, named by
        // class.
        ApiRequester.getInstance().requestAd(context,appid,posid,req_width,req_heigh,1,size,
                AdDataList.class.getName(),InterstitalAd.this);
    }


    /**
     * 初始化view
     */
    private void initView() {
        // Inflated without a parent, because setContentView below attaches it to the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.m_dialog_interstitial_ad, null);

        imageView = (ImageView) view.findViewById(R.id.dialog_interstitial_img);
        interstitial_text_fl = (FrameLayout) view.findViewById(R.id.dialog_interstitial_text_fl);
        logo_img = (ImageView) view.findViewById(R.id.dialog_interstitial_icon_img);
        title_tv = (TextView) view.findViewById(R.id.dialog_interstitial_title_tv);
        hint_tv = (TextView) view.findViewById(R.id.dialog_interstitial_hint_tv);
        desc_tv = (TextView) view.findViewById(R.id.dialog_interstitial_desc_tv);

        // Example: a 1080 px wide screen gives 864 px wide and 864*5/6 = 720 px high.
        dialog_width = (int) (CommonUtils.getScreenWidth(context) * 0.8);
        dialog_heigh = dialog_width * 5 / 6;


        imageView.setLayoutParams(new FrameLayout.LayoutParams(dialog_width, dialog_heigh));
        interstitial_text_fl.setLayoutParams(new FrameLayout.LayoutParams(dialog_width, dialog_heigh));

        imageView.setOnTouchListener(this);
        interstitial_text_fl.setOnTouchListener(this);

        // The close image is the way to dismiss, since touches outside are set not to cancel the
        // dialog.
        view.findViewById(R.id.dialog_interstitial_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitalAd.this.dismiss();
            }
        });

        setContentView(view);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void success(int tag, BaseData baseData) {
        if (tag == 1) {
            AdDataList dataList = (AdDataList) baseData;
            if (dataList != null && dataList.getDataList() != null && dataList.getDataList().size() > 0) {
                // Only the first ad of the list is kept; any others are ignored.
                currentAd = dataList.getDataList().get(0);
                // Rendering, show and impression reporting run in the handler, on the thread that
                // built the dialog.
                handler.sendEmptyMessage(HANDLER_UPDATE_IMAGE);
            }

        }
    }

    @Override
    public void failure(int apiId, String msg, int code, String detail) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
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

                if (currentAd != null) {
                    if (currentAd instanceof MhAdData) {
                        /**
                         * 防止快速点击导致的过度点击
                         * 响应间隔必须大于500毫秒
                         */
                        long currentTime = System.currentTimeMillis();

                        // clickTime starts at 0, so the first release always passes. Releases at
                        // 1000 and 1300 ms: the second is dropped and resets clickTime to 1300, so
                        // one at 1700 is dropped too.
                        if(currentTime-clickTime<MIN_CLICK_SPACE_TIME){
                            clickTime = currentTime;
                            return true;
                        }

                        clickTime = currentTime;
                        // Both the requested and the displayed sizes go with the coordinates, so
                        // ClickHandler can relate the touch to the creative.
                        ClickHandler.handleClick(context, (MhAdData) currentAd, req_width
                                , req_heigh, dialog_width, dialog_heigh,down_x, down_y,up_x, up_y,false,
                                raw_down_x,raw_down_y,raw_up_x,raw_up_y,
                                click_down_time,click_up_time);
                    }
                }

                break;

            default:
                break;
        }
        return true;
    }

    private final int HANDLER_UPDATE_IMAGE=1;

    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor, where
     * this field is initialized.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_UPDATE_IMAGE) {
                MhAdData currentAd = (MhAdData) InterstitalAd.this.currentAd;
                // Creative type 2 uses the full image layout; any other value uses the icon, title
                // and description layout.
                if(currentAd.getCrt_type()==2){
                    interstitial_text_fl.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    if(currentAd.getImg_url()!=null&&currentAd.getImg_url().size()>0){
                        Glide.with(context).load(currentAd.getImg_url().get(0)).into(imageView);
                    }else{
                        imageView.setImageDrawable(null);
                    }
                }else{
                    interstitial_text_fl.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    if(currentAd.getImg_url()!=null&&currentAd.getImg_url().size()>0){
                        Glide.with(context).load(currentAd.getImg_url().get(0)).into(logo_img);
                    }else{
                        logo_img.setImageDrawable(null);
                    }
                    title_tv.setText(currentAd.getTitle());
                    // Without a description the text view keeps the text from the layout.
                    if (currentAd.getDescription() != null && currentAd.getDescription().size() > 0) {
                        desc_tv.setText(currentAd.getDescription().get(0));
                    }
                }
                // The dialog is shown before impressions are reported; each link is reported once
                // per handled response, in list order, with the ad's app package.
                show();
                for (int i = 0; currentAd.getImpression_link() != null && i < currentAd.getImpression_link().size(); i++) {
                    ApiRequester.getInstance().reportImpression(context, currentAd.getImpression_link().get(i),
                            currentAd.getApp_package(), null);
                }

            }
            super.handleMessage(msg);
        }
    };

}
