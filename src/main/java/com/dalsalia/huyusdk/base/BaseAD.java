/*
 * Gives ads a wall-clock expiry check and a mutable extra map that loaders can fill.
 */
package com.dalsalia.huyusdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad as a loader hands it on. It stays valid for an hour after it was made; subclasses that
 * can ask their server check that first.
 */
public class BaseAD implements IAD {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; the int product fits before it widens to long.
     */
    private static final long VALID_MS = 60 * 60 * 1000;

    /**
     * Fixed at construction, so the hour counts from when the loader made the object.
     */
    private final long createTime = System.currentTimeMillis();
    private Map<String, Object> extra = new HashMap<>();

    @Override
    public boolean isExpired() {
        return System.currentTimeMillis() - createTime > VALID_MS;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        // null becomes a fresh empty map, so getExtra never returns null.
        this.extra = extra == null ? new HashMap<String, Object>() : extra;
    }
}
