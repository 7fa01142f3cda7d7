/*
 * Caches one Retrofit instance per host type in a SparseArray inside a singleton, building each
 * lazily on first use. getPushService creates a fresh service proxy on every call but reuses the
 * cached Retrofit.
 */
package com.teldevel.unity.net;

import android.util.SparseArray;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit per server, by HostType.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();
    private final SparseArray<Retrofit> retrofits = new SparseArray<>();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only HostType.PUSH has a host; any other value throws.
     */
    static String getHost(@HostType.HostTypeChecker int hostType) {
        switch (hostType) {
            case HostType.PUSH:
                return "https://push.service.example/";
            default:
                throw new IllegalArgumentException("no host of type " + hostType);
        }
    }

    /**
     * Synchronized so two threads can't build and store separate instances for the same host type.
     */
    private synchronized Retrofit retrofit(int hostType) {
        Retrofit retrofit = retrofits.get(hostType);
        if (retrofit == null) {
            // Scalars is added before Gson so String bodies, such as registerPush's json, go out
            // as they are instead of being re-encoded as a JSON string.
            retrofit = new Retrofit.Builder()
                    .baseUrl(getHost(hostType))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(hostType, retrofit);
        }
        return retrofit;
    }

    public PushService getPushService() {
        return retrofit(HostType.PUSH).create(PushService.class);
    }
}
