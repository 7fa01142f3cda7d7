/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): how the app draws one kind of native ad.
 */
package com.youdao.sdk.natives;

public interface YouDaoAdRenderer {
}
