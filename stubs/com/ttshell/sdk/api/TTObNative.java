/*
 * Stand-in for ByteDance's ad SDK (an ad service, not served by any registry): loads ads. A slot
 * with a code id gets one stand-in ad of the asked kind on the main thread; one without a code id
 * gets error 40006.
 */
package com.ttshell.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ttshell.sdk.api.model.TTObSlot;

import java.util.Collections;
import java.util.List;

public class TTObNative {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface BannerObListener {
        void onError(int code, String message);

        void onBannerObLoad(TTBannerOb ad);
    }

    public interface NativeExpressObListener {
        void onError(int code, String message);

        void onNativeExpressObLoad(List<TTNativeExpressOb> ads);
    }

    public interface FeedObListener {
        void onError(int code, String message);

        void onFeedObLoad(List<TTFeedOb> ads);
    }

    public interface FullScreenVideoObListener {
        void onError(int code, String message);

        void onFullScreenVideoObLoad(TTFullScreenVideoOb ad);

        void onFullScreenVideoCached();
    }

    TTObNative(Context context) {
        this.context = context;
    }

    private interface Answer {
        void ad(String label);

        void error(int code, String message);
    }

    private void answer(TTObSlot slot, String kind, Answer answer) {
        handler.post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                answer.error(40006, "code id is empty");
            } else {
                answer.ad("ByteDance " + kind + " " + slot.codeId);
            }
        });
    }

    public void loadBannerOb(TTObSlot slot, BannerObListener listener) {
        answer(slot, "banner", new Answer() {
            public void ad(String label) {
                listener.onBannerObLoad(new TTBannerOb(context, label));
            }

            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadBannerExpressOb(TTObSlot slot, NativeExpressObListener listener) {
        loadExpress(slot, "express banner", listener);
    }

    public void loadInteractionExpressOb(TTObSlot slot, NativeExpressObListener listener) {
        loadExpress(slot, "express interstitial", listener);
    }

    /**
     * Always hands over exactly one ad, whatever the slot's count; the SDK can return up to the
     * count the slot asks for.
     */
    private void loadExpress(TTObSlot slot, String kind, NativeExpressObListener listener) {
        answer(slot, kind, new Answer() {
            public void ad(String label) {
                listener.onNativeExpressObLoad(Collections.singletonList(new TTNativeExpressOb(context, label)));
            }

            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadFeedOb(TTObSlot slot, FeedObListener listener) {
        answer(slot, "feed video", new Answer() {
            public void ad(String label) {
                listener.onFeedObLoad(Collections.singletonList(new TTFeedOb(context, label)));
            }

            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }

    public void loadFullScreenVideoOb(TTObSlot slot, FullScreenVideoObListener listener) {
        answer(slot, "full-screen video", new Answer() {
            public void ad(String label) {
                listener.onFullScreenVideoObLoad(new TTFullScreenVideoOb(label));
                handler.post(listener::onFullScreenVideoCached);
            }

            public void error(int code, String message) {
                listener.onError(code, message);
            }
        });
    }
}
