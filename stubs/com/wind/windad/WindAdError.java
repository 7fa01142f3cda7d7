/*
 * Stand-in for the Sigmob ad SDK (an ad service, not served by any registry): why no ad came.
 */
package com.wind.windad;

public class WindAdError {
    private final int errorCode;

    public WindAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
