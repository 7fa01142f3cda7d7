/*
 * Reads the Huawei EMUI API level system property through reflection on the hidden
 * SystemProperties class.
 */
package com.teldevel.unity.utils;

public class SystemUtil {

    /**
     * The EMUI API level of a Huawei ROM, 0 elsewhere.
     */
    public static int getEMUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (int) properties.getMethod("getInt", String.class, int.class)
                    .invoke(null, "ro.build.hw_emui_api_level", 0);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure falls back to 0, the same value an unset property gives.
            return 0;
        }
    }
}
