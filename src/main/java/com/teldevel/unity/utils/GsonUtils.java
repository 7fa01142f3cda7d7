/*
 * Keeps one package-visible Gson instance that GjsonUtil also uses for parsing.
 */
package com.teldevel.unity.utils;

import com.google.gson.Gson;

public class GsonUtils {
    static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
