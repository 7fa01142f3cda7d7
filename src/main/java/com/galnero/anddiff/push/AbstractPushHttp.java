/*
 * Performs the network calls of the push package. It binds and unbinds a user's token through the
 * Retrofit push service, posts JSON with an optional sign header through OkHttp, and asks the
 * server to clear the badge. Every request reports through HttpCallback with a success flag and
 * the raw response text, or with false and "" on any failure. mapToUrlParam builds the key=value
 * strings that callers hash into signatures.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.os.Build;

import com.galnero.anddiff.MyApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.teldevel.unity.app.ConstString;
import com.teldevel.unity.net.RetrofitManager;
import com.teldevel.unity.net.exception.ApiException;
import com.teldevel.unity.net.rx.ExceptionObserver;
import com.teldevel.unity.net.rx.TransformUtils;
import com.teldevel.unity.utils.L;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 实际通知服务器，保存userid和token的关系
 */
abstract class AbstractPushHttp {

    private static final String TAG = AbstractAllPush.TAG;


    /**
     * A false success always comes with an empty response string.
     */
    interface HttpCallback {
        void onResult(boolean success, String response);
    }

    /**
     * 通知服务器，保存userid和token的关系
     * 使用此方法
     */
    static void pushHttp(String userId, Map<String, Object> param, final HttpCallback callback) {
        try {
            // isDebug only changes the JSON formatting, not its content.
            Gson gson = new GsonBuilder().create();
            if(AbstractAllPush.isDebug) {
                gson = new GsonBuilder().setPrettyPrinting().create();
            }
            final String json = gson.toJson(param);
            // The whole map is serialized into one JSON string and passed as a single argument,
            // together with ConstString.appID and userId; the jsonSchedulers transform is applied
            // before subscribing.
            RetrofitManager.getInstance().getPushService().registerPush(ConstString.appID,userId,""+json).compose(TransformUtils.<JsonObject>jsonSchedulers())
                    .subscribe(new ExceptionObserver<JsonObject>() {

                        @Override
                        protected void onError(ApiException ex) {
                            // Errors delivered to the observer become (false, "").
                            callback.onResult(false, "");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject value) {
                            L.d(TAG,"getShareSignRequest success : " + value.toString());
                            callback.onResult(true, value.toString());
                        }
                    });
        } catch (Exception e) {
            // The catch covers only exceptions thrown while building the request and subscribing;
            // failures after that arrive through onError.
            if (callback != null) {
                callback.onResult(false, "");
            }
        }
    }

    /**
     * 注销
     * @param userId
     * @param param
     */
    static void unRegistry(String userId, String param, final HttpCallback callback) {
        try {
            // param is passed as the first argument of unRegisterPush, ahead of the app id and
            // user id.
            RetrofitManager.getInstance().getPushService().unRegisterPush(param,ConstString.appID,userId).compose(TransformUtils.<JsonObject>jsonSchedulers())
                    .subscribe(new ExceptionObserver<JsonObject>() {

                        @Override
                        protected void onError(ApiException ex) {
                            callback.onResult(false, "");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(JsonObject value) {
                            L.d(TAG,"unRegistry success : " + value.toString());
                            callback.onResult(true, value.toString());
                        }
                    });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, "");
            }
        }
    }
    /**
     * post请求
     */
    static void httpPost(String url, Map<String, Object> param, final HttpCallback callback, final String sign) {
        L.d(TAG, "http post url  : " + url);
        L.d(TAG,"http post param: " + mapToUrlParam(param));

        try {

            // A new client is created on every call.
            OkHttpClient client = new OkHttpClient();

            Gson gson = new GsonBuilder().create();
            if(AbstractAllPush.isDebug) {
                gson = new GsonBuilder().setPrettyPrinting().create();
            }
            String json = gson.toJson(param);
            L.d(TAG,"build json:");
            L.d(TAG,json);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request.Builder requestBuilder = new Request.Builder();
            if (sign != null) {
                requestBuilder.addHeader("sign",sign);
            }
            Request request = requestBuilder
                    .url(url).post(requestBody)
                    .build();
            // enqueue returns at once; the callback runs later on an OkHttp thread, not on the
            // caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.d(TAG, "connect to server error");
                    callback.onResult(false, "");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    L.d(TAG, "get from server ok.");
                    // Any response with a body counts as success, whatever its HTTP status; only a
                    // missing body gives false.
                    if (response.body() != null) {
                        String str = response.body().string();
                        L.d(TAG, str);
                        callback.onResult(true, str);
                    } else {
                        callback.onResult(false, "");
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false, "");
            }
        }
    }

    /**
     * 将参数使用&和=连接起来
     */
    static String mapToUrlParam(Map<String, Object> param) {
        // Example: with entries a=1, b=null, c=x in that iteration order, the result is "a=1&c=x".
        // Null values are skipped, the trailing & is cut, and an empty map gives "". Key order
        // follows the map's iteration, so TreeMap callers get sorted keys.
        String str = "";
        for (String key : param.keySet()) {
            if (param.get(key) != null) {
                str += key + "=" + param.get(key).toString() + "&";
            }
        }
        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Clears local MiPush notifications only; unlike the no-argument overload it makes no server
     * call.
     */
    public static void clearBadge(Context context){
        L.d("clearBadge---clearBadge");
        if("Xiaomi".equals(Build.MODEL) || "Xiaomi".equals(Build.MANUFACTURER)){//判断是否是小米手机
            L.d("clearBadge===clearBadge");
            AbstractXiaomiPush.clearNotification(context);
        }
    }

    public static void clearBadge(){
        Map<String, Object> params = new HashMap<>();
        // appUniqueKey is the MD5 of the bundle id followed by the app signing, built the same way
        // as in AbstractPushUserReg.regUser.
        params.put("appUniqueKey", UtilityExtension.generateMD5(SysApi.getBundleID(MyApp.mContext) + SysApi.getAppSigning(MyApp.mContext)));

        // Milliseconds since the epoch.
        params.put("timestamp", System.currentTimeMillis());


        // The sign is computed over the entries present before it is added, so it covers
        // appUniqueKey and timestamp only, in the HashMap's iteration order.
        params.put("sign", UtilityExtension.generateMD5(AbstractPushHttp.mapToUrlParam(params) + "&key="));

        RetrofitManager.getInstance().getPushService().clearBadge(params).compose(TransformUtils.<JsonObject>jsonSchedulers())
                .subscribe(new ExceptionObserver<JsonObject>() {

                    @Override
                    protected void onError(ApiException ex) {
                        // The outcome is only logged; nothing is retried.
                        L.d("clearBadge---");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonObject value) {
                        L.d("clearBadge==" + value.toString());
                    }
                });
    }

}
