/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): how the app draws a list video ad.
 */
package com.youdao.sdk.natives;

public class ListVideoAdRenderer implements YouDaoAdRenderer {
}
