/*
 * Declares the Retrofit service the SDK uses for its HTTP calls and builds one shared
 * implementation of it. Every method takes an absolute address through @Url, which replaces the
 * base URL, so the caller decides where each request goes. POST methods send a RequestBody built
 * by the caller. GET methods add at most one query parameter. Gson turns each reply into the
 * declared bean, except in statisticsApi, whose String reply is kept as raw text. Callers get the
 * implementation from RetrofitHolder.getApiManager(), which builds the client on first use.
 */
package com.dalsalia.huyusdk.core;

import com.dalsalia.huyusdk.bean.ADConfigResult;
import com.dalsalia.huyusdk.bean.ApiOutResult;
import com.dalsalia.huyusdk.bean.CloudControllerConfigResult;
import com.dalsalia.huyusdk.bean.GameServiceResult;
import com.dalsalia.huyusdk.bean.RewardVideoIdResult;
import com.dalsalia.huyusdk.bean.StatResult;
import com.dalsalia.huyusdk.bean.Switch;
import com.dalsalia.huyusdk.bean.ZhiKeOutResult;
import com.dalsalia.huyusdk.bean.ZhikeCheckResult;
import com.dalsalia.huyusdk.bean.ZhikeStatResult;
import com.dalsalia.huyusdk.utils.AppDirHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HttpRetrofit {
    /**
     * The four JSON POST calls share the same Content-Type and Accept headers, and Gson parses
     * each reply body into the declared bean type.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Call<ZhikeCheckResult> check(@Url String url, @Body RequestBody requestBody);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Call<ApiOutResult> getApi(@Url String url,@Body RequestBody requestBody);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Call<ZhiKeOutResult> getZhiKe(@Url String url,@Body RequestBody requestBody);


    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Call<ZhikeStatResult> getZhiKeStat(@Url String url,@Body RequestBody requestBody);

    /**
     * 云控配置
     */
    @GET
    Call<CloudControllerConfigResult> getCloudConfig(@Url String url,@Query("v") String v);


    /**
     * The GET calls have no body, and only getCloudConfig and getADConfig add a query parameter
     * ("v" and "mid").
     */
    @GET
    Call<Switch> getSwitch(@Url String url);

    @GET
    Call<ADConfigResult> getADConfig(@Url String url,@Query("mid") String mid);


    /**
     * 统计上传日志
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST
    Call<StatResult> statistics(@Url String url,@Body RequestBody requestBody);


    /**
     * 激励视频ID
     */
    @POST
    Call<RewardVideoIdResult> rewardVideoId(@Url String url, @Body RequestBody requestBody);

    /**
     * 游戏服务器广告
     */
    @POST
    Call<GameServiceResult> gameService(@Url String url,@Body RequestBody requestBody);

    /**
     * Because the return type is String, the ScalarsConverterFactory registered first handles this
     * call and returns the response body text without parsing it.
     */
    @GET
    Call<String> statisticsApi(@Url String url);



    /**
     * 单例类
     */
    class RetrofitHolder {

        public static final String BASE_URL = "https://retrofit-base.example/";
        /**
         * This stays null if the constructor throws, and getApiManager() then returns null.
         */
        private HttpRetrofit api;

        private RetrofitHolder() {

            try {

                // Logs full request and response bodies, but it is attached only when
                // AppDirHelper.isDebugOpen() is true.
                XLHttpLoggingInterceptor logging = new XLHttpLoggingInterceptor();
                logging.setLevel(XLHttpLoggingInterceptor.Level.BODY);

                // OkHttp runs application interceptors in the order they are added:
                // ParamsInterceptor, then the shared header interceptor, then the logger. The
                // logger therefore sees the headers the others attached. A connect gives up after
                // 30 seconds, and a read or write after two minutes.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .addInterceptor(new ParamsInterceptor())
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(2, TimeUnit.MINUTES)
                        .readTimeout(2, TimeUnit.MINUTES)
                        .addInterceptor(InterceptorHelper.sInterceptor)
                        .dns(new HttpDns());
                if(AppDirHelper.isDebugOpen()){
                    builder.addInterceptor(logging);
                }
                OkHttpClient okHttpClient =  builder.build();

                // At most five enqueued calls run against one host at the same time, and extra
                // calls wait in the dispatcher queue. Synchronous execute() calls are not counted
                // against this limit.
                okHttpClient.dispatcher().setMaxRequestsPerHost(5);

                // Converter order matters: Retrofit uses the first factory that accepts a type,
                // and Gson accepts any type. Scalars must therefore come first for Call<String>.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(okHttpClient)
                        .build();

                api = retrofit.create(HttpRetrofit.class);

            } catch (Exception e) {
                // A setup failure is only printed, so the holder still exists but its api is null.
                e.printStackTrace();
            }


        }


        private static RetrofitHolder getInstance() {
            return RetrofitHolder.InstanceHolder.retrofitHolder;
        }

        public static HttpRetrofit getApiManager() {
            return getInstance().getApi();
        }


        private HttpRetrofit getApi() {
            return api;
        }


        /**
         * Holder idiom: the JVM initialises this class on the first getInstance() call, which
         * builds the single RetrofitHolder once and thread-safely.
         */
        private static final class InstanceHolder {
            private static final RetrofitHolder retrofitHolder = new RetrofitHolder();
        }
    }
}
