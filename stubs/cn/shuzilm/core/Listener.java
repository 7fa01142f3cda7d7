/*
 * Stand-in for the Shumeng device-fingerprint SDK (not served by any registry): the answer of a
 * query.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String msg);
}
