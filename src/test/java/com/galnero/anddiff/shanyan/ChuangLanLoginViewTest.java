/*
 * Checks the one-click login that Unity starts through ChuangLanLoginView. openLoginAuth starts
 * ShanYanOneKeyActivity, which the tests build from the started intent and then click through.
 * Results reach Unity as Response.OnAuthorizeFlashPhone messages, read back as the last entry of
 * UnityPlayer.MESSAGES: code 0 with a token on login, 3 on back, 1 when login fails, and 2 when
 * the page cannot open.
 */
package com.galnero.anddiff.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.galnero.anddiff.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One-click login as Unity runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuangLanLoginViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.MESSAGES.clear();
    }

    /**
     * Opens the login through ChuangLanLoginView, takes the intent it started on the application,
     * and builds the page from it. Tests reach the page only through here.
     */
    private ShanYanOneKeyActivity open() {
        new ChuangLanLoginView().openLoginAuth(activity);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ShanYanOneKeyActivity.class, page).setup().get();
    }

    /**
     * Only the newest message is checked. This throws IndexOutOfBoundsException if nothing was
     * sent since setUp cleared the list.
     */
    private static String lastToUnity() {
        return UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1);
    }

    @Test
    public void theConfiguredPageLogsInAndSendsTheTokenToUnity() {
        ShanYanOneKeyActivity page = open();
        TextView number = page.findViewById(ShanYanOneKeyActivity.NUMBER_ID);
        // The page must show the configured look: the number in color C_540008, privacy text
        // login_for_agree, a one_key_btn login background, and an other_phone_login view.
        assertEquals(activity.getColor(R.color.C_540008), number.getCurrentTextColor());
        assertEquals(activity.getString(R.string.login_for_agree),
                ((TextView) page.findViewById(ShanYanOneKeyActivity.PRIVACY_ID)).getText().toString());
        assertEquals(R.drawable.one_key_btn, shadowOf(page.findViewById(ShanYanOneKeyActivity.LOGIN_ID).getBackground())
                .getCreatedFromResId());
        assertTrue(page.findViewById(R.id.other_phone_login) != null);
        page.findViewById(ShanYanOneKeyActivity.LOGIN_ID).performClick();
        // The token must be 36 characters of lowercase hex digits and hyphens. The page then
        // finishes on its own.
        assertTrue(lastToUnity(), lastToUnity().matches("Response\\.OnAuthorizeFlashPhone\\(\\{\"code\":0,\"data\":\\{\"token\":\"[-0-9a-f]{36}\"}}\\)"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backFailureAndAPageThatCannotOpenSendTheirCodes() {
        open().onBackPressed();
        assertEquals("Response.OnAuthorizeFlashPhone({\"code\":3,\"data\":\"\"})", lastToUnity());

        // Judged by the outcomes below, the first answer lets the page open and the 1023 makes the
        // login fail. Login failure sends code 1 and shows the openBindAuth_fail toast.
        OneKeyLoginManager.getInstance().answerNext(OneKeyLoginManager.SUCCESS, 1023);
        open().findViewById(ShanYanOneKeyActivity.LOGIN_ID).performClick();
        assertEquals("Response.OnAuthorizeFlashPhone({\"code\":1,\"data\":\"\"})", lastToUnity());
        assertEquals(activity.getString(R.string.openBindAuth_fail), ShadowToast.getTextOfLatestToast());

        // Here 1031 makes the opening itself fail, so code 2 is sent without any page being built.
        OneKeyLoginManager.getInstance().answerNext(1031, OneKeyLoginManager.SUCCESS);
        new ChuangLanLoginView().openLoginAuth(activity);
        assertEquals("Response.OnAuthorizeFlashPhone({\"code\":2,\"data\":\"\"})", lastToUnity());
    }

    @Test
    public void closeLoginAuthClosesThePage() {
        ShanYanOneKeyActivity page = open();
        assertFalse(page.isFinishing());
        // Finishes the open page through the companion, without a reference to it.
        ChuangLanLoginView.Companion.closeLoginAuth();
        assertTrue(page.isFinishing());
    }
}
