/*
 * Stand-in for the ChuangLan ShanYan one-click login SDK (a sign-in service, not served by any
 * registry): a result code and its text.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
