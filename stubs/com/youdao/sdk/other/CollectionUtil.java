/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): list helpers (the multi-native code's names).
 */
package com.youdao.sdk.other;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CollectionUtil {

    public static String join(List<String> items, String separator) {
        return items == null || items.isEmpty() ? null : String.join(separator, items);
    }

    /** The items without repeats, in their first order. */
    public static List<String> distinct(List<String> items) {
        return new ArrayList<>(new LinkedHashSet<>(items));
    }
}
