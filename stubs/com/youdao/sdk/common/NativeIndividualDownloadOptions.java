/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): how an ad's app download is shown.
 */
package com.youdao.sdk.common;

public class NativeIndividualDownloadOptions {
}
