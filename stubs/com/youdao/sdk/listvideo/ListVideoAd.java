/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): a video ad of a list.
 */
package com.youdao.sdk.listvideo;

public class ListVideoAd {
}
