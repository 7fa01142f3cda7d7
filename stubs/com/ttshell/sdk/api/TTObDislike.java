/*
 * Stand-in for ByteDance's ad SDK (not served by any registry): the "not interested" choice.
 */
package com.ttshell.sdk.api;

public class TTObDislike {

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
