/*
 * Covers two helpers. DialogUtils.showLoading must show a dialog with a ProgressBar somewhere in
 * its window, and close it once its 1000 ms pass on the main looper. GjsonUtil.fromJson must parse
 * a push extra with a nested object, and return null rather than throw on text that is not JSON.
 */
package com.teldevel.unity.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.teldevel.unity.bean.XiaoMiPushMsgExtroBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void loadingDialogShowsItsLayoutAndClosesAfterItsTime() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = DialogUtils.showLoading(activity, 1000);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(findProgress(dialog.getWindow().getDecorView()));
        // Idling exactly the one second passed to showLoading shows the close is scheduled within
        // that time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushExtrasParseAndBadTextGivesNull() {
        XiaoMiPushMsgExtroBean bean = GjsonUtil.fromJson(
                "{\"tag\":\"t1\",\"extra\":{\"tag\":\"inner\"}}", XiaoMiPushMsgExtroBean.class);
        assertTrue("t1".equals(bean.getTag()) && "inner".equals(bean.getExtra().tag));
        assertNull(GjsonUtil.fromJson("not json {", XiaoMiPushMsgExtroBean.class));
    }

    /**
     * Searches the view tree depth-first and returns true at the first ProgressBar. A leaf that is
     * not a ProgressBar, or a group with none below it, gives false.
     */
    private static boolean findProgress(android.view.View view) {
        if (view instanceof ProgressBar) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findProgress(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
