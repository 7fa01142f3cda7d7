/*
 * Stand-in for the Youdao ad SDK outside com.youdao.sdk.natives' six files (an ad service's SDK,
 * not served by any registry): why an ad did not come.
 */
package com.youdao.sdk.natives;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE(1001, "no ad"),
    CONNECTION_ERROR(1002, "connection error"),
    SDK_NO_INITIALIZATION(1003, "SDK not initialized"),
    UNSPECIFIED(1004, "unspecified error"),
    SERVER_ERROR_RESPONSE_CODE(1005, "server error"),
    UNEXPECTED_RESPONSE_CODE(1006, "unexpected response code"),
    Third_NetWork_ERROR_FACEBOOK(1007, "third network error"),
    INVALID_REQUEST_URL(1008, "invalid request url"),
    NATIVE_CONTEXT_NULL(1009, "context is null"),
    LOCATION_UNSPECIFIED(1010, "location unspecified"),
    LOCATION_DISABLED(1011, "location disabled");

    private final int code;
    private final String message;

    NativeErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
