/*
 * An immutable error; a null message is stored as empty, so getMessage never returns null.
 */
package com.dalsalia.huyusdk.base.util;

public class ADError {
    private final String message;

    public ADError(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }
}
