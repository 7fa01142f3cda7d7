/*
 * Routes RxJava errors to a single ApiException overload and makes onComplete a no-op, leaving
 * onSubscribe, onNext and the overload to subclasses.
 */
package com.teldevel.unity.net.rx;

import com.teldevel.unity.net.exception.ApiException;

import io.reactivex.Observer;

/**
 * An Observer whose subclasses get every failure as an ApiException.
 */
public abstract class ExceptionObserver<T> implements Observer<T> {

    protected abstract void onError(ApiException ex);

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through as it is, so it is never wrapped twice.
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(e));
    }

    @Override
    public void onComplete() {
    }
}
