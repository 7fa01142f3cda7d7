/*
 * Declares host-type int constants, with a source-only marker annotation absent from compiled
 * classes.
 */
package com.teldevel.unity.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HostType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface HostTypeChecker {
    }

    public static final int PUSH = 0x01;

}
