/*
 * Declares Retrofit calls to the push server, each returning an RxJava Observable of a raw Gson
 * JsonObject.
 */
package com.teldevel.unity.net;

import com.google.gson.JsonObject;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The push server: binds a user to the push token of a device.
 */
public interface PushService {

    /** serverId is the appId. */
    @POST("push/v1/{appId}/{appId}/{userId}/registry")
    Observable<JsonObject> registerPush(@Path("appId") String appId, @Path("userId") String userId, @Body String json);

    /**
     * Unlike registration, the server id is its own path value here, filled from the first
     * argument.
     */
    @POST("push/v1/{serverId}/{appId}/{userId}/unregistry")
    Observable<JsonObject> unRegisterPush(@Path("serverId") String serverId, @Path("appId") String appId,
                                          @Path("userId") String userId);

    /**
     * The map goes through the Gson converter and is sent as the JSON body.
     */
    @POST("push/v1/badge/clear")
    Observable<JsonObject> clearBadge(@Body Map<String, Object> params);
}
