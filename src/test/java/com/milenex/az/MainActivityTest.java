/*
 * Robolectric tests that drive MainActivity against the stubbed launcher and channel SDK. setUp
 * resets the SDK's static state, builds and starts the activity, then empties the report list so
 * each test sees only its own SDK calls. Tests play the game's side through launcher.callNative
 * and check three outputs: the replies in launcher.sent, the SDK calls in SFOnlineHelper.reports,
 * and the messages logged under the "Egret Launcher" tag.
 */
package com.milenex.az;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.FrameLayout;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected JSON for a full role message at level 2. Reports are compared as whole strings, so
     * key order and quoting must match exactly.
     */
    private static final String ROLE_JSON = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"2\","
            + "\"zoneId\":\"s1\",\"zoneName\":\"S1\",\"balance\":\"5\",\"vip\":\"1\",\"partyName\":\"Guild\","
            + "\"roleCTime\":\"100\",\"roleLevelMTime\":\"200\"}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NativeLauncher launcher;

    @Before
    public void setUp() {
        // The SDK stub keeps its state in static fields that outlive each test, so sign out and
        // unpaid are set again before the activity is built.
        SFOnlineHelper.signIn(null);
        SFOnlineHelper.setPaid(false);
        // setup() runs create, start and resume, so the game is already launched when a test
        // begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        launcher = activity.launcher;
        // Cleared after setup, so the start-up lifecycle calls don't count; lifecycleReachesTheSdk
        // relies on this, since its list begins at onPause.
        SFOnlineHelper.reports.clear();
    }

    private List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Egret Launcher")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startsTheGameInRootLayout() {
        FrameLayout rootLayout = activity.findViewById(R.id.activity_main).findViewById(R.id.rootLayout);
        // The launcher stub's initViews adds exactly one view, so one child shows the launcher was
        // given this layout.
        assertEquals(1, rootLayout.getChildCount());
        assertEquals(new HashSet<>(Arrays.asList("callNative_login", "callNative_setData", "callNative_pay")),
                launcher.interfaces.keySet());
        assertTrue(launcher.running);

        // A failed runtime request must restart the runtime after a 1000 ms delay: at 999 ms it is
        // still stopped, and at 999 + 1 = 1000 ms it runs.
        launcher.running = false;
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(launcher.running);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(launcher.running);
    }

    @Test
    public void loginAnswersTheGame() {
        // With no user signed in, the stub fails the login, which is answered with "0". After
        // signIn, the answer joins the user id, channel id, token and product code with "|".
        // signOut then triggers the logout reply.
        launcher.callNative("callNative_login", "");
        SFOnlineHelper.signIn(new SFOnlineUser("u1", "p1", "c1", "t1"));
        launcher.callNative("callNative_login", "");
        SFOnlineHelper.signOut();
        assertEquals(Arrays.asList("callJS_login:0", "callJS_login:1|u1|c1|t1|p1", "callJS_login_out:1"),
                launcher.sent);
    }

    @Test
    public void roleReportsReachTheSdk() {
        // Fields are
        // type|roleId|name|level|zoneId|zoneName|balance|vip|party|createTime|levelTime. Type 1
        // gives createrole, 2 gives levelup, 3 gives setRoleData and 4 gives enterServer.
        launcher.callNative("callNative_setData", "1|r1|Hero|1|s1|S1|0|0|||");
        launcher.callNative("callNative_setData", "2|r1|Hero|2|s1|S1|5|1|Guild|100|200");
        launcher.callNative("callNative_setData", "3|r1|Hero|2|s1|S1|5|1|Guild|100|200");
        launcher.callNative("callNative_setData", "4|r1|Hero|2|s1|S1|5|1|Guild|100|200");
        // This message has only nine fields and adds no report: five calls produce four entries.
        launcher.callNative("callNative_setData", "1|r1|Hero|1|s1|S1|0|0|Guild");
        assertEquals(Arrays.asList(
                "setData|createrole|{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"1\",\"zoneId\":\"s1\","
                        + "\"zoneName\":\"S1\",\"balance\":\"0\",\"vip\":\"0\",\"partyName\":\"\",\"roleCTime\":\"\","
                        + "\"roleLevelMTime\":\"\"}",
                "setData|levelup|" + ROLE_JSON,
                "setRoleData|r1|Hero|2|s1|S1",
                "setData|enterServer|" + ROLE_JSON), SFOnlineHelper.reports);
    }

    @Test
    public void payReachesTheSdkAndBadMessagesEndLogged() {
        // The price and product go through unchanged, the count is fixed at 1, and the third field
        // becomes the extra. Because setUp left payments unpaid, the stub fails the order after
        // issuing an order number.
        launcher.callNative("callNative_pay", "600|p1|60|gems");
        assertEquals(Arrays.asList("pay|600|p1|1|60|gems"), SFOnlineHelper.reports);
        assertTrue(logs().contains("————订单创建，发生到服务器"));
        assertTrue(logs().contains("—————支付失败———————"));

        // Both an empty message and a non-numeric price are logged as not entering payment, and
        // neither reaches pay.
        launcher.callNative("callNative_pay", "");
        launcher.callNative("callNative_pay", "abc|p1|1|x");
        assertEquals(1, SFOnlineHelper.reports.size());
        assertEquals(2, logs().stream().filter("————错误，没有进入支付！————"::equals).count());
    }

    @Test
    public void backButtonAsksBeforeExit() {
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出吗？", shadowOf(dialog).getMessage());
        // The negative button only dismisses the dialog. idle() runs the posted dismissal before
        // the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // Each controller step reaches the SDK in order. start() adds no entry because the SDK has
        // no onStart.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"),
                SFOnlineHelper.reports);
    }
}
