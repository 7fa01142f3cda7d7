/*
 * Common ad type; isExpired lets a stored ad be rejected before showing, as VideoAD.hasVideoAD
 * does.
 */
package com.dalsalia.huyusdk.base;

public interface IAD {
    boolean isExpired();
}
