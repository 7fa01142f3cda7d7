/*
 * Stand-in for Xiaomi MiPush (a push service, not served by any registry): where the SDK logs.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
