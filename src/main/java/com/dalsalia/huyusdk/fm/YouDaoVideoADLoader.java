/*
 * Loads a reward video ad by posting a JSON request built from the ADSlot, wrapping the returned
 * ApiResult in an ApiRewardVideoAD, and reporting through both the IADLoaderCallback and the video
 * listener. For online video the wrapper is delivered at once. Otherwise the video is taken from
 * the shared DiskLruCache, or downloaded with FileDownloader, copied into that cache by
 * moveToDiskLruCache and only then delivered. A main-thread timer races the request and the
 * download: isTimeOut silences results that arrive late, and removeCallbacks stops the timer once
 * a result is reported. A successful response may also request each video load success tracker URL
 * and ignore the reply.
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

public class YouDaoVideoADLoader implements IVideoADLoader {

    /*有道视频缓存工具*/
    public static DiskLruCache videoLruCache = null;

    static {
        // One cache serves all loader instances under the video directory, with app version 1, one
        // value per entry and a cap of 50 * 1024 * 1024 = 52,428,800 bytes; past that cap
        // DiskLruCache evicts the least recently used entries.
        videoLruCache = DiskLruCache.create(FileSystem.SYSTEM, new File(AppDirHelper.getVideoDirectory()), 1, 1, 50 * 1024 * 1024);
    }

    /**
     * Replaced by each response that carries data, and shared with the wrapper and the download
     * callbacks of that load.
     */
    private ApiRewardVideoAD youDaoRewardVideoAD;

    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Per-instance flag read by every result callback and set only by the timeout runnable, so
     * loads that overlap on one instance share it.
     */
    private boolean isTimeOut = false;


    @Override
    public void loadVideoAD(final Activity activity, ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {

        //读取需要的参数
        final String codeId = adSlot.getCodeId();
        final String appId = adSlot.getAppId();
        final String thirdAppKey = adSlot.getThirdAppKey();


        // Sets a static field on FmMediaPlayerActivity, so it holds 1 after every load made
        // through this loader.
        FmMediaPlayerActivity.adSource = 1;


        //使用Retrofit + OkHttp 发送有道请求
        ApiRequest apiRequest = new ApiRequest(codeId, appId, thirdAppKey, activity.getPackageName());
        // Used as the postDelayed delay in milliseconds; for example, 5000 lets the timeout run 5
        // seconds after it is posted unless a result removes it first.
        long timeOut = adSlot.getPreloadVideoTimeout();
        long delay = timeOut;

        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        // Reports the failure once and sets isTimeOut, so a late response, request failure or
        // download end returns without reporting a second time. Every other outcome removes this
        // runnable.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");
            }
        };
        // Online video never starts the timer, so that path has no timeout and its success branch
        // has nothing to remove.
        if (!adSlot.isOnlineVideo()) {
            mHandler.postDelayed(runnable, delay);
        }

        //发送请求
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), apiRequest.generateRequestBody().toString());
        final Callback<ApiOutResult> apiCallback = new Callback<ApiOutResult>() {
            @Override
            public void onResponse(Call<ApiOutResult> call, Response<ApiOutResult> response) {
                // A response that arrives after the timeout is dropped as a whole, including the
                // tracker requests.
                if (isTimeOut) {
                    return;
                }
                // A missing response or body fails the load, and removeCallbacks keeps the timer
                // from reporting a second failure.
                if (response == null || response.body() == null) {
                    if (isTimeOut) {
                        return;
                    }
                    mHandler.removeCallbacks(runnable);
                    videoADListener.onNoAD(new ADError("请求接口失败:"));
                    callback.loadFailed("请求接口失败:");
                    return;
                }

                ApiResult data = response.body().data;
                // A body without data fails the load in the same way as a missing body.
                if (data == null) {
                    if (isTimeOut) {
                        return;
                    }
                    mHandler.removeCallbacks(runnable);
                    videoADListener.onNoAD(new ADError("请求接口失败:"));
                    callback.loadFailed("请求接口失败:");

                } else {
                    // The wrapper is created before anyone knows whether the video can be
                    // obtained.
                    youDaoRewardVideoAD = new ApiRewardVideoAD();
                    youDaoRewardVideoAD.apiResult = data;//缓存数据
                    String videoUrl = data.videoUrl;

                    // The loader callback's onADLoaded fires as soon as data arrives, before the
                    // cache check or the download; loadFinish or loadFailed follows later.
                    if (callback != null && callback instanceof IVideoADLoaderCallback) {
                        ((IVideoADLoaderCallback) callback).onADLoaded();
                    }

                    // Online video skips caching: loadFinish receives false, and only on this path
                    // does the video listener also get onADLoaded.
                    if (adSlot.isOnlineVideo()) {
                        YouDaoVideoADImpl youDaoVideoADImpl = new YouDaoVideoADImpl(youDaoRewardVideoAD);
                        youDaoVideoADImpl.setVideoADListener(videoADListener);
                        callback.loadFinish(youDaoVideoADImpl, false);
                        videoADListener.onADLoaded(youDaoVideoADImpl);

                    } else {

                        FileDownloader.setup(activity);
                        String downDir = AppDirHelper.getDownloadDirectory();
                        // The download target is named by Md5Utils.string2MD5 of the URL inside
                        // the download directory, apart from the cache file naming below.
                        String videoKey = Md5Utils.string2MD5(videoUrl);
                        final File videoFile = new File(downDir, videoKey);

                        //检查本地缓存
                        String key = key(videoUrl);
                        File cacheDir = new File(AppDirHelper.getVideoDirectory());
                        final File cacheFile = new File(cacheDir, key + ".0");
                        // On a hit, loadFinish gets true and onResponse returns here, so neither
                        // the download nor the tracker requests below run.
                        if (cacheFile.exists()) {
                            YouDaoVideoADImpl youDaoVideoADImpl = new YouDaoVideoADImpl(youDaoRewardVideoAD);
                            youDaoVideoADImpl.setVideoADListener(videoADListener);
                            callback.loadFinish(youDaoVideoADImpl, true);
                            mHandler.removeCallbacks(runnable);
                            return;
                        }


                        // Downloads into videoFile; the listener reports through the same callback
                        // and listener, and it ends the timer on completion or error.
                        FileDownloader
                                .getImpl()
                                .create(videoUrl)
                                .setPath(videoFile.getAbsolutePath())
                                .setListener(new FileDownloadListener() {
                                    @Override
                                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("videodownload pending " + soFarBytes + " total " + totalBytes);
                                    }

                                    @Override
                                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("videodownload progress " + soFarBytes + " total " + totalBytes);
                                    }

                                    @Override
                                    protected void completed(BaseDownloadTask task) {
                                        // A download that finishes after the timeout reports
                                        // nothing.
                                        if (isTimeOut) {
                                            return;
                                        }
                                        System.out.println("videodownload completed ");

                                        // Copies the downloaded file into the cache under
                                        // key(videoUrl); only after a successful commit is the
                                        // wrapper delivered and the downloaded file deleted.
                                        if (YouDaoVideoADLoader.this.moveToDiskLruCache(videoFile.getAbsolutePath(), videoUrl)) {
                                            YouDaoVideoADImpl youDaoVideoADImpl = new YouDaoVideoADImpl(youDaoRewardVideoAD);
                                            youDaoVideoADImpl.setVideoADListener(videoADListener);
                                            callback.loadFinish(youDaoVideoADImpl, true);
                                            videoFile.delete();
                                            mHandler.removeCallbacks(runnable);
                                        } else {
                                            // If the copy fails, the load fails, videoFile is kept
                                            // and no wrapper is delivered.
                                            videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                            callback.loadFailed("视频文件下载失败");
                                            mHandler.removeCallbacks(runnable);
                                        }

                                    }

                                    @Override
                                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                        System.out.println("videodownload paused ");
                                    }

                                    @Override
                                    protected void error(BaseDownloadTask task, Throwable e) {
                                        // A download error fails the load once, while paused and
                                        // warn only print.
                                        if (isTimeOut) {
                                            return;
                                        }
                                        System.out.println("videodownload error ");
                                        videoADListener.onNoAD(new ADError("视频文件下载失败"));
                                        callback.loadFailed("视频文件下载失败");
                                        mHandler.removeCallbacks(runnable);
                                    }

                                    @Override
                                    protected void warn(BaseDownloadTask task) {
                                        System.out.println("videodownload warn ");
                                    }
                                }).start();


                    }

                    // Reached only when the response has data and the cache check did not return,
                    // so the trackers are requested when a download starts, not when it completes,
                    // and also for online video.
                    if (data.videoLoadSuccessTrackers != null && data.videoLoadSuccessTrackers.size() != 0) {
                        for (String videoLoadSuccessTracker : data.videoLoadSuccessTrackers) {
                            // Tracker replies and failures are both ignored.
                            HttpRetrofit.RetrofitHolder.getApiManager().statisticsApi(videoLoadSuccessTracker).enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                }
                            });
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<ApiOutResult> call, Throwable t) {
                // A request failure fails the load with the exception message; appending "" turns
                // a null message into the text "null".
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                videoADListener.onNoAD(new ADError(t.getMessage() + ""));
                callback.loadFailed(t.getMessage() + "");
            }
        };

        // Sent asynchronously to the URL from HttpUrlManager.getYoudaoUrl, so loadVideoAD returns
        // right after enqueue and every result arrives through apiCallback.
        Call<ApiOutResult> rewardVideo = HttpRetrofit.RetrofitHolder.getApiManager().getApi(HttpUrlManager.getYoudaoUrl(), requestBody);
        rewardVideo.enqueue(apiCallback);

    }


    /**
     * The cache key is the MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters, which
     * meets DiskLruCache's key rules and names the key.0 file checked in loadVideoAD.
     */
    public static String key(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }

    /**
     * Copies oldPath into value 0 of the cache entry for url and commits it. Returns false when
     * edit returns null because the entry is already being edited, or on an IOException, in which
     * case it aborts the edit so no partial entry stays. The file at oldPath is not deleted here.
     */
    public boolean moveToDiskLruCache(String oldPath, String url) {
        DiskLruCache.Editor editor = null;
        try {
            editor = videoLruCache.edit(key(url));
            if (editor == null) {
                return false;
            }
            BufferedSink sink = Okio.buffer(editor.newSink(0));
            BufferedSource source = Okio.buffer(Okio.source(new File(oldPath)));
            sink.writeAll(source);
            source.close();
            sink.close();
            // The commit publishes the entry as key.0 and lets the cache evict older entries if
            // the 50 MiB cap is passed.
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
            return false;
        }
    }
}
