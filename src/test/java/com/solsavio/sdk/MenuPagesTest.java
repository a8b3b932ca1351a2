/*
 * Tests each page of the float menu after a real login through the login dialog. Before each test,
 * the backend and game start and the SDK init is awaited. Each test then seeds accounts and
 * MenuPagesEndpoints content, logs in with logIn, opens the menu with openMenu and checks three
 * things: what the pages show, what they send back, and which intents or web pages they open. The
 * list and claim helpers work on notice and gift rows through their adapters. fetch reads a page
 * body straight from the backend over HTTP, and md5 recomputes the red packet signature. After
 * each test the float view is destroyed before the backend stops.
 */
package com.solsavio.sdk;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.id;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.text;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solsavio.gamesdk.dialog.GrPhoneRegisterDialog;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.LoginReturn;
import com.solsavio.sdk.bean.MsgBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrBindPhoneGiftTipsDialog;
import com.solsavio.sdk.dialog.GrBindingPhoneDialog;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.dialog.GrGetGiftCodeDialog;
import com.solsavio.sdk.dialog.GrGiftDialog;
import com.solsavio.sdk.dialog.GrKeFuDialog;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrMiniGameDialog;
import com.solsavio.sdk.dialog.GrMsgDetailDialog;
import com.solsavio.sdk.dialog.GrMsgDialog;
import com.solsavio.sdk.dialog.GrOnlineServiceDialog;
import com.solsavio.sdk.dialog.GrRedPacketDialog;
import com.solsavio.sdk.floatView.GrFloatView;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.stubs.AccountEndpoints;
import com.solsavio.stubs.BackendServer;
import com.solsavio.stubs.MenuPagesEndpoints;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The float menu's pages after a GR login: notices, gifts, customer service, red packet and mini game. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {

    /**
     * Path under which account and page requests are recorded, used to look them up by action.
     */
    private static final String PASSPORT = "/user/sdk_passport.php";

    private BackendServer backend;
    private AccountEndpoints accounts;
    /**
     * Holds the notices and gifts the pages list, and the read marks they send back.
     */
    private MenuPagesEndpoints pages;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        backend = GameTestSupport.startBackend();
        accounts = backend.accounts;
        pages = backend.menu;
        game = GameTestSupport.startGame().get();
        GameTestSupport.waitForInit();
    }

    @After
    public void stopBackend() {
        GrFloatView.getInstance().onDestroyFloatView(); // stops its shrink timer
        backend.stop();
    }

    @Test
    public void noticeListedOpenedAndMarkedRead() {
        // The first notice added gets id 1, as the read key and notice_id below show.
        pages.addNotice("维护公告", "今晚十点停服维护一小时", "2024-05-01");
        accounts.addAccount("player21", "secret1", "13900000021");
        logIn("player21");
        click(openMenu(), "gr_float_menu_msg");
        ListView list = list(shown(GrMsgDialog.class), "gr_listview_fragment_msg", 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("维护公告", text(row, "gr_tv_msg_title"));
        assertEquals("今晚十点停服维护一小时", text(row, "gr_tv_msg_content"));

        // Clicking row 0 opens the detail dialog and sends the notice_read request for that
        // notice.
        list.performItemClick(row, 0, 0);
        GrMsgDetailDialog detail = shown(GrMsgDetailDialog.class);
        assertEquals("今晚十点停服维护一小时", text(detail, "gr_msg_detail"));
        // Read marks are keyed as account name, "#", notice id.
        waitFor("read", () -> pages.read.containsKey("player21#1"));
        assertEquals("1", backend.requests(PASSPORT, "notice_read").get(0).get("notice_id"));

        click(detail, "gr_dialog_title_bar_button_left"); // back to the list, where it shows as read
        ListView again = list(shown(GrMsgDialog.class), "gr_listview_fragment_msg", 1);
        // The read flag comes from the list's reload after going back, so it is polled until the
        // adapter's item reports 1.
        waitFor("read in the list", () -> ((MsgBean.MsgDatas) again.getAdapter().getItem(0)).getIs_read() == 1);
        click(shown(GrMsgDialog.class), "gr_dialog_title_bar_button_right");
    }

    @Test
    public void giftCodeShownAndCopiedAndNoneLeftRefused() {
        // Two gifts get a code each and the third gets none, so row 2 is the one shown as claimed
        // out.
        pages.addGift("新手礼包", "2030-12-31", false, "NEW-0001");
        MenuPagesEndpoints.Gift vip = pages.addGift("VIP礼包", "2030-12-31", false, "VIP-0001");
        pages.addGift("限量礼包", "2030-12-31", false); // none left
        accounts.addAccount("player22", "secret1", "13900000022");
        logIn("player22");
        click(openMenu(), "gr_float_menu_gift");
        ListView list = list(shown(GrGiftDialog.class), "gr_listview_fragment_gift", 3);
        assertEquals("新手礼包", text(list.getAdapter().getView(0, null, list), "gr_tv_gift_name"));
        // getView builds a fresh row for position 2, whose claim button must be disabled with the
        // "已领完" text.
        Button none = list.getAdapter().getView(2, null, list).findViewById(id("gr_btn_getgift"));
        assertEquals("已领完", none.getText().toString());
        assertFalse(none.isEnabled());

        claim(list, 0);
        GrGetGiftCodeDialog code = shown(GrGetGiftCodeDialog.class);
        // The code comes from the backend's reply, so the dialog text is polled.
        waitFor("code", () -> "NEW-0001".equals(text(code, "gr_giftcode")));
        click(code, "gr_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code into the clipboard's primary clip and closes the code dialog.
        assertEquals("NEW-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(code.isShowing());

        // the last VIP code goes to someone else while the list shows it
        click(openMenu(), "gr_float_menu_gift");
        ListView again = list(shown(GrGiftDialog.class), "gr_listview_fragment_gift", 3);
        // The reopened list has already loaded the VIP row with codes left. Emptying them now
        // makes the backend refuse the claim the row still offers.
        vip.codes.clear();
        claim(again, 1);
        waitFor("refusal", () -> "领取失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GrGetGiftCodeDialog);
        // The refusal closes the code dialog it opened instead of leaving it up empty.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // closed, not left without a way out
    }

    @Test
    public void giftNeedingAPhoneBindsItFirstThenShowsTheCode() {
        // The true flag marks this gift as needing a bound phone, and the account is created
        // without one.
        pages.addGift("绑定手机礼包", "2030-12-31", true, "BP-0001");
        accounts.addAccount("player23", "secret1", null);
        logIn("player23");
        // the gift rule is on and the phone unbound: the login offers the gift
        click(shown(GrBindPhoneGiftTipsDialog.class), "gr_iv_bind_phone_gift_tips");
        GrBindingPhoneDialog offered = shown(GrBindingPhoneDialog.class);
        assertEquals(View.VISIBLE, offered.findViewById(id("gr_bindingphone_gift_tips")).getVisibility());
        // The left title button dismisses the offer, so the later claim must ask for the phone
        // itself.
        click(offered, "gr_dialog_title_bar_button_left"); // not now

        click(openMenu(), "gr_float_menu_gift");
        // Claiming with no bound phone opens the bind dialog, not the code dialog.
        claim(list(shown(GrGiftDialog.class), "gr_listview_fragment_gift", 1), 0);
        GrBindingPhoneDialog bind = shown(GrBindingPhoneDialog.class);
        type(bind, "gr_bindingphone_phone_edit", "13900000023");
        click(bind, "gr_bindingphone_phone_Btn");
        waitFor("sms code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, "gr_bindingphone_code_edit", accounts.codeFor("13900000023"));
        click(bind, "gr_bindingphone_code_btn");
        // A successful bind goes straight to the gift code, and the phone is stored on the
        // account.
        GrGetGiftCodeDialog code = shown(GrGetGiftCodeDialog.class);
        waitFor("code", () -> "BP-0001".equals(text(code, "gr_giftcode")));
        assertEquals("13900000023", accounts.accounts.get("player23").phone);
    }

    @Test
    public void customerServiceDialsAndOpensTheServicePage() throws Exception {
        accounts.addAccount("player24", "secret1", "13900000024");
        logIn("player24");
        click(openMenu(), "gr_float_menu_kf");
        GrKeFuDialog kefu = shown(GrKeFuDialog.class);
        assertEquals("4000000000", text(kefu, "gr_kefu_phone_tv_dialog"));
        click(kefu, "gr_kefu_phone_layout_dialog");
        // The tap starts an ACTION_DIAL intent for the number shown, and the test reads it back
        // from the activity.
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(kefu, "gr_kefu_qqonline_layout_dialog");
        // With no app to take it, the online-chat button only shows the gr_install_qq toast.
        assertEquals(string("gr_install_qq"), ShadowToast.getTextOfLatestToast());

        // online service: the page kf.php named, in its own Activity
        click(kefu, "gr_kefu_online_layout_dialog");
        Intent online = shadowOf(game).getNextStartedActivity();
        assertEquals(GrOnlineServiceActivity.class.getName(), online.getComponent().getClassName());
        // Robolectric records the started intent without running it, so the service activity is
        // built from that intent here.
        Activity service = Robolectric.buildActivity(GrOnlineServiceActivity.class, online).setup().get();
        GrOnlineServiceDialog page = shown(GrOnlineServiceDialog.class);
        String url = shadowOf((WebView) page.findViewById(id("gr_webview_online_service"))).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/kf.html", url);
        // fetch proves the loaded address is really served by the backend.
        assertTrue(fetch(url).contains("在线客服"));

        // a photo whose copy can't be made still answers the page's file input, with nothing
        WebView web = page.findViewById(id("gr_webview_online_service"));
        // Single-slot array so the callback lambda can hand back its result.
        Uri[][] picked = new Uri[1][];
        // Opening the file chooser makes the service activity start a picker for a result, which
        // the next statement answers with the photo's URI.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        File photo = new File(game.getCacheDir(), "IMG_0001");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        shadowOf(service).receiveResult(shadowOf(service).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // An empty array, not null, is what the page's file input receives.
        assertEquals(0, picked[0].length);
        // a link to an app the phone lacks leaves the page open
        shadowOf(game.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqwpa://im/chat?uin=10001"));
        assertTrue(page.isShowing());
        click(page, "gr_online_close_btn");
        // Closing the page finishes its activity, which may not happen at once, so it is polled.
        waitFor("service page closed", service::isFinishing);
        click(kefu, "gr_dialog_title_bar_button_right");
    }

    @Test
    public void redPacketPageIsSignedAndClosesItselfAndMiniGameOpens() throws Exception {
        String redPacketUrl = backend.baseUrl() + "/red_packet.html";
        // addAccount returns the account. Its redPacketUrl is what the login reply hands to the
        // SDK.
        accounts.addAccount("player25", "secret1", "13900000025").redPacketUrl = redPacketUrl;
        logIn("player25");
        assertTrue(SPUtil.getBoolValue("gr_is_red_packet")); // switched on by the login reply
        GrFloatMenuDialog menu = openMenu();
        assertEquals(View.VISIBLE, menu.findViewById(id("solsavio_float_menu_red_packet")).getVisibility());
        click(menu, "solsavio_float_menu_red_packet");
        GrRedPacketDialog redPacket = shown(GrRedPacketDialog.class);
        WebView web = redPacket.findViewById(id("solsavio_webview_online_service"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(redPacketUrl + "?game_id=1001&"));
        Uri page = Uri.parse(url);
        LoginReturn session = GrBaseInfo.getInstance().getSessionObj();
        assertEquals(session.getUid(), page.getQueryParameter("uid"));
        assertEquals(session.getSessionid(), page.getQueryParameter("sessionid"));
        // The signature is the MD5 of app key, time, uid, game id 1001, server_id, role_id, level
        // and zhuansheng_lv, in that order. With time 100, uid 7, s1, r1, 5 and 0, the input is
        // "example_app_key10071001s1r150". A missing parameter would add "null".
        String signed = "example_app_key" + page.getQueryParameter("time") + session.getUid() + "1001";
        for (String name : new String[] {"server_id", "role_id", "level", "zhuansheng_lv"}) {
            signed += page.getQueryParameter(name);
        }
        assertEquals(md5(signed), page.getQueryParameter("sign"));

        // a link to an app the phone lacks leaves the page open
        shadowOf(game.getApplication()).checkActivities(true);
        // Another app-specific scheme with no handler: the link is taken over and the dialog stays
        // up.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/business/?t=abc"));
        assertTrue(redPacket.isShowing());

        // the page's close button calls the bridge
        assertTrue(fetch(url).contains("AndroidCallBack.grClose()"));
        Object bridge = shadowOf(web).getJavascriptInterface("AndroidCallBack");
        // getMethod finds grClose as a public method. setAccessible lets invoke call it even if
        // the bridge's class itself is not public.
        Method close = bridge.getClass().getMethod("grClose");
        close.setAccessible(true);
        close.invoke(bridge);
        // The close may be posted rather than run at once, so it is polled.
        waitFor("red packet closed", () -> !redPacket.isShowing());

        // The same menu instance, opened earlier, is still used for the mini game.
        click(menu, "solsavio_float_menu_mini_game");
        GrMiniGameDialog miniGame = shown(GrMiniGameDialog.class);
        assertEquals(backend.baseUrl() + "/xyx.html",
                shadowOf((WebView) miniGame.findViewById(id("solsavio_webview_mini_game"))).getLastLoadedUrl());
        click(miniGame, "solsavio_mini_game_close_btn");
    }

    @Test
    public void redPacketPageFollowsTheAccountAndCarriesTheEnteredRole() {
        String pageA = backend.baseUrl() + "/red_packet.html";
        String pageB = backend.baseUrl() + "/red_packet_b.html";
        accounts.addAccount("erin01", "secret1", "13900000026").redPacketUrl = pageA;
        accounts.addAccount("fred02", "secret1", "13900000027").redPacketUrl = pageB;
        logIn("erin01");
        click(openMenu(), "solsavio_float_menu_red_packet");
        // The first account's login must have set its own page.
        assertTrue(redPacketPage().toString().startsWith(pageA + "?"));
        click(shown(GrRedPacketDialog.class), "solsavio_solsavio_dialog_title_bar_button_close");
        // One logout so far; the counter in logOut is cumulative.
        logOut(1);

        logIn("fred02");
        // This role is submitted after the second login. Its role id and server id must appear in
        // that account's page address.
        GrUserExtraData role = new GrUserExtraData();
        role.setDataType(3);
        role.setRoleID("r77");
        role.setRoleName("Fred");
        role.setRoleLevel("30");
        role.setServerID("s5");
        role.setServerName("Server 5");
        GrConnectSDK.getInstance().submitExtendData(game, role);
        click(openMenu(), "solsavio_float_menu_red_packet");
        Uri page = redPacketPage();
        assertTrue(page.toString().startsWith(pageB + "?"));
        // The uid follows the account now logged in, not the one from the first session.
        assertEquals("" + accounts.accounts.get("fred02").id, page.getQueryParameter("uid"));
        assertEquals("r77", page.getQueryParameter("role_id"));
        assertEquals("s5", page.getQueryParameter("server_id"));
        click(shown(GrRedPacketDialog.class), "solsavio_solsavio_dialog_title_bar_button_close");
        // Second logout, so the running count is 2.
        logOut(2);

        // an account registered by phone has no red packet: its login right after the registration turns the switch off
        GrConnectSDK.getInstance().sdkLogin(game);
        click(shown(GrLoginDialog.class), "gr_account_reg_phone");
        GrPhoneRegisterDialog phone = shown(GrPhoneRegisterDialog.class);
        type(phone, "gr_register_phone_dialog", "13900000028");
        click(phone, "gr_getcode_register_dialog");
        waitFor("sms code", () -> accounts.codeFor("13900000028") != null);
        type(phone, "gr_code_register_dialog", accounts.codeFor("13900000028"));
        type(phone, "gr_register_pwd_dialog", "phone123");
        click(phone, "gr_cbox_register_agreement");
        click(phone, "gr_account_register_log_dialog");
        // Any result code counts; only the account name, which here is the phone number, has to
        // match.
        waitFor("login", () -> callbacks().stream().anyMatch(c -> c.endsWith(":13900000028")));
        assertFalse(SPUtil.getBoolValue("gr_is_red_packet"));
    }

    /** The address the red-packet dialog loaded. */
    private Uri redPacketPage() {
        // Reads the URL the red-packet dialog's WebView loaded last.
        WebView web = shown(GrRedPacketDialog.class).findViewById(id("solsavio_webview_online_service"));
        return Uri.parse(shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Waits until the logout callback has appeared exactly times times, so callers pass a running
     * total. A count the list never reaches keeps waitFor waiting.
     */
    private void logOut(int times) {
        GrConnectSDK.getInstance().sdkLogout(game);
        waitFor("logout", () -> Collections.frequency(callbacks(), "onLogoutResult:-981") == times);
    }

    /** Logs in through the login dialog (a first login of the account). */
    private void logIn(String name) {
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);
        type(login, "gr_account_login_account", name);
        type(login, "gr_account_login_password", "secret1");
        // Clicking toggles the box, so it is clicked only when unchecked. A box already checked
        // would otherwise be turned off.
        if (!((CheckBox) login.findViewById(id("gr_cbox_showpwd"))).isChecked()) {
            click(login, "gr_cbox_showpwd"); // agree
        }
        click(login, "gr_account_login_log");
        // Accepts any onLoginResult code, as long as the entry ends with this account's name.
        waitFor("login", () -> callbacks().stream().anyMatch(c -> c.startsWith("onLoginResult:") && c.endsWith(":" + name)));
    }

    /** The float menu, as the floating button opens it. */
    private GrFloatMenuDialog openMenu() {
        // The instance is returned so later clicks and assertions work on the dialog actually
        // shown.
        GrFloatMenuDialog menu = GrFloatMenuDialog.getInstance(game);
        menu.show();
        return menu;
    }

    /** A dialog's list once the stand-in's answer filled it with n rows. */
    private ListView list(Dialog dialog, String id, int n) {
        // A one-slot array lets the polled lambda store the view it found. The wait ends only when
        // the view exists, its adapter is set and it holds exactly n rows.
        ListView[] list = new ListView[1];
        waitFor(id, () -> (list[0] = dialog.findViewById(id(id))) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getCount() == n);
        return list[0];
    }

    /** Taps the claim button of a gift row. */
    private void claim(ListView list, int row) {
        // getView with a null convertView builds a new row rather than the one on screen. Clicking
        // its button still runs the claim.
        list.getAdapter().getView(row, null, list).findViewById(id("gr_btn_getgift")).performClick();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner all = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter makes the whole stream one token. An empty body makes next()
            // throw NoSuchElementException.
            return all.useDelimiter("\\A").next();
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest positive. "%032x" pads to 32 hex digits, so a digest starting
        // with byte 0x0f still begins "0f".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
