/*
 * Loads a reward video ad from the ZhiKe ad service. It posts a request built from the slot and
 * app identifiers, wraps the returned result in a video ad object and, for non-online slots,
 * downloads the video into a shared disk LRU cache before reporting the load as finished. A
 * main-thread timer races the whole load, and the isTimeOut flag makes the network and download
 * callbacks that arrive after the timer has fired return silently. The finishing paths cancel the
 * timer. Stat reports go out through ZhikeUtils at each stage.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.IVideoADLoaderCallback;
import com.dalsalia.huyusdk.base.util.ADError;
import com.dalsalia.huyusdk.base.video.IVideoADListenerWithAD;
import com.dalsalia.huyusdk.base.video.IVideoADLoader;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.core.HttpRetrofit;
import com.dalsalia.huyusdk.core.HttpUrlManager;
import com.dalsalia.huyusdk.fm.ZhiKeRewardVideoAD;
import com.dalsalia.huyusdk.utils.AndroidUtils;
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

public class ZhiKeVideoADLoader implements IVideoADLoader {

    /**
     * Replaced on each successful response and handed to the wrapper built for that response, so a
     * second load on the same loader overwrites it.
     */
    private ZhiKeRewardVideoAD youDaoRewardVideoAD;

    /**
     * Cache over the video directory with app version 1, one value file per entry and at most
     * 1024*1024*50 = 52,428,800 bytes, beyond which DiskLruCache evicts least recently used
     * entries. It is static, so every loader shares it and its key(...) naming.
     */
    public static DiskLruCache videoLruCache = DiskLruCache.create(FileSystem.SYSTEM, new File(AppDirHelper.getVideoDirectory()), 1, 1, 1024 * 1024 * 50);

    @Override
    public void loadVideoAD(final Activity activity, final ADSlot adSlot, final IADLoaderCallback callback, final IVideoADListenerWithAD videoADListener) {

        final String appId = adSlot.getAppId();
        // The code id sent is the app id and the code id joined by "|||"; app "a1" and code "c9"
        // give "a1|||c9".
        final String codeId = adSlot.getAppId() + "|||" + adSlot.getCodeId();
        final String appkey = AndroidUtils.gameAppId;
        final String pkg = activity.getPackageName();
        final String androidId = adSlot.getmId();
        final String suuid = AndroidUtils.gameUserId;
        final ZhiKeRequest zhiKeRequest = new ZhiKeRequest(appId, codeId, appkey, pkg, androidId, 3, 121, suuid);

        // Milliseconds, used only as the delay of the timeout timer for non-online slots.
        final long videoTimeOut = adSlot.getPreloadVideoTimeout();

        // A new load starts untimed, also on a loader whose earlier load timed out.
        isTimeOut = false;
        // Runs on the main looper after videoTimeOut. It sets the flag first, so a callback
        // arriving later bails out instead of reporting a second result, then reports failure to
        // both the listener and the loader callback and sends a type 4 stat.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                isTimeOut = true;
                videoADListener.onNoAD(new ADError("超时"));
                callback.loadFailed("超时");

                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "超时");
            }
        };

        //广告位超時时间控制 超过这个时间就不再加载回调 也不返回给sdkloader
        //单位毫秒
        if (adSlot.isOnlineVideo()) {
        } else {
            // Online slots get no timer, so their load ends only when the network answers.
            mHandler.postDelayed(runnable, videoTimeOut);
        }
        //请求
        ZhikeUtils.zhikeStatRequest(12, zhiKeRequest, null, 0, "");
        //发送请求
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), zhiKeRequest.generateRequestBody().toString());
        // Three outcomes are handled: a body with data is a success, a body without data fails
        // with the server's message, and no body fails with a fixed message.
        Callback<ZhiKeOutResult> zhiKeOutResultCallback = new Callback<ZhiKeOutResult>() {
            @Override
            public void onResponse(Call<ZhiKeOutResult> call, Response<ZhiKeOutResult> response) {

                // The timer has already reported failure, so a late response is dropped.
                if (isTimeOut) {
                    return;
                }
                // Success needs a response, a body and a non-null data field; any other shape goes
                // to the failure branches below.
                if (response != null && response.body() != null && response.body().data != null) {
                    ZhiKeResult zhiKeResult = response.body().data;
                    //请求成功
                    ZhikeUtils.zhikeStatRequest(8, zhiKeRequest, zhiKeResult, 1, "请求成功");

                    // Type 8 and type 4 stats are both sent with result 1 before any video is
                    // fetched.
                    ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, zhiKeResult, 1, "请求成功");
                    // Attaches the request so later users of the result can reach the identifiers
                    // it was made with.
                    zhiKeResult.setZhiKeRequest(zhiKeRequest);
                    //封装成youdaoRewardVideoAD给视频view
                    youDaoRewardVideoAD = new ZhiKeRewardVideoAD();
                    youDaoRewardVideoAD.zhiKeResult = zhiKeResult;
                    final String videoUrl = zhiKeResult.getVideoUrl();
                    // Fires as soon as ad data arrives, before any download, and only for
                    // callbacks of the video subtype.
                    if (callback instanceof IVideoADLoaderCallback) {
                        ((IVideoADLoaderCallback) callback).onADLoaded();
                    }
                    // Online slots finish at once with false as loadFinish's second argument. Only
                    // this branch also calls the listener's onADLoaded.
                    if (adSlot.isOnlineVideo()) {
                        ZhikeVideoADImpl impl = new ZhikeVideoADImpl(youDaoRewardVideoAD);
                        impl.setVideoADListener(videoADListener);
                        callback.loadFinish(impl, false);
                        videoADListener.onADLoaded(impl);
                    } else {
                        // FileDownloader has to be set up with a context before getImpl() is used
                        // below.
                        FileDownloader.setup(activity);
                        String targetFilePath = AppDirHelper.getDownloadDirectory();
                        // The temporary download is named from the URL through Md5Utils, while the
                        // cache entry uses key(url), a separate hashing path.
                        String fileName = Md5Utils.string2MD5(videoUrl);

                        final File targetFile = new File(targetFilePath, fileName);

                        //先看是否已经存在lrucache里面了
                        String key = key(videoUrl);
                        File cacheDir = new File(AppDirHelper.getVideoDirectory());
                        // DiskLruCache keeps value index 0 of an entry as "<key>.0" in its
                        // directory, so this file exists only for a committed copy of the video.
                        File fileInCache = new File(cacheDir, key + ".0");
                        //已经下载好
                        if (fileInCache.exists()) {
                            ZhikeVideoADImpl impl = new ZhikeVideoADImpl(youDaoRewardVideoAD);
                            impl.setVideoADListener(videoADListener);
                            // A cached copy finishes the load at once with true and cancels the
                            // timer, with no download.
                            callback.loadFinish(impl, true);
                            mHandler.removeCallbacks(runnable);
                        } else {
                            // Downloads to the temporary file. Only completed and error end the
                            // load; the other callbacks just log.
                            FileDownloader.getImpl().create(videoUrl)
                                    .setPath(targetFile.getAbsolutePath())
                                    .setListener(new FileDownloadListener() {
                                        @Override
                                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("zkdebugdownload pending " + soFarBytes + " total " + totalBytes);
                                        }

                                        @Override
                                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("zkdebugdownload progress " + soFarBytes + " total " + totalBytes);

                                        }

                                        @Override
                                        protected void completed(BaseDownloadTask task) {
                                            // A download that completes after the timeout is
                                            // ignored.
                                            if (isTimeOut) {
                                                return;
                                            }
                                            System.out.println("zkdebugdownload completed ");
                                            //把文件copy到 lrucache对应的文件里
                                            boolean moveOk = moveToDiskLruCache(targetFile.getAbsolutePath(), videoUrl);
                                            if (moveOk) {
                                                ZhikeVideoADImpl impl = new ZhikeVideoADImpl(youDaoRewardVideoAD);
                                                impl.setVideoADListener(videoADListener);
                                                callback.loadFinish(impl, true);
                                                //删除缓存文件 挪动已经缓存到lrucache里了
                                                targetFile.delete();
                                                mHandler.removeCallbacks(runnable);
                                            } else {
                                                // The cache copy failed, so the load fails with the
                                                // same message a download error gives.
                                                ADError error = new ADError("视频文件下载失败");
                                                videoADListener.onNoAD(error);
                                                callback.loadFailed("视频文件下载失败");

                                                mHandler.removeCallbacks(runnable);
                                            }
                                        }

                                        @Override
                                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                            System.out.println("zkdebugdownload paused ");

                                        }

                                        @Override
                                        protected void error(BaseDownloadTask task, Throwable e) {
                                            // A download error after the timeout is ignored,
                                            // because failure was already reported.
                                            if (isTimeOut) {
                                                return;
                                            }
                                            System.out.println("zkdebugdownload error ");
                                            ADError error = new ADError("视频文件下载失败");
                                            videoADListener.onNoAD(error);
                                            callback.loadFailed("视频文件下载失败");
                                            mHandler.removeCallbacks(runnable);
                                        }

                                        @Override
                                        protected void warn(BaseDownloadTask task) {
                                            System.out.println("zkdebugdownload warn ");

                                        }
                                    }).start();
                        }
                    }
                } else if (isTimeOut) {
                    return;
                } else {
                    // A real answer came in time, so the timer is cancelled before failure is
                    // reported.
                    mHandler.removeCallbacks(runnable);
                    // A body without data carries the server's message, which becomes the failure
                    // reason for the callback, the listener and the stat.
                    if (response != null && response.body() != null) {
                        //没返回广告
                        callback.loadFailed(response.body().message);
                        videoADListener.onNoAD(new ADError(response.body().message));

                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, response.body().message);
                    } else {
                        callback.loadFailed("接口请求失败，没有广告");
                        videoADListener.onNoAD(new ADError("接口请求失败，没有广告"));
                        ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, "接口请求失败，没有广告数据");
                    }
                }
            }

            @Override
            public void onFailure(Call<ZhiKeOutResult> call, Throwable t) {
                // A network failure after the timeout is ignored.
                if (isTimeOut) {
                    return;
                }
                mHandler.removeCallbacks(runnable);
                // Appending "" turns a null exception message into the string "null" instead of
                // passing null on.
                videoADListener.onNoAD(new ADError(t.getMessage() + ""));
                callback.loadFailed(t.getMessage() + "");

                ZhikeUtils.zhikeStatRequest(4, zhiKeRequest, null, 0, t.getMessage() + "");
            }
        };
        // Asynchronous. On Android, Retrofit delivers onResponse and onFailure on the main thread,
        // the same looper the timeout runnable runs on.
        HttpRetrofit.RetrofitHolder.getApiManager().getZhiKe(HttpUrlManager.getZhiKeUrl(), requestBody).enqueue(zhiKeOutResultCallback);
    }

    boolean success = false;

    /**
     * Opens an editor for key(url), streams the whole file into value 0 and commits, returning
     * true. It returns false when edit gives null, as it does while the entry is already being
     * edited, or when an IOException occurs. In that case the editor is aborted so the entry is
     * not left locked. The source file is not deleted here.
     */
    public boolean moveToDiskLruCache(String targetFile, String url) {
        DiskLruCache.Editor editor = null;
        try {
            editor = videoLruCache.edit(key(url));
            if (editor == null) {
                return false;
            }
            BufferedSink sink = Okio.buffer(editor.newSink(0));
            File filein = new File(targetFile);
            BufferedSource source = Okio.buffer(Okio.source(filein));
            sink.writeAll(source);
            source.close();
            // The sink is closed, which flushes the buffered bytes, before the commit, so the
            // committed value is complete.
            sink.close();
            editor.commit();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException e1) {
            }
        }
        return false;
    }

    /**
     * Bound to the main looper, so the timer runs on the main thread whatever thread loadVideoAD
     * was called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Instance state shared by every load on this loader. It is reset at the start of each load.
     */
    private boolean isTimeOut = false;


    /**
     * MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters, which fits DiskLruCache's key
     * rule of lowercase letters, digits, '_' and '-'.
     */
    public static String key(String url) {
        return ByteString.encodeUtf8(url).md5().hex();
    }

}
