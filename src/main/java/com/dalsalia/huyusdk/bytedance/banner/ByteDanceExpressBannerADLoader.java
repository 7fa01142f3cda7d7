/*
 * Loads an express banner through the ttshell SDK, renders it, and reports to the callback only
 * after rendering ends. Control goes from load to picking the first ad, then attaching interaction
 * and dislike listeners, then render. onRenderSuccess wraps the ad and its rendered view in
 * ByteDanceExpressBannerADImpl. Choosing a dislike reason clears the container passed in.
 */
package com.dalsalia.huyusdk.bytedance.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ttshell.sdk.api.TTNativeExpressOb;
import com.ttshell.sdk.api.TTObDislike;
import com.ttshell.sdk.api.TTObNative;
import com.dalsalia.huyusdk.base.ADSlot;
import com.dalsalia.huyusdk.base.IADLoaderCallback;
import com.dalsalia.huyusdk.base.banner.IBannerADLoader;
import com.dalsalia.huyusdk.bytedance.ByteDanceADManager;
import com.dalsalia.huyusdk.bytedance.ByteDanceGetPkgUtil;
import com.dalsalia.huyusdk.bytedance.util.AdSlotConvert;

import java.util.List;

public class ByteDanceExpressBannerADLoader implements IBannerADLoader {
    public void loadBannerAD(final Activity activity, final ViewGroup viewGroup, ADSlot aDSlot, final IADLoaderCallback iADLoaderCallback) {
        ByteDanceADManager.getTTAdManager(activity, aDSlot.getAppId(), aDSlot.getAppId()).createObNative(activity).loadBannerExpressOb(AdSlotConvert.convert(aDSlot), new TTObNative.NativeExpressObListener() {
            public void onError(int i, String str) {
                iADLoaderCallback.loadFailed(str);
            }

            public void onNativeExpressObLoad(List<TTNativeExpressOb> list) {
                // A null or empty list is reported as a failure, so the code below can safely take
                // index 0.
                if (list == null || list.size() == 0) {
                    iADLoaderCallback.loadFailed("on ad loaded");
                    return;
                }
                // Only the first ad is used; any further ads in the list are ignored.
                final TTNativeExpressOb tTNativeExpressOb = list.get(0);
                // This listener is attached before render() is called, and its render callbacks
                // finish the load: failure goes to loadFailed, success to loadFinish.
                tTNativeExpressOb.setExpressInteractionListener(new TTNativeExpressOb.ExpressObInteractionListener() {
                    public void onObClicked(View view, int i) {
                    }

                    public void onObShow(View view, int i) {
                    }

                    public void onRenderFail(View view, String str, int i) {
                        // Appending an empty string turns a null message into the text "null"
                        // rather than passing null on.
                        iADLoaderCallback.loadFailed(str + "");
                    }

                    public void onRenderSuccess(View view, float f, float f2) {
                        // The wrapper keeps the rendered view handed over here together with the
                        // ad itself.
                        ByteDanceExpressBannerADImpl byteDanceExpressBannerADImpl = new ByteDanceExpressBannerADImpl(tTNativeExpressOb, view);
                        iADLoaderCallback.loadFinish(byteDanceExpressBannerADImpl, true);

                        if (tTNativeExpressOb.getInteractionType() == 4) {
                            ByteDanceGetPkgUtil.getPackageName(activity , tTNativeExpressOb , byteDanceExpressBannerADImpl);
                        }

                    }
                });
                tTNativeExpressOb.setDislikeCallback(activity, new TTObDislike.DislikeInteractionCallback() {
                    public void onCancel() {
                    }

                    public void onSelected(int i, String str) {
                        // Every child of viewGroup is removed, not only the banner, whichever
                        // reason index was chosen.
                        viewGroup.removeAllViews();
                    }
                });
                // Nothing reaches the caller until rendering reports back through the interaction
                // listener set above.
                tTNativeExpressOb.render();
            }
        });
    }
}
