/*
 * Shows a loading dialog from the popup_loading layout that ignores touches outside it. When time
 * is positive, a Handler on the calling thread's Looper dismisses it after that many milliseconds;
 * otherwise the caller must close it.
 */
package com.teldevel.unity.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.teldevel.unity.R;

public class DialogUtils {

    public static Dialog showLoading(Context context, long time) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.DialogNoFrame);
        View v = LayoutInflater.from(context).inflate(R.layout.popup_loading, null);
        builder.setView(v);

        final AlertDialog dialog;
        try {
            // show() throws BadTokenException when the window cannot be attached, so callers get
            // null here and must check for it.
            dialog = builder.show();
        } catch (WindowManager.BadTokenException e) {
            return null;
        }

        dialog.setCanceledOnTouchOutside(false);
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDialog(dialog);
                }
            }, time);
        }
        return dialog;
    }

    /**
     * Accepts null and swallows IllegalArgumentException from dismiss(), so the delayed close
     * cannot crash when the dialog's view is no longer attached to its window.
     */
    static void closeDialog(Dialog mAlertDialog) {
        if (mAlertDialog == null) {
            return;
        }
        try {
            mAlertDialog.dismiss();
        } catch (IllegalArgumentException e) {
        }
    }
}
