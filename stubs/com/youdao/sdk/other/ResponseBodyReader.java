/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a reply's body as text.
 */
package com.youdao.sdk.other;

public class ResponseBodyReader {

    public static String read(HttpResponse response) {
        return (String) response.getEntity();
    }
}
