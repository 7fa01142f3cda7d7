/*
 * Parses JSON into a class with the Gson instance shared from GsonUtils, turning any runtime
 * failure into null.
 */
package com.teldevel.unity.utils;

public class GjsonUtil {

    /**
     * Returns null when the text is not JSON of that shape.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GsonUtils.GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
