/*
 * Loads a reward video ad from the configured API and hands the caller an OnewayVideoADImpl.
 * loadVideoAD first applies a request-rate limit stored in DayPreferenceHelper, then posts a JSON
 * ApiRequest. For online slots the ad is finished as soon as the response carries data. Offline
 * slots also need the video, taken from the shared DiskLruCache or downloaded with FileDownloader
 * and copied into it. Offline loads get a main-looper timeout whose isTimeOut flag makes later
 * results return silently.
 */
package com.dalsalia.huyusdk.fm;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalsalia.huyusdk.activity.FmMediaPlayerActivity;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bean.ApiOutResult;
import com.dalsalia.huyusdk.bean.ApiRequest;
import com.dalsalia.huyusdk.bean.ApiResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.sharedpreference.DayPreferenceHelper;
import com.dalsalia.huyusdk.utils.AppDirHelper;
import com.dalsalia.huyusdk.utils.Md5Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnewayVideoADLoader implements IVideoADLoader {
    /**
     * Replaced on each response with data; the impls created during that load wrap this instance.
     */
    private ApiRewardVideoAD onewayRewardVideoAD;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isTimeOut = false;
    /**
     * Minimum gap in milliseconds between requests, taken from the last response on this loader;
     * it starts at 0, so a fresh loader's first request passes whenever any time has elapsed since
     * the stored time.
     */
    private int timeLag = 0;
    /**
     * One cache shared by all loaders, in the video directory: app version 1, one value per entry,
     * and 50 * 1024 * 1024 = 52428800 bytes before least-recently-used entries are evicted.
     */
    public static DiskLruCache videoLruCache =
            DiskLruCache.create(FileSystem.SYSTEM, new File(AppDirHelper.getVideoDirectory()), 1, 1, 50 * 1024 * 1024);

    /**
     * MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters, which meets DiskLruCache's key
     * rules and prefixes the entry's file name.
     */
    public static String key(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }

    @Override
    public void loadVideoAD(final Activity activity, ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {
        String adPid = adSlot.getCodeId();
        String bundle = adSlot.getAppId();
        String appKey = adSlot.getThirdAppKey();
        FmMediaPlayerActivity.adSource = 2;
        final ApiRequest request = new ApiRequest(adPid, bundle, appKey, activity.getPackageName());
        // Milliseconds, as passed to postDelayed; armed only for offline slots.
        final long timeOut = adSlot.getPreloadVideoTimeout();
        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        // Once the timeout fires, isTimeOut makes later response, download, error and throttle
        // paths return without reporting a second outcome.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");
            }
        };

        //只有离线广告需要下载视频，才设置超时
        if (!adSlot.isOnlineVideo()){
            mHandler.postDelayed(runnable, timeOut);
        }
        String json = request.generateRequestBody().toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        retrofit2.Callback<ApiOutResult> callbackRetrofit = new retrofit2.Callback<ApiOutResult>() {
            @Override
            public void onResponse(Call<ApiOutResult> call, Response<ApiOutResult> response) {
                // A response arriving after the timeout is dropped entirely, tracking included.
                if (isTimeOut){
                    return ;
                }
                ApiOutResult apiOutResult = response.body();
                // A missing body, as with a non-2xx status, and a body without data both take the
                // error branch.
                ApiResult result = apiOutResult == null ? null : apiOutResult.data;
                if (result != null) {
                    onewayRewardVideoAD = new ApiRewardVideoAD();
                    onewayRewardVideoAD.apiResult = result;
                    // Stores the gap used by this loader's next loadVideoAD; the current request
                    // has already passed the check.
                    timeLag = result.timeLag;
                    String url = result.video.url;
                    // Signals that ad data arrived; for offline slots the video may still be
                    // missing.
                    if (callback instanceof IVideoADLoaderCallback) {
                        ((IVideoADLoaderCallback) callback).onADLoaded();
                    }

                    //创建在线广告
                    if (adSlot.isOnlineVideo()){
                        OnewayVideoADImpl videoAD = new OnewayVideoADImpl(onewayRewardVideoAD);
                        videoAD.setVideoADListener(videoADListener);
                        callback.loadFinish(videoAD, false);
                        videoADListener.onADLoaded(videoAD);
                    }
                    // 创建离线广告
                    else {
                        // The download goes to a temporary file named by Md5Utils of the URL in
                        // the download directory, separate from the cache entry named by key(url).
                        FileDownloader.setup(activity);
                        String filePath = AppDirHelper.getDownloadDirectory();
                        String tempFileName = Md5Utils.string2MD5(url);
                        final File downloadFile = new File(filePath, tempFileName);
                        String key = key(url);
                        File diskDir = new File(AppDirHelper.getVideoDirectory());
                        // DiskLruCache stores an entry's single value in key + ".0", so this file
                        // means a cached copy. This early return also skips the load-success
                        // trackers below.
                        if (new File(diskDir, key + ".0").exists()) {
                            //diskLru缓存里有，直接加载成功。
                            OnewayVideoADImpl videoAD = new OnewayVideoADImpl(onewayRewardVideoAD);
                            videoAD.setVideoADListener(videoADListener);
                            callback.loadFinish(videoAD, true);
                            mHandler.removeCallbacks(runnable);
                            return;
                        }
                        // Listener callbacks other than completed and error only log.
                        FileDownloader.getImpl().create(url).
                                setPath(downloadFile.getAbsolutePath()).
                                setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("tracerdownload pending " + soFarBytes + " total " + totalBytes);

                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("tracerdownload progress " + soFarBytes + " total " + totalBytes);
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        if (isTimeOut){
                                            return ;
                                        }
                                        System.out.println("tracerdownload completed ");
                                        //文件下载完，将缓存文件放到disklru缓存里。
                                        boolean saveSuccess = moveToDiskLruCache(downloadFile.getAbsolutePath(), url);
                                        if (saveSuccess) {
                                            OnewayVideoADImpl videoAD = new OnewayVideoADImpl(onewayRewardVideoAD);
                                            videoAD.setVideoADListener(videoADListener);
                                            callback.loadFinish(videoAD, true);
                                            downloadFile.delete();
                                            mHandler.removeCallbacks(runnable);
                                        } else {
                                            videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                            callback.loadFailed("视频文件下载失败");
                                            mHandler.removeCallbacks(runnable);
                                        }
                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("tracerdownload paused ");
                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // Download errors cancel the timeout and fail the load
                                        // with the same message as a failed cache copy.
                                        if (isTimeOut){
                                            return ;
                                        }
                                        System.out.println("tracerdownload error ");
                                        videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                        callback.loadFailed("视频文件下载失败");
                                        mHandler.removeCallbacks(runnable);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        System.out.println("tracerdownload warn ");
                                    }
                                }).start();
                    }
                    // Load-success trackers fire once the response has data, before any offline
                    // download finishes; their responses and failures are ignored.
                    if (result.videoLoadSuccessTrackers != null && result.videoLoadSuccessTrackers.size() != 0) {
                        for (String trackingUrl : result.videoLoadSuccessTrackers) {
                            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(trackingUrl).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                }
                            });
                        }
                    }
                } else {
                    if (isTimeOut){
                        return ;
                    }
                    mHandler.removeCallbacks(runnable);
                    // Uses the HTTP status code when there is no body, otherwise the server's
                    // errDesc.
                    String errDesc = apiOutResult == null ? "HTTP " + response.code() : apiOutResult.errDesc;
                    videoADListener.onNoAD(new ADError("请求接口失败:" + errDesc));
                    callback.loadFailed("请求接口失败:" + errDesc);
                }
            }

            @Override
            public void onFailure(Call<ApiOutResult> call, Throwable t) {
                // Network or conversion failures pass the throwable's message; a throwable without
                // one yields the string null.
                if (isTimeOut){
                    return ;
                }
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError("" + t.getMessage()));
                callback.loadFailed("" + t.getMessage());
            }
        };

        // Requests pass only when the time since the stored request time exceeds timeLag. Example:
        // timeLag 30000, stored 100000, now 120000 gives 20000, not above 30000, so the load fails
        // at once as too frequent. The stored time is shared by all loaders and is written when
        // the request is sent, not when it answers.
        long millis = System.currentTimeMillis();
        long lastRequestTime = DayPreferenceHelper.getLong("onewayLastRequestTime", 0);
        if (millis - lastRequestTime > timeLag) {
            HttpRetrofit.RetrofitHolder.getApiManager().getApi(HttpUrlManager.getOnewayUrl(), requestBody).enqueue(callbackRetrofit);
            DayPreferenceHelper.setLong("onewayLastRequestTime", System.currentTimeMillis());
        } else {
            if (isTimeOut){
                return;
            }
            videoADListener.onNoAD(new ADError("请求过频，请稍后"));
            callback.loadFailed("请求过频，请稍后");
            mHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Copies the file at localPath into the cache entry for key(imageUrl) and returns whether it
     * was committed. edit gives null while another edit of that key is open, which returns false
     * without copying.
     */
    public boolean moveToDiskLruCache(String localPath, String imageUrl) {
        String key = key(imageUrl);
        DiskLruCache.Editor editor = null;
        try {
            editor = videoLruCache.edit(key);
            if (editor == null) {
                return false;
            }
            // Both streams close before commit, so the copied bytes are flushed first.
            try (BufferedSink sink = Okio.buffer(editor.newSink(0));
                 BufferedSource source = Okio.buffer(Okio.source(new File(localPath)))) {
                sink.writeAll(source);
            }
            editor.commit();
            return true;
        } catch (IOException e) {
            // Any I/O failure aborts the edit so no partial entry is published; an error during
            // abort is ignored, and false is returned either way.
            e.printStackTrace();
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ioe) {

            }
            return false;
        }
    }
}
