/*
 * Provides a static package-name hook that each loader here calls with the activity, the raw ad
 * object and its wrapper, plus a shared static extras map.
 */
package com.dalsalia.huyusdk.bytedance;

import android.content.Context;

import com.dalsalia.huyusdk.base.IAD;

import java.util.HashMap;
import java.util.Map;

public class ByteDanceGetPkgUtil {

    public static Map<String , Object> extras = new HashMap<>();

    public static void getPackageName(Context context , Object object , IAD impl) {
    }

}
