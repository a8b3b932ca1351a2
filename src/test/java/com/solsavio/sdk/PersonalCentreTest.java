/*
 * Covers what a logged-in player reaches from the floating button: docking, shrinking and the
 * saved place, the float menu and the personal-centre dialog. It also covers the centre's
 * sub-dialogs for phone binding, real-name entry and password change, and logging out from the
 * centre or from the game. Setup starts the backend and game and waits for init; each test adds
 * its own account and logs in through logIn, whose count must match how many success callbacks for
 * that name exist so far. The touch helpers build MotionEvents at raw screen points, shift them
 * into the view's frame and idle the main looper after each one. Teardown destroys the float view
 * before stopping the backend.
 */
package com.solsavio.sdk;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.id;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.text;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.view;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrBindingPhoneDialog;
import com.solsavio.sdk.dialog.GrChangePwdDialog;
import com.solsavio.sdk.dialog.GrFcmDialog;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.dialog.GrHomeDialog;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrTipDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.Util;
import com.solsavio.stubs.AccountEndpoints;
import com.solsavio.stubs.BackendServer;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After a GR login: the floating button, its menu, the personal centre and its sub-dialogs, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * Account endpoint whose requests are searched for the setFcm action in the real-name test.
     */
    private static final String PASSPORT = "/user/sdk_passport.php";

    private BackendServer backend;
    /**
     * Account endpoints of the backend; tests add accounts, read issued SMS codes and inspect
     * stored accounts and sessions through it.
     */
    private AccountEndpoints accounts;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        backend = GameTestSupport.startBackend();
        accounts = backend.accounts;
        game = GameTestSupport.startGame().get();
        GameTestSupport.waitForInit();
    }

    @After
    public void stopBackend() {
        GrFloatView.getInstance().onDestroyFloatView(); // stops its shrink timer
        backend.stop();
    }

    @Test
    public void floatButtonDocksShrinksAndKeepsItsPlace() {
        accounts.addAccount("player11", "secret1", "13900000011");
        // First login of player11, so one success callback is awaited.
        logIn("player11", "secret1", 1);
        GrFloatView floatView = GrFloatView.getInstance();
        assertTrue(floatView.isShowing());
        // The button view inside the float view; it is the view that gets the touches and whose
        // screen place is checked.
        View button = floatView.getContentView().findViewById(id("img_floatwindows"));
        click(tapFloat(), "gr_dialog_title_bar_button_right"); // the menu opens and closes

        // dragged past the middle, it docks to the right edge; the place is kept in pixels
        int width = game.getResources().getDisplayMetrics().widthPixels;
        int height = game.getResources().getDisplayMetrics().heightPixels;
        // Three quarters of the width is past the middle.
        drag(button, width * 3 / 4, height / 2);
        // The docked x is the width minus the button's height; with a 480-pixel screen and a
        // 60-pixel button that is 420.
        int docked = width - button.getHeight();
        assertEquals(docked, screenX(button));
        // The place is stored as "x|y" in pixels, split on an escaped pipe because split takes a
        // regex.
        String[] saved = SPUtil.getString("solsavio_float_location").split("\\|");
        assertEquals(docked, Integer.parseInt(saved[0]));
        // getFloatPosition returns the place as rounded percentages: x 420 on a 480 width is 87.5,
        // which rounds to 88.
        int[] percent = Util.getFloatPosition(game);
        assertEquals(Math.round(docked * 100f / width), percent[0]);
        assertEquals(Math.round(Integer.parseInt(saved[1]) * 100f / height), percent[1]);

        // after about 3 s it shrinks half behind the edge
        int shrunk = width - button.getWidth() * 80 / 162;
        // waitFor keeps the looper running until the shrink timer has moved the button.
        waitFor("shrunk", () -> screenX(button) == shrunk);

        // the next login shows it at the kept place
        GrConnectSDK.getInstance().sdkLogin(game);
        // Second login of player11, so two success callbacks must be in the list.
        waitFor("login again", () -> Collections.frequency(callbacks(), "onLoginResult:10001:player11") == 2);
        // Lets the float view be laid out at its restored place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View again = GrFloatView.getInstance().getContentView().findViewById(id("img_floatwindows"));
        // The place comes back from percentages with integer division, so 88% of 480 gives 422,
        // not the 420 saved in pixels.
        assertEquals(percent[0] * width / 100, screenX(again));
        assertEquals(percent[1] * height / 100, screenY(again));
    }

    @Test
    public void centreFromTheMenuShowsStatesAndChangesThePassword() {
        accounts.addAccount("player12", "secret1", null);
        logIn("player12", "secret1", 1);
        click(tapFloat(), "gr_float_menu_homepage");
        GrHomeDialog home = shown(GrHomeDialog.class);
        assertEquals("player12", text(home, "gr_current_account"));
        // An account added without a phone shows the unbound status and, below, the binding tip.
        assertEquals("未绑定", text(home, "gr_personal_center_changebindphone_status"));
        assertEquals("未认证", text(home, "gr_personal_center_fcm_status"));
        click(shown(GrTipDialog.class), "gr_tip_dialogfragment_cancel_btn"); // the phone is not bound

        click(home, "gr_personal_center_changepwd_layout");
        GrChangePwdDialog change = shown(GrChangePwdDialog.class);
        // A wrong old password is refused by the backend with a toast.
        type(change, "gr_changepwd_old_pwd", "wrong11");
        type(change, "gr_changepwd_new_pwd", "newpass1");
        type(change, "gr_changepwd_confirm_pwd", "newpass1");
        click(change, "gr_changepwd_confirm_btn");
        waitFor("refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open so the player can retry.
        assertTrue(change.isShowing());

        // Only the old-password field changes; the new and confirm fields keep newpass1.
        type(change, "gr_changepwd_old_pwd", "secret1");
        click(change, "gr_changepwd_confirm_btn");
        waitFor("changed", () -> !change.isShowing());
        assertFalse(SPUtil.getBoolValue("solsavio_login")); // no automatic login with the old password
        // Second login of player12, now with the new password.
        logIn("player12", "newpass1", 2);
    }

    @Test
    public void centreBindsThePhoneFromTheTipAndRegistersTheRealName() {
        accounts.addAccount("player13", "secret1", null);
        logIn("player13", "secret1", 1);
        // Opens the centre directly rather than through the float menu; the unbound phone again
        // brings up the tip.
        GrConnectSDK.getInstance().grShowAccountDialog(game);
        shown(GrHomeDialog.class);
        // Confirming the tip, unlike cancelling it, opens the binding dialog.
        click(shown(GrTipDialog.class), "gr_tip_dialogfragment_confirm_btn");
        GrBindingPhoneDialog bind = shown(GrBindingPhoneDialog.class);
        type(bind, "gr_bindingphone_phone_edit", "13900000013");
        click(bind, "gr_bindingphone_phone_Btn");
        waitFor("sms code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // codeFor reads the code the backend issued for that number, so the test types what the
        // SMS would hold.
        type(bind, "gr_bindingphone_code_edit", accounts.codeFor("13900000013"));
        click(bind, "gr_bindingphone_code_btn");
        waitFor("bound", () -> !bind.isShowing());
        // The backend's record for the account now holds the number, so the binding reached the
        // server and not only the client.
        assertEquals("13900000013", accounts.accounts.get("player13").phone);

        // The centre is opened again, now showing the bound status.
        GrConnectSDK.getInstance().grShowAccountDialog(game);
        GrHomeDialog home = shown(GrHomeDialog.class);
        assertEquals("已绑定", text(home, "gr_personal_center_changebindphone_status"));
        click(home, "gr_personal_center_fcm_layout");
        GrFcmDialog fcm = shown(GrFcmDialog.class);
        type(fcm, "gr_realname_edit", "张三");
        // Only 17 characters, so the client rejects it with the eighteen-digit toast and sends no
        // setFcm request.
        type(fcm, "gr_idCard", "11010519491231002");
        click(fcm, "gr_fcm_confirm_btn");
        assertEquals(string("gr_please_input_eighteen_idcard"), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests(PASSPORT, "setFcm").isEmpty());

        // 18 characters ending in X passes the client check and is sent.
        type(fcm, "gr_idCard", "11010519491231002X");
        click(fcm, "gr_fcm_confirm_btn");
        waitFor("verified", () -> !fcm.isShowing());
        // The control centre reports "1" once the verification succeeds.
        assertEquals("1", GrControlCenter.getInstance().getFcm(game));
        // After the real-name dialog closes, the personal centre is shown again with the verified
        // status.
        assertEquals("已认证", text(shown(GrHomeDialog.class), "gr_personal_center_fcm_status")); // back in the centre
        // The backend's account record holds the realName value the test expects after
        // verification.
        assertEquals(2, accounts.accounts.get("player13").realName);
    }

    @Test
    public void logOutFromTheCentreAndFromTheGameThenLogInAgain() {
        accounts.addAccount("player14", "secret1", "13900000014");
        logIn("player14", "secret1", 1);
        GrConnectSDK.getInstance().grShowAccountDialog(game);
        // Logging out from the centre must report -981 to the game and leave nothing logged in.
        click(shown(GrHomeDialog.class), "gr_logout_account");
        waitFor("logout", () -> callbacks().contains("onLogoutResult:-981"));
        assertLoggedOut();

        // The earlier success callback stays in the list, so this login counts two.
        logIn("player14", "secret1", 2);
        assertTrue(GrFloatView.getInstance().isShowing());
        // Logging out from the game side by sdkLogout must leave the same state as logging out
        // from the centre.
        GrConnectSDK.getInstance().sdkLogout(game);
        waitFor("logout", () -> Collections.frequency(callbacks(), "onLogoutResult:-981") == 2);
        assertLoggedOut();
        // A third login shows that logging in works again after a game-side logout.
        logIn("player14", "secret1", 3);
    }

    private void assertLoggedOut() {
        // Checks both sides: the client's float view, login flag, session object and saved
        // auto-login flag, and below that the backend's session list.
        assertFalse(GrFloatView.getInstance().isShowing());
        assertFalse(GrControlCenter.getInstance().isLogin());
        assertNull(GrBaseInfo.getInstance().getSessionObj());
        assertFalse(SPUtil.getBoolValue("solsavio_login"));
        assertTrue(accounts.sessions.isEmpty());
    }

    /** Logs in through the login dialog; this is the n-th login of the account. */
    private void logIn(String name, String password, int n) {
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_account_login_account", name);
        type(login, "gr_account_login_password", password);
        // Clicks only when unticked, since each click toggles the box; this keeps logIn usable for
        // later logins in the same test.
        if (!((CheckBox) view(login, "gr_cbox_showpwd")).isChecked()) {
            click(login, "gr_cbox_showpwd"); // agree
        }
        click(login, "gr_account_login_log");
        // n counts every success callback for this name since the test began, so callers pass 1
        // for the first login, 2 for the second, and so on.
        waitFor("login", () -> Collections.frequency(callbacks(), "onLoginResult:10001:" + name) == n);
    }

    /** Taps the floating button until its menu shows (a first tap on a shrunk button only restores it). */
    private GrFloatMenuDialog tapFloat() {
        View button = GrFloatView.getInstance().getContentView().findViewById(id("img_floatwindows"));
        // The centre is recomputed on each try because a shrunk button moves when the first tap
        // restores it.
        waitFor("menu", () -> {
            int x = screenX(button) + button.getWidth() / 2;
            int y = screenY(button) + button.getHeight() / 2;
            touch(button, MotionEvent.ACTION_DOWN, x, y);
            touch(button, MotionEvent.ACTION_UP, x, y);
            // Each try is a full down-up pair; waitFor repeats it until the menu is showing.
            return GrFloatMenuDialog.getInstance(game).isShowing();
        });
        return GrFloatMenuDialog.getInstance(game);
    }

    /** Drags a view by its centre to a point of the screen, frame by frame. */
    private static void drag(View view, int x, int y) {
        // The drag starts at the view's centre in screen coordinates.
        int startX = screenX(view) + view.getWidth() / 2;
        int startY = screenY(view) + view.getHeight() / 2;
        touch(view, MotionEvent.ACTION_DOWN, startX, startY);
        // One move to the midpoint, then one to the target, so the view sees a drag in two steps
        // before the release.
        touch(view, MotionEvent.ACTION_MOVE, (startX + x) / 2, (startY + y) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** One touch event at a raw screen point, then one frame. */
    private static void touch(View view, int action, int rawX, int rawY) {
        long now = SystemClock.uptimeMillis();
        // Built at the raw screen point with zero meta state; both times are the current uptime.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // Shifts the event into the view's own frame by subtracting its screen place; raw 450 on a
        // view at 420 becomes 30.
        event.setLocation(rawX - screenX(view), rawY - screenY(view));
        view.dispatchTouchEvent(event);
        // Idling after each event runs whatever the touch posted before the next event is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int screenX(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills the array with x then y, so the two helpers differ only in the
        // index they return.
        view.getLocationOnScreen(location);
        return location[0];
    }

    private static int screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
