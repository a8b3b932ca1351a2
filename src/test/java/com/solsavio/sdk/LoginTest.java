/*
 * Drives the platform's account dialogs as a player would, under Robolectric. GameTestSupport
 * starts the backend and the game, GrConnectSDK's sdkLogin opens the dialogs, and the helpers
 * shown, type and click find and operate views by resource id name. Each flow ends by waiting on
 * the callbacks list for an onLoginResult entry with the account name. Some tests also check the
 * backend's recorded requests or the AccountEndpoints state. The backend starts before and stops
 * after every test. The game starts inside each test, so settings such as mobileRegState can be
 * changed before its init reads them.
 */
package com.solsavio.sdk;

import android.view.ViewGroup;
import android.widget.ListView;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.text;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.view;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsavio.gamesdk.dialog.GrPhoneRegisterDialog;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.dialog.GrForgetPwdDialog;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrRegisterAgreementDialog;
import com.solsavio.sdk.dialog.GrRegisterDialog;
import com.solsavio.sdk.dialog.GrSetPwdDialog;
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

/** GR platform login, registration and passwords: from the game's sdkLogin to its onLoginResult. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer backend;
    private AccountEndpoints accounts;
    private Activity game;

    @Before
    public void startBackend() throws Exception {
        backend = GameTestSupport.startBackend();
        // The account store that tests seed with addAccount, read generated accounts from, and ask
        // for sent SMS codes with codeFor.
        accounts = backend.accounts;
    }

    /** Starts the game, whose init reads the registration ways the stand-in offers. */
    private void startGame() {
        game = GameTestSupport.startGame().get();
        GameTestSupport.waitForInit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPasswordThenLogsIn() {
        startGame();
        // The account has to exist on the backend before the login dialog sends its request.
        accounts.addAccount("player01", "secret1", null);
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);

        // the back key offers to quit the game
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        click(shown(GrExitDialog.class), "gr_exit_cencal");

        type(login, "gr_account_login_account", "player01");
        click(login, "gr_cbox_showpwd"); // agree
        click(login, "gr_account_login_log");
        // The empty password is refused locally with a toast, and no request is sent.
        assertEquals(string("gr_password_null"), ShadowToast.getTextOfLatestToast());

        type(login, "gr_account_login_password", "wrong12");
        click(login, "gr_account_login_log");
        // The wrong-password toast appears only after the backend's reply, so it is polled. The
        // dialog must stay open and no login result may reach the game.
        waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isShowing());
        assertFalse(callbacks().toString().contains("onLoginResult"));

        type(login, "gr_account_login_password", "secret1");
        click(login, "gr_account_login_log");
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:player01"));
        assertFalse(login.isShowing());
        // Two login requests were sent: the wrong password and the right one. The empty-password
        // attempt is not counted because it was stopped before any request.
        assertEquals(2, backend.requests("/user/sdk_passport.php", "login").size());

        // the account is remembered: the next login needs no dialog
        GrConnectSDK.getInstance().sdkLogin(game);
        // The count rises from 1 to 2; the earlier result already in the list is not a new login.
        waitFor("login again", () -> Collections.frequency(callbacks(), "onLoginResult:10001:player01") == 2);

        // after a logout the history drop-down offers the earlier account
        GrConnectSDK.getInstance().sdkLogout(game);
        waitFor("logout", () -> callbacks().contains("onLogoutResult:-981"));
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog again = shown(GrLoginDialog.class);
        // The field is emptied first, so that picking from the history is what fills it again, as
        // checked below.
        type(again, "gr_account_login_account", "");
        click(again, "gr_account_login_more");
        // The drop-down is the latest popup window, and its content view is the ListView. Each
        // row's first child is the account's TextView.
        ListView history = (ListView) shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
        TextView account = (TextView) ((ViewGroup) history.getAdapter().getView(0, null, history)).getChildAt(0);
        assertEquals("player01", account.getText().toString());
        account.performClick();
        assertEquals("player01", text(again, "gr_account_login_account"));
        click(again, "gr_account_login_log");
        // The third onLoginResult for the same account proves the history entry led to a real
        // login.
        waitFor("login from history", () -> Collections.frequency(callbacks(), "onLoginResult:10001:player01") == 3);
    }

    @Test
    public void registerNeedsTheAgreementThenLogsIn() {
        // Set before startGame because the game's init reads it. With 0, the login dialog shows
        // gr_reg_layout, as the next line checks.
        backend.mobileRegState = 0;
        startGame();
        GrConnectSDK.getInstance().sdkLogin(game);
        assertEquals(View.VISIBLE, view(shown(GrLoginDialog.class), "gr_reg_layout").getVisibility());
        click(shown(GrLoginDialog.class), "gr_account_login_reg");
        GrRegisterDialog register = shown(GrRegisterDialog.class);
        type(register, "gr_account_register_account_dialog", "newplayer");
        type(register, "gr_account_register_password_dialog", "pass123");
        click(register, "gr_account_register_log_dialog");
        // Registering with the agreement box unchecked is refused with this toast.
        assertEquals(string("gr_user_agreement_right"), ShadowToast.getTextOfLatestToast());

        // read the user agreement to its end and agree
        clickLink(register, "gr_tv_register_agreement", 0);
        GrRegisterAgreementDialog agreement = shown(GrRegisterAgreementDialog.class);
        WebView page = (WebView) view(agreement, "gr_webview_register_agreement");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(backend.baseUrl() + "/user_protocol.php?"));
        // Fires the page-loaded callbacks and reloads the same URL. Idling the main looper then
        // runs what they posted, before the scroll enables the confirm button.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        page.loadUrl(shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        page.scrollTo(0, 1);
        assertTrue(view(agreement, "gr_agreement_register_confirm").isEnabled());
        click(agreement, "gr_agreement_register_confirm");
        assertFalse(agreement.isShowing());
        // Confirming the agreement ticks the register dialog's agreement box for the player.
        assertTrue(((CheckBox) view(register, "gr_cbox_register_agreement")).isChecked());

        click(register, "gr_account_register_log_dialog");
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:newplayer"));
        // Exactly one reg request was sent: the attempt refused for the agreement never reached
        // the backend.
        assertEquals(1, backend.requests("/user/sdk_passport.php", "reg").size());
    }

    @Test
    public void oneClickRegisterFillsAGeneratedAccountAndLogsIn() {
        backend.mobileRegState = 0;
        startGame();
        GrConnectSDK.getInstance().sdkLogin(game);
        assertEquals(View.VISIBLE, view(shown(GrLoginDialog.class), "gr_reg_layout").getVisibility());
        click(shown(GrLoginDialog.class), "gr_account_login_fastreg");
        GrRegisterDialog register = shown(GrRegisterDialog.class);
        // The account is generated on the backend, so the map fills asynchronously. It was empty
        // before, so its only key is the generated name.
        waitFor("generated account", () -> !accounts.accounts.isEmpty());
        String name = accounts.accounts.keySet().iterator().next();
        waitFor("account filled in", () -> name.equals(text(register, "gr_account_register_account_dialog")));
        // The password filled in must equal the one the backend stored for the generated account.
        assertEquals(accounts.accounts.get(name).password, text(register, "gr_account_register_password_dialog"));
        assertEquals(string("gr_save_account_to_phone"), ShadowToast.getTextOfLatestToast()); // screenshot saved

        // Unlike the normal register path, here the agreement box is ticked directly.
        click(register, "gr_cbox_register_agreement");
        click(register, "gr_account_register_log_dialog");
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:" + name));
    }

    @Test
    public void phoneRegisterCancelledThenDone() {
        startGame();
        GrConnectSDK.getInstance().sdkLogin(game);
        click(shown(GrLoginDialog.class), "gr_account_reg_phone");
        GrPhoneRegisterDialog phone = shown(GrPhoneRegisterDialog.class);
        // A full DOWN and UP back-key pair both closes the phone dialog and reports onLoginCancel.
        // The login dialog under it stays shown, as the next click relies on.
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(callbacks().contains("onLoginCancel"));
        assertFalse(phone.isShowing());

        click(shown(GrLoginDialog.class), "gr_account_reg_phone");
        phone = shown(GrPhoneRegisterDialog.class);
        type(phone, "gr_register_phone_dialog", "13900000001");
        click(phone, "gr_getcode_register_dialog");
        // codeFor stays null until the SMS request reaches the backend.
        waitFor("sms code", () -> accounts.codeFor("13900000001") != null);
        type(phone, "gr_code_register_dialog", accounts.codeFor("13900000001"));
        type(phone, "gr_register_pwd_dialog", "phone123");
        click(phone, "gr_cbox_register_agreement");
        click(phone, "gr_account_register_log_dialog");
        // For a phone registration, the account name in the callback is the phone number itself.
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:13900000001"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenLogsIn() {
        startGame();
        // The reset needs the account and the phone it is bound to, so both are seeded and typed.
        accounts.addAccount("player02", "oldpass1", "13800000002");
        GrConnectSDK.getInstance().sdkLogin(game);
        click(shown(GrLoginDialog.class), "gr_login_forget_password");
        GrForgetPwdDialog forget = shown(GrForgetPwdDialog.class);
        type(forget, "gr_forgetpwd_account_dialog", "player02");
        type(forget, "gr_forgetpwd_phone_dialog", "13800000002");
        click(forget, "gr_getcode_forgetpwd_dialog");
        // The code only exists once the request is handled, so the sent toast is awaited before
        // codeFor is read.
        waitFor("sms code", () -> string("gr_sended_phone_code").equals(ShadowToast.getTextOfLatestToast()));
        type(forget, "gr_code_forgetpwd_dialog", accounts.codeFor("13800000002"));
        click(forget, "gr_account_forgetpwd_log_dialog");

        // A correct code replaces the forget dialog with GrSetPwdDialog, where the new password is
        // typed twice.
        GrSetPwdDialog setPwd = shown(GrSetPwdDialog.class);
        type(setPwd, "gr_setpwd_account_dialog", "newpass1");
        type(setPwd, "gr_setpwd_password_dialog", "newpass1");
        click(setPwd, "gr_setpwd_log_dialog");
        waitFor("reset", () -> !setPwd.isShowing());

        // After the reset the login dialog is shown again, and only the new password is used.
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_account_login_account", "player02");
        type(login, "gr_account_login_password", "newpass1");
        click(login, "gr_cbox_showpwd");
        click(login, "gr_account_login_log");
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:player02"));
    }

    /** Clicks the n-th link of a text, as a tap on it does. */
    private static void clickLink(Dialog dialog, String id, int n) {
        TextView text = (TextView) view(dialog, id);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[n].onClick(text);
    }
}
