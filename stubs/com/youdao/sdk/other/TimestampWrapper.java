/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a value with the time it was made.
 */
package com.youdao.sdk.other;

public class TimestampWrapper<T> {
    public final T instance;
    public final long createdTimestamp;

    public TimestampWrapper(T instance) {
        this.instance = instance;
        this.createdTimestamp = System.currentTimeMillis();
    }
}
