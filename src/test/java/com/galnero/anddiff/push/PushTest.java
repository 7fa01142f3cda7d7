/*
 * Runs push set-up as the app does. AbstractAllPush.init picks a brand's client from the shadowed
 * device brand or manufacturer, and AbstractAllPush.initUser supplies the user. Token
 * registrations, unregistrations, badge clears and click logs are then observed as request lines
 * recorded by StandIns. Brand receivers are driven through each platform client's
 * notificationClicked call, and providerType in the registry body tells the brands apart.
 */
package com.galnero.anddiff.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galnero.anddiff.MainActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.StandIns;

/**
 * Push as the app runs it: MyApp's init by brand, Unity's user, the brands' receivers and the push
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;

    @Before
    public void setUp() {
        StandIns.start();
        app = RuntimeEnvironment.getApplication();
        // Passing an empty user id before every test means no user from an earlier test is
        // current. With no user, clicks send no log, as
        // aClickBeforeAnyUserSendsNothingAndOneWithoutExtraOpensMain shows.
        AbstractAllPush.initUser(app, "", "0");
    }

    /**
     * Counts the recorded registry requests for userId whose body carries the given providerType.
     * The tests below use 2 for Xiaomi, 3 for Huawei and 4 for Meizu.
     */
    private static int registrations(String userId, int provider) {
        return StandIns.requests("/" + userId + "/registry {\"appUniqueKey\"").stream()
                .filter(l -> l.contains("\"providerType\":" + provider)).mapToInt(l -> 1).sum();
    }

    /**
     * Returns every request line sent to the click-log path, in recorded order, so tests can take
     * the slice after a size read at their start.
     */
    private static List<String> clickLogs() {
        return StandIns.requests("active.push.example/activity/push/v1/click");
    }

    @Test
    public void xiaomiTokenAndUnitysUserRegisterOnceAndANewUserReplacesTheOld() {
        ShadowBuild.setManufacturer("Xiaomi");
        AbstractAllPush.init(app, "YOUR_APP_ID", "YOUR_APP_ID", false);
        // Runs whatever init posted to the main looper before the user is set.
        ShadowLooper.idleMainLooper();
        AbstractAllPush.initUser(app, "1001", "0");
        // PUSH_LastPushUserId holding "1001_2", the user id and provider joined by an underscore,
        // marks this registration as done.
        StandIns.waitFor("registration", () -> "1001_2".equals(UserDefault.getStringForKey("PUSH_LastPushUserId", "")));
        String sent = StandIns.requests("/YOUR_APP_ID/YOUR_APP_ID/1001/registry").get(0);
        // The body must carry the Xiaomi client's registration id as its token, plus a sign field.
        assertTrue(sent, sent.contains("\"token\":\"" + MiPushClient.getRegId(app) + "\"") && sent.contains("\"sign\":"));
        // Repeating user 1001 must not register again. Switching to 1002 registers the new user,
        // unregisters 1001 exactly once and clears the badge, so 1001 still counts a single
        // registration.
        AbstractAllPush.initUser(app, "1001", "0");
        AbstractAllPush.initUser(app, "1002", "0");
        StandIns.waitFor("new user", () -> registrations("1002", 2) == 1);
        assertEquals(1, registrations("1001", 2));
        assertEquals(1, StandIns.requests("/1001/unregistry").size());
        StandIns.waitFor("badge cleared", () -> !StandIns.requests("push/v1/badge/clear").isEmpty());
    }

    @Test
    public void meizuAndHuaweiTokensArriveThroughTheirReceivers() {
        AbstractAllPush.initUser(app, "2001", "0");
        ShadowBuild.setBrand("meizu");
        // The user is set before init, so Meizu's token, arriving through its receiver, is
        // registered under 2001.
        AbstractAllPush.init(app, "YOUR_APP_ID", "YOUR_APP_ID", false);
        StandIns.waitFor("meizu", () -> registrations("2001", 4) == 1);
        ShadowBuild.setBrand("generic");
        ShadowBuild.setManufacturer("HUAWEI");
        // The HUAWEI manufacturer together with this EMUI property selects the Huawei client.
        // MainActivity is started before the wait for its registration.
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        AbstractAllPush.init(app, "YOUR_APP_ID", "YOUR_APP_ID", false);
        Robolectric.setupActivity(MainActivity.class);
        StandIns.waitFor("huawei", () -> registrations("2001", 3) == 1);
    }

    @Test
    public void eachBrandsClickWithAnExtraSendsOneSignedClickLogWithItsTag() {
        int before = clickLogs().size();
        AbstractAllPush.initUser(app, "4001", "0");
        // The first two clicks carry an extra that is empty or not JSON, and they must send no
        // log; the four after them send one log each. The wait for exactly four, plus one more
        // idle second, rules out extra or duplicate logs.
        PushManager.notificationClicked(app, "{\"tag\":\"t\",\"extra\":\"\"}");
        PushManager.notificationClicked(app, "{\"tag\":\"t\",\"extra\":\"not json\"}");
        MiPushClient.notificationClicked(app, "{\"tag\":\"mi\",\"extra\":{\"tag\":\"\"}}");
        PushManager.notificationClicked(app, "{\"tag\":\"t\",\"extra\":\"{\\\"tag\\\":\\\"mz\\\"}\"}");
        HMSAgent.notificationClicked(app, "[{\"tag\":\"hw\",\"extra\":{}}]");
        MiPushClient.notificationClicked(app, "{\"extra\":{}}");
        StandIns.waitFor("click logs", () -> clickLogs().size() == before + 4);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> sent = clickLogs().subList(before, clickLogs().size());
        assertEquals(4, sent.size());
        // The tag comes from the extra's own tag when it is non-empty, so it is "mz" rather than
        // the outer "t". Otherwise it falls back to the outer tag ("mi", "hw"), or to "" when
        // neither has one.
        for (String tag : new String[]{"mi", "mz", "hw", ""}) {
            assertTrue(sent.toString(), sent.stream().anyMatch(l -> l.contains("\"tag\":\"" + tag + "\"")
                    && l.contains("\"userId\":4001") && l.contains(" sign=")));
        }
    }

    @Test
    public void aClickBeforeAnyUserSendsNothingAndOneWithoutExtraOpensMain() {
        int before = clickLogs().size();
        // With no user set, clicks that carry an extra neither log nor open a screen.
        MiPushClient.notificationClicked(app, "{\"tag\":\"t\",\"extra\":{\"tag\":\"\"}}");
        PushManager.notificationClicked(app, "{\"tag\":\"t\",\"extra\":\"{\\\"tag\\\":\\\"x\\\"}\"}");
        HMSAgent.notificationClicked(app, "[{\"tag\":\"t\",\"extra\":{}}]");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(before, clickLogs().size());
        // A click without an extra opens MainActivity even with no user. It must carry
        // FLAG_ACTIVITY_NEW_TASK, as it is started from the Application context.
        MiPushClient.notificationClicked(app, "{\"tag\":\"t\"}");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aRefusedRegistrationIsTriedTenTimesThenGivenUp() {
        // Every registration for this user is refused with code 500. The count must reach ten and
        // still be ten after another second of the main looper.
        StandIns.answer("https://push.service.example/push/v1/a/a/3001/registry", "{\"code\":500,\"message\":\"busy\"}");
        ShadowBuild.setManufacturer("Xiaomi");
        AbstractAllPush.init(app, "YOUR_APP_ID", "YOUR_APP_ID", false);
        ShadowLooper.idleMainLooper();
        AbstractAllPush.initUser(app, "3001", "0");
        StandIns.waitFor("ten tries", () -> registrations("3001", 2) == 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(10, registrations("3001", 2));
    }
}
