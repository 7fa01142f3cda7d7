package com.teldevel.unity.net.exception;

/**
 * Wraps any throwable as its cause, with no message of its own.
 */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause);
    }
}
