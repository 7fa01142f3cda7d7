/*
 * Supplies a reusable compose step that runs the subscription on the io scheduler and delivers
 * results on Android's main thread.
 */
package com.teldevel.unity.net.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TransformUtils {

    /**
     * Runs the request on an io thread and hands the result to the main thread.
     */
    public static <T> ObservableTransformer<T, T> jsonSchedulers() {
        // subscribeOn decides where the request runs; observeOn decides where observers are
        // called.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
