/*
 * Shared by the stand-ins of the ad networks' SDKs (not the real SDKs): an ad as such an SDK
 * shows it, either as a view (adView) or full screen (this dialog). The full-screen ad tells its
 * events: shown at once, clicked when its text is clicked, played out after playMs, closed when
 * its close button is clicked.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdScreen extends Dialog {
    public static final int CLOSE_ID = 0x7e010001;
    public static final int AD_ID = 0x7e010002;

    public interface Events {
        void onShow();

        void onClick();

        void onEnd();

        void onClose();
    }

    /** An ad's creative as a view: its label on a coloured panel. */
    public static TextView adView(Context context, String label) {
        TextView view = new TextView(context);
        view.setId(AD_ID);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF2E7D32);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(100);
        return view;
    }

    public AdScreen(Activity activity, String label, long playMs, final Events events) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout screen = new FrameLayout(activity);
        TextView ad = adView(activity, label);
        ad.setOnClickListener(v -> events.onClick());
        screen.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(activity);
        close.setId(CLOSE_ID);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> dismiss());
        screen.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(screen);
        setOnDismissListener(d -> events.onClose());
        setOnShowListener(d -> {
            events.onShow();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isShowing()) {
                    events.onEnd();
                }
            }, playMs);
        });
    }
}
