/*
 * Stand-in for the MSA OAID SDK (a device-id service, not served by any registry). It answers at
 * once with an OAID made from the app's ANDROID_ID, and returns 1008614, the SDK's code for an
 * answer given through the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        listener.OnSupport(true, () -> UUID.nameUUIDFromBytes(("oaid" + androidId).getBytes(StandardCharsets.UTF_8)).toString());
        return 1008614;
    }
}
