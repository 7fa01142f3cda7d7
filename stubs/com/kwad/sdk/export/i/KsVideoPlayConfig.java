/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): how a reward video plays; null
 * plays it as the SDK likes.
 */
package com.kwad.sdk.export.i;

public class KsVideoPlayConfig {
}
