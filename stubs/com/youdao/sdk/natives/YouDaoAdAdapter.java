/*
 * Stand-in for the Youdao ad SDK outside the six com.youdao.sdk.natives files of src/main (an ad
 * service's SDK, not served by any registry): lets the app choose among the ads it is offered.
 */
package com.youdao.sdk.natives;

public class YouDaoAdAdapter {

    public interface YouDaoAdSelectListener {
        int onLoadAdSelect(NativeResponse response, int brandIndex, int selectIndex);

        int onShowAdSelect(NativeResponse response, int brandIndex, int selectIndex);

        boolean retrySelectStop(int retries);
    }
}
