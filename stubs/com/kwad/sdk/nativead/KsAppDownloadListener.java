/*
 * Stand-in for the Kuaishou ad SDK (not served by any registry): an app download's progress.
 */
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadFinished();

    void onInstalled();

    void onProgressUpdate(int progress);
}
