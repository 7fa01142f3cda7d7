/*
 * Wraps one server result as a news feed ad whose getters read the result's fields.
 * registerViewForInteraction sends clicks and impressions to the listener given by
 * setNewsFeedListener and to ZhikeUtils stats. That listener is dereferenced without a check, so
 * it must be set before a click or show happens. isExpired asks the server, at most once a minute,
 * whether the ad may still be shown, blocking the caller for up to one second while it waits.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.newsfeed.INewsFeedAD;
import com.dalsalia.huyusdk.base.newsfeed.NewsFeedListenerWithAD;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.bean.ZhikeCheckResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class NewZhikeNewsFeedADImpl extends BaseAD implements INewsFeedAD {
    private ZhiKeResult zhiKeResult;
    /**
     * Holds the last answer of the server check; while it is true, isExpired reports not expired.
     */
    boolean show = true;
    /**
     * Start time in ms of the last check; 0 makes the first isExpired call run a check.
     */
    long lastTime = 0;
    private NewsFeedListenerWithAD newsFeedListenerWithAD;


    public NewZhikeNewsFeedADImpl(ZhiKeResult zhiKeResult) {
        this.zhiKeResult = zhiKeResult;
    }

    @Override
    public String getIcon() {
        return zhiKeResult.getIconUrl();
    }

    @Override
    public String getTitle() {
        return zhiKeResult.getTitle();
    }

    @Override
    public String getDescription() {
        return zhiKeResult.getText();
    }

    @Override
    public List<String> getImageList() {
        List<String> images = new ArrayList<>();
        // The list always holds exactly this one URL, even when it is null.
        images.add(zhiKeResult.getImageUrl());
        return images;
    }

    @Override
    public int getImageMode() {
        return 1;
    }

    @Override
    public int getInteractionType() {
        // A click type of 0 maps to 10 and any other value maps to 9.
        return zhiKeResult.getClkType() == 0 ? 10 : 9;
    }

    @Override
    public String getAdActionDescription() {
        return null;
    }


    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void resume() {

    }

    @Override
    public String getVideoCoverImageUrl() {
        return null;
    }

    @Override
    public boolean isTemplate() {
        return false;
    }


    @Override
    public void registerViewForInteraction(final ViewGroup container, final List<View> clickViews) {
        // Each given view gets its own listener, which replaces any click listener it had; a click
        // goes to the result, then to the listener, then to stat 3.
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhiKeResult.onClicked(container);
                    newsFeedListenerWithAD.onADCreativeClick(v, NewZhikeNewsFeedADImpl.this);
                    ZhikeUtils.zhikeStatRequest(3, zhiKeResult.getZhiKeRequest(), zhiKeResult, 1, "");
                }
            });
        }

        //see if already exists
        EmptyView view = getEmptyView(container);
        // The EmptyView is added only when the container has none, so registering again reuses the
        // existing view, without a second impression stat.
        if (view == null) {
            view = new EmptyView(container.getContext());
            view.setCallback(new EmptyView.ViewCallback() {
                @Override
                public void onADShow() {
                    newsFeedListenerWithAD.onADShow(NewZhikeNewsFeedADImpl.this);
                    ZhikeUtils.zhikeStatRequest(2, zhiKeResult.getZhiKeRequest(), zhiKeResult, 1, "");
                }
            });
            container.addView(view);
        } else {
            // Only the listener is rebound here; the impression stat stays with the first
            // EmptyView's callback.
            view.setCallback(new EmptyView.ViewCallback() {
                @Override
                public void onADShow() {
                    newsFeedListenerWithAD.onADShow(NewZhikeNewsFeedADImpl.this);
                }
            });
        }
    }

    @Override
    public void setNewsFeedListener(NewsFeedListenerWithAD newsFeedListenerWithAD) {
        this.newsFeedListenerWithAD = newsFeedListenerWithAD;
    }


    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public String source() {
        return "dalsalia";
    }

    @Override
    public void reportAdVideoPlayEnd() {

    }

    @Override
    public void reportAdVideoPlayStart() {

    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Only direct children are searched, and the first EmptyView found is returned; null means
     * there is none.
     */
    EmptyView getEmptyView(ViewGroup container) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof EmptyView) {
                return (EmptyView) child;
            }
        }

        return null;
    }

    @Override
    public boolean isExpired() {
        // Checks run at most once per 60000 ms: the first call always checks because lastTime is
        // 0, and a call 30 s later reuses show.
        if (System.currentTimeMillis() - lastTime > 60000) {
            // show is reset before the request, so if the request throws, the ad still counts as
            // showable.
            show = true;
            lastTime = System.currentTimeMillis();
            try {
                JsonObject obj = new JsonObject();
                obj.addProperty("placementId", zhiKeResult.getPlacementId());
                obj.addProperty("sourceId", zhiKeResult.getSourceId());
                obj.addProperty("groupId", zhiKeResult.getGroupId());

                // The latch lets this thread wait for the background request without waiting
                // longer than the await below allows.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                final RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), obj.toString());
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A synchronous call on the executor's thread; if the body is missing,
                            // the exception is caught below and show keeps its reset value.
                            Response<ZhikeCheckResult> response = HttpRetrofit.RetrofitHolder.getApiManager().check(zhiKeResult.checkUrl, requestBody).execute();
                            show = response.body().data;
                            System.out.println("devlog wait net end " + show);
                            // Both branches count down, so the waiting thread resumes as soon as
                            // the request ends.
                            countDownLatch.countDown();
                        } catch (Exception e) {
                            e.printStackTrace();
                            countDownLatch.countDown();
                        }
                    }
                });
                System.out.println("devlog wait begin ");
                try {
                    // The result of await is ignored: after 1000 ms the method goes on with the
                    // current show, and a late answer only affects later calls.
                    countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("devlog wait end ");
            } catch (Exception e) {
            }
        }
        // The base class decides only when the server has answered false.
        return show ? false : super.isExpired();
    }


    @Override
    public boolean sdkRender() {
        return false;
    }

    @Override
    public View getAdView() {
        return null;
    }
}
