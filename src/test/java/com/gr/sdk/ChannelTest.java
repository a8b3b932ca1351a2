/*
 * End-to-end Robolectric tests of the channel path. Each test starts a BackendServer with
 * loginPlatform set to "0", launches the game's MainActivity and waits for init, then advances the
 * main looper by one more minute than the previous test did. Tests drive the gamesdk dialogs
 * through the GameTestSupport helpers (shown, type, click) and assert on the callbacks list the
 * game receives, the requests the backend records and the platform's login state. The JVM's
 * default uncaught-exception handler is set aside for the whole class and restored at the end.
 */
package com.gr.sdk;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.payParams;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.view;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.dialog.GrWebReDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.sdk.RoleExitTest;
import com.solsavio.sdk.application.MobilePlatformApplication;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.stubs.BackendServer;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;
import com.velretec.mobile.mzfkw.toutiao.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The channel path: state.php answers the channel, so the Solsavio plug-ins drive the gamesdk platform
 * (its login, pay and exit dialogs) and the game's callbacks get the results.
 * The exit runner turns System.exit of the channel SDK, the exit dialog and Bugly's crash handler into a SecurityException.
 */
@RunWith(RoleExitTest.ExitRunner.class)
@Config(instrumentedPackages = {"com.gr.sdk.control.SolsavioSDK", "com.solsavio.sdk.dialog.GrExitDialog",
        "com.tencent.bugly.proguard.av"})
public class ChannelTest {

    private static Thread.UncaughtExceptionHandler jvmCrashHandler;
    // Static, so it keeps counting across test instances. The Nth test idles for N minutes, which
    // puts every test later in uptime than the one before.
    private static int started;

    private BackendServer backend;
    private ActivityController<MainActivity> controller;
    private Activity game;

    @BeforeClass
    public static void keepCrashHandler() {
        jvmCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared for the run of this class and put back by restoreCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @AfterClass
    public static void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmCrashHandler);
    }

    @Before
    public void startChannelGame() throws Exception {
        backend = GameTestSupport.startBackend();
        // Set before startGame so that the game's first requests already see it.
        backend.loginPlatform = "0";
        controller = GameTestSupport.startGame();
        game = controller.get();
        GameTestSupport.waitForInit();
        // each test runs later in the device's uptime than the last one (the platform ignores repeated calls within 1 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(++started));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void initThenGamesdkLoginRefusesAWrongPasswordThenLogsIn() {
        // Init must have reported 33 and never 34.
        assertTrue(callbacks().contains("onInitUserPluginResult:33"));
        assertFalse(callbacks().contains("onInitUserPluginResult:34"));
        backend.accounts.addAccount("chan01", "secret1", null);
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_account_login_account", "chan01");
        type(login, "gr_account_login_password", "wrong12");
        click(login, "gr_cbox_showpwd"); // agree
        click(login, "gr_account_login_log");
        // A wrong password only shows this toast: the dialog stays open and no login callback
        // arrives.
        waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(callbacks().toString().contains("onLoginResult"));

        // The same dialog is reused, and only the password is retyped.
        type(login, "gr_account_login_password", "secret1");
        click(login, "gr_account_login_log");
        // Callbacks have the form onLoginResult:<code>:<account>.
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:chan01"));
        assertFalse(login.isShowing());
        assertTrue(GrPlatform.newInstance().grIsLogined());
    }

    @Test
    public void roleDataReachesThePlatformThenPayIsPaidOnTheWebPageAndLeftUnpaidInAlipay() {
        login("payer01");
        GrUserExtraData role = new GrUserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerID("s1");
        role.setServerName("Server 1");
        role.setMoneyNum("300");
        GrConnectSDK.getInstance().submitExtendData(game, role);
        // the core's report and the platform's (GrPlatform.grUpData), which also puts the role in the session
        waitFor("role data", () -> backend.requests("/getUserInfo.php", null).size() == 2);
        assertEquals("Hero", GrBaseInfo.getInstance().getSessionObj().getRole_name());

        GameTestSupport.installWeChat();
        click(payDialog(), "solsavio_pay_solsavio_layout_wechat");
        GrWebReDialog page = shown(GrWebReDialog.class);
        // remain_currency equals the role's moneyNum of "300", showing that the submitted role
        // reached the pay request.
        assertEquals("300", backend.requests("/pay/sdk/index.php", "wap_xw").get(0).get("remain_currency"));
        shadowOf((WebView) view(page, "gr_web_recharge")).performSuccessfulPageLoadClientCallbacks();
        // Lets the page's posted work run before the order is marked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The order is marked paid before the page closes, so closing reports -962, the code this
        // test waits on as paid.
        backend.pay.markPaid(backend.pay.last.id);
        click(page, "gr_web_recharge_close");
        waitFor("paid", () -> callbacks().contains("onPayResult:-962"));
        backend.pay.orders.clear(); // the order check 20 s later finds no such order and tells the game nothing more
        // Moves the clock 20 s so the later order check runs against the emptied order list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("later check answered", () -> ShadowLog.getLogsForTag("SolsavioSDK").stream()
                .anyMatch(item -> item.msg.contains("订单不存在")));
        // That later check must not tell the game the order is unpaid.
        assertFalse(callbacks().contains("onPayResult:-961"));

        // A second order through the alipay option must end as -961 with payType sdk_alipay, and
        // -962 must still appear only once.
        click(payDialog(), "solsavio_pay_solsavio_layout_alipay");
        waitFor("unpaid", () -> callbacks().contains("onPayResult:-961"));
        assertEquals("sdk_alipay", backend.pay.last.payType);
        assertEquals(1, Collections.frequency(callbacks(), "onPayResult:-962"));
    }

    @Test
    public void pauseHidesTheFloatButtonResumeShowsItAndLogoutEndsTheSession() {
        login("chan02");
        assertTrue(GrFloatView.getInstance().isShowing());
        controller.pause();
        // Idles so the work posted by pause runs before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, GrFloatView.getInstance().getContentView().getVisibility());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, GrFloatView.getInstance().getContentView().getVisibility());

        GrConnectSDK.getInstance().sdkLogout(game);
        waitFor("logout", () -> callbacks().contains("onLogoutResult:-981"));
        // Logout must send exactly one unlogin request and clear login state in both the platform
        // and the control centre.
        assertEquals(1, backend.requests("/user/sdk_passport.php", "unlogin").size());
        assertFalse(GrPlatform.newInstance().grIsLogined());
        assertFalse(GrControlCenter.getInstance().isLogin());
        assertFalse(GrFloatView.getInstance().isShowing());
    }

    @Test
    public void theRechargePageHidesItsLoadingDialogOnceThePageHasLoaded() {
        // The page gets its URL and the bg extra from the intent, just as the pay flow would start
        // it.
        Intent intent = new Intent(game, GrWebReActivity.class)
                .putExtra("pay_url", backend.baseUrl() + "/pay/sdk/pay.html").putExtra("bg", "wechat");
        Activity page = Robolectric.buildActivity(GrWebReActivity.class, intent).setup().get();
        // The newest dialog after setup is the loading dialog the page shows while it loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the WebView tells its client that the page has loaded
        WebView web = page.findViewById(GameTestSupport.id("gr_web_recharge"));
        // Calls the client's onPageFinished directly with the last loaded URL, in place of a real
        // page load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void exitDialogConfirmTellsTheGameThenExits() {
        GrConnectSDK.getInstance().sdkExit(game);
        GrExitDialog dialog = shown(GrExitDialog.class);
        // The exit runner turns System.exit(0) into a SecurityException with that message.
        // Reaching fail means confirm did not exit.
        try {
            click(dialog, "gr_exit_sure");
            fail("confirm did not exit");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        }
        // The game must have been told before the process exit.
        assertTrue(callbacks().contains("onExit"));
        // The exit must also be reported as an /event.php request with sdk_action_id 48.
        waitFor("exit behaviour", () -> backend.requests("/event.php", null).stream()
                .anyMatch(event -> "48".equals(event.get("sdk_action_id"))));
    }

    @Test
    public void theCrashHandlerThePlatformInstallsWritesTheCrashFile() throws Exception {
        // the crash handler the platform's init installed
        try {
            // The handler is invoked directly on a new, unstarted thread object. The catch below
            // absorbs the exit raised by the handler it chains to.
            MobilePlatformApplication.getApp().uncaughtException(new Thread("game"),
                    new IllegalStateException("channel crash"));
        } catch (SecurityException exit) {
            // the handler it hands the crash on to (Bugly's, when installed first) ends the game
        }

        File[] logs = new File(game.getFilesDir(), "com.solsavio.mobile").listFiles();
        // Exactly one crash_ file must exist, and it must contain the exception message.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().startsWith("crash_"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("channel crash"));
    }

    /** Logs a new account in through the gamesdk login dialog. */
    private void login(String account) {
        // The account is created on the backend first, so the dialog login succeeds with secret1.
        backend.accounts.addAccount(account, "secret1", null);
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_account_login_account", account);
        type(login, "gr_account_login_password", "secret1");
        click(login, "gr_cbox_showpwd");
        click(login, "gr_account_login_log");
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:" + account));
    }

    /** Orders 6 yuan: the stand-in names the channel for pay, so the channel plug-in opens the gamesdk pay dialog. */
    private GrPayDialog payDialog() {
        // Advances 1 s first, so a second pay within one test is not dropped as a repeat within 1
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GrPayParams params = payParams(6);
        GrConnectSDK.getInstance().sdkPay(game, params);
        return shown(GrPayDialog.class);
    }
}
