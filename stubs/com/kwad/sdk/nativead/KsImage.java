/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): an ad image.
 */
package com.kwad.sdk.nativead;

public interface KsImage {
    boolean isValid();

    String getImageUrl();
}
