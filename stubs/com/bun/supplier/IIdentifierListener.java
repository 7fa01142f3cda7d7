/*
 * Stand-in for the MSA OAID SDK (not served by any registry): where the ids are handed.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
