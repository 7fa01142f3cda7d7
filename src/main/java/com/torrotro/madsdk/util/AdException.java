/*
 * prepare logs through MhLog and returns the same instance, so callers can write throw
 * AdException.prepare(...).
 */
package com.torrotro.madsdk.util;

/**
 * A mistake in how the app calls the SDK.
 */
public class AdException extends Exception {

    public AdException(String message) {
        super(message);
    }

    /** Logs the exception and hands it back to be thrown. */
    public static AdException prepare(AdException e) {
        MhLog.logError("AdException", e.getMessage());
        return e;
    }
}
