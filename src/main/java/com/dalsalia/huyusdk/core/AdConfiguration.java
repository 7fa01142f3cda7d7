/*
 * Keeps a process-wide string map behind the class lock. Later puts overwrite earlier ones, and a
 * missing key, or one stored with a null value, reads back as "". Because of that, callers such as
 * ParamsInterceptor never get null.
 */
package com.dalsalia.huyusdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's ad-platform credentials (X_QP_APPID, X_QP_APPSECRET); ParamsInterceptor signs each
 * request with them.
 */
public class AdConfiguration {
    private static final Map<String, String> CONFIGURATION = new HashMap<>();

    public static synchronized void putConfiguration(String key, String value) {
        CONFIGURATION.put(key, value);
    }

    public static synchronized String getConfiguration(String key) {
        String value = CONFIGURATION.get(key);
        return value == null ? "" : value;
    }
}
