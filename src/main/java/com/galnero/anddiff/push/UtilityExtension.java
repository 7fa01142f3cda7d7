/*
 * Produces MD5 digests of strings as lowercase hexadecimal text, 32 characters for the 16-byte
 * digest. generateMD5 appends a fixed suffix to its input before hashing, while md5 hashes the
 * input as given. Both return "" if the MD5 algorithm is unavailable.
 */
package com.galnero.anddiff.push;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

abstract public class UtilityExtension {

    public static String generateMD5(String sValue) {
        String strKey = "YOUR_MD5_SALT";
        // Because the suffix is appended before hashing, generateMD5(s) gives the same result as
        // md5 called on s with that suffix appended.
        sValue += strKey;
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input gives the same
            // digest only where that charset matches.
            digest.update(sValue.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, so byte -1 yields "ff"
                // instead of the sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // This pads single-digit values, so 0x0a gives "a" and becomes "0a", keeping
                // exactly two characters per byte.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is reached only when MD5 is unavailable, and callers get "" rather than an
        // exception.
        return "";
    }

    public static String md5(String str) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // These are the same hashing and hex steps as generateMD5, without the suffix. A null
            // str throws here before any hashing.
            digest.update(str.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
