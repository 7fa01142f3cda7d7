/*
 * Stand-in for ByteDance's ad SDK (an ad service, not served by any registry): what to load.
 */
package com.ttshell.sdk.api.model;

public class TTObSlot {
    public String codeId;
    public int count = 1;

    public static class Builder {
        private final TTObSlot slot = new TTObSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /**
         * Ignored in this stub, as is setSupportDeepLink; the SDK's builder keeps both for the ad
         * request.
         */
        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setObCount(int count) {
            slot.count = count;
            return this;
        }

        public TTObSlot build() {
            return slot;
        }
    }
}
