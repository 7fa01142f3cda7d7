/*
 * Builds a title-less dialog from the hys_dialog_zhike layout and loads the result's image URL
 * into the picture view through PicassoUtils. The root, close and picture views are exposed so the
 * caller can attach its own click handling and sizing.
 */
package com.dalsalia.huyusdk.zhike;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.dalsalia.huyusdk.R;
import com.dalsalia.huyusdk.bean.ZhiKeResult;
import com.dalsalia.huyusdk.utils.PicassoUtils;

/**
 * The interstitial dialog: the ad's picture with a close button.
 */
public class NewZhiKeDialog extends Dialog {
    private final ViewGroup root;

    public NewZhiKeDialog(Activity activity, ZhiKeResult result) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hys_dialog_zhike);
        root = findViewById(R.id.hys_dialog_root);
        // The cast assumes hys_dialog_picture is an ImageView in the layout.
        PicassoUtils.load(result.getImageUrl()).into((ImageView) getPicture());
    }

    public View getClose() {
        return findViewById(R.id.hys_dialog_close);
    }

    public View getPicture() {
        return findViewById(R.id.hys_dialog_picture);
    }

    public ViewGroup getRoot() {
        return root;
    }
}
