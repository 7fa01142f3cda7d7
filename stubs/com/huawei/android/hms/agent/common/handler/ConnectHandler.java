/*
 * Stand-in for Huawei's HMS agent (a push service, not served by any registry).
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
