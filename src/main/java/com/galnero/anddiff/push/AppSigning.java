/*
 * Reads an installed package's signing certificates through the PackageManager and turns the first
 * one into an MD5 fingerprint string. Every failure, whether a missing package, no signatures or
 * no MD5 provider, ends in an empty string rather than an exception.
 */
package com.galnero.anddiff.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signing certificate of an installed package, as the push server knows the app by it.
 */
public class AppSigning {

    /**
     * The upper-case hex MD5 of the package's first signing certificate, "" when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getSignaturesString(Context context, String packageName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            // Each of the 16 digest bytes becomes two upper-case hex digits, so a result is always
            // 32 characters; byte 0x0a gives "0A".
            for (byte b : MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
