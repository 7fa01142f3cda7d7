/*
 * Pairs an integer code with a typed data payload, which Gson writes as a nested object.
 */
package com.teldevel.unity.bean;

/**
 * A result sent to Unity as JSON, with an object as its data.
 */
public class ResultBean<T> {
    public int code;
    public T data;

    public ResultBean(int code, T data) {
        this.code = code;
        this.data = data;
    }
}
