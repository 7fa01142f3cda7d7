/*
 * Shows one ZhiKe result as a dialog interstitial. showAD builds the dialog on first use, wires
 * the close, cancel and picture taps, shows the dialog, and then reports presentation. Each
 * dismissal path reports onADDismissed to the listener set through setInterstitialListener. That
 * listener must be set before showAD, or the present and click stats are never sent.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.dalsalia.huyusdk.base.BaseAD;
import com.dalsalia.huyusdk.base.interstitial.IInterstitialAD;
import com.dalsalia.huyusdk.base.interstitial.InterstitialListenerWithAD;
import com.dalsalia.huyusdk.bean.ZhiKeRequest;
import com.dalsalia.huyusdk.bean.ZhiKeResult;

public class NewZhiKeInterstitialADImpl extends BaseAD implements IInterstitialAD {
    /**
     * Created lazily in showAD and reused by later calls, so it stays bound to the first activity
     * passed in.
     */
    private NewZhiKeDialog zhiKeDialog;
    private ZhiKeRequest zhiKeRequest;
    private ZhiKeResult zhiKeResult;
    private InterstitialListenerWithAD mInterstitialListener;

    public NewZhiKeInterstitialADImpl(ZhiKeRequest zhiKeRequest, ZhiKeResult mZhiKeResult) {
        this.zhiKeRequest = zhiKeRequest;
        this.zhiKeResult = mZhiKeResult;
    }

    @Override
    public void showAD(Activity activity) {
        if (zhiKeDialog == null) {
            zhiKeDialog = new NewZhiKeDialog(activity, zhiKeResult);
        }
        // Close goes through destroy, which both dismisses the dialog and tells the listener.
        zhiKeDialog.getClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
            }
        });
        // Cancel reports dismissal here. The close button reports it through destroy(), and a tap
        // on the picture after its click.
        zhiKeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADDismissed();
                }
            }
        });

        zhiKeDialog.getPicture().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes to the request before the dialog is dismissed. The click stat is
                // sent only with a listener, which then hears of the dismissal too.
                zhiKeRequest.onClicked(zhiKeDialog.getRoot(), zhiKeResult);
                zhiKeDialog.dismiss();
                if (mInterstitialListener != null) {
                    mInterstitialListener.onADClicked(NewZhiKeInterstitialADImpl.this);

                    ZhikeUtils.zhikeStatRequest(3, zhiKeRequest, zhiKeResult, 0, "");
                    mInterstitialListener.onADDismissed();
                }
            }
        });
        zhiKeDialog.show();

        // The present callback and stat code 2 follow show(), and both are skipped when there is
        // no listener.
        if (mInterstitialListener != null) {
            mInterstitialListener.onADPresent(this);

            ZhikeUtils.zhikeStatRequest(2, zhiKeRequest, zhiKeResult, 0, "");
        }

    }

    @Override
    public void setInterstitialListener(InterstitialListenerWithAD mInterstitialListener) {
        this.mInterstitialListener = mInterstitialListener;
    }

    /**
     * Can also be called from outside. Without a dialog, it still reports onADDismissed to the
     * listener.
     */
    @Override
    public void destroy() {
        if (zhiKeDialog != null) {
            zhiKeDialog.dismiss();
        }
        if (mInterstitialListener != null) {
            mInterstitialListener.onADDismissed();
        }
    }
}
