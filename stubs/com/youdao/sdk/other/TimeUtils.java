/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): the device's time zone.
 */
package com.youdao.sdk.other;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Such as "+0800". */
    public static String getTimezone() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }
}
