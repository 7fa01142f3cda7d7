/*
 * Stand-in for Huawei's HMS agent (a push service, not served by any registry).
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
