/*
 * Stand-in for the MSA OAID SDK's native loader (not served by any registry); it has nothing to
 * load.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
