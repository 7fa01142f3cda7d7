/*
 * MD5 helper built on Okio's ByteString, with no checked exceptions.
 */
package com.dalsalia.huyusdk.utils;

import okio.ByteString;

public class Md5Utils {

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String string2MD5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
