/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): fills a tracker's placeholder.
 */
package com.youdao.sdk.other;

public class TemplateReplacer {

    public static String replace(String template, String placeholder, String value) {
        return template.replace(placeholder, value);
    }
}
