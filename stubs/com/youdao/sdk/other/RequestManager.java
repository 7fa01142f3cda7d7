/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the requests in flight.
 */
package com.youdao.sdk.other;

public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the requests of a destroyed loader; their answers are dropped by the loader. */
    public void release() {
    }
}
