/*
 * Pairs an integer code with data that is already a string, so Gson writes it quoted.
 */
package com.teldevel.unity.bean;

/**
 * A result sent to Unity as JSON: {"code":..,"data":".."}.
 */
public class ResultString {
    public int code;
    public String data;

    public ResultString(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
