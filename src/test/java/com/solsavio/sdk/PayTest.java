/*
 * Drives the payment flow end to end under Robolectric. Each test starts a local backend, adds an
 * account, logs in through the login dialog and submits role data. It then calls sdkPay and checks
 * which pay request reached the backend, which dialog showed and which onPayResult string landed
 * in the game's callback list. Tests set fields on the shared pay endpoints object (wechatWay,
 * refusal, payInfo, refusalPopup, webPayEmpty) before sdkPay to choose the reply. They call
 * markPaid before the client asks for the order state, so that query sees the order as paid. The
 * helpers webPayPage and payDialog open the pay dialog and, for the web case, the recharge page.
 */
package com.solsavio.sdk;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.payParams;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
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
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.gamesdk.dialog.GrInterceptDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.dialog.GrWebReDialog;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.stubs.BackendServer;
import com.solsavio.stubs.PayEndpoints;
import com.swiftfintech.pay.MainApplication;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;
import com.velretec.mobile.mzfkw.toutiao.wxapi.WXEntryActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** GR platform pay: a logged-in game with role data calls sdkPay, picks a pay type and gets onPayResult. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Started in each setup and stopped after each test; its recorded requests are what the
     * assertions read.
     */
    private BackendServer backend;
    /**
     * Pay endpoints of the backend: tests set its reply fields before sdkPay and read last and
     * orders to see what the client ordered.
     */
    private PayEndpoints pay;
    private Activity game;

    @Before
    public void loginAndEnterGame() throws Exception {
        // The backend must be up before the game starts, and the account must exist before the
        // login dialog submits it.
        backend = GameTestSupport.startBackend();
        pay = backend.pay;
        backend.accounts.addAccount("payer01", "secret1", null);
        game = GameTestSupport.startGame().get();
        // Init is awaited before sdkLogin is called, so the login dialog is shown by an
        // initialised SDK.
        GameTestSupport.waitForInit();
        GrConnectSDK.getInstance().sdkLogin(game);
        GrLoginDialog login = shown(GrLoginDialog.class);
        ((TextView) view(login, "gr_account_login_account")).setText("payer01");
        ((TextView) view(login, "gr_account_login_password")).setText("secret1");
        // This single click assumes the box starts unticked; PersonalCentreTest's logIn clicks
        // only when it is unticked.
        click(login, "gr_cbox_showpwd");
        click(login, "gr_account_login_log");
        // Blocks until the success string for payer01 is in the callback list, so the role data
        // below is sent after login has finished.
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:payer01"));

        GrUserExtraData role = new GrUserExtraData();
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerID("s1");
        role.setServerName("Server 1");
        // Role r1 on server s1 is submitted before any test calls sdkPay.
        GrConnectSDK.getInstance().submitExtendData(game, role);
    }

    @After
    public void stopBackend() {
        // JUnit runs this after every test, failed ones included, so no backend is left running
        // into the next test.
        backend.stop();
    }

    @Test
    public void webPayPageReportsThePaidOrderThenTheUnpaidOne() {
        GrWebReDialog page = webPayPage();
        WebView web = (WebView) view(page, "gr_web_recharge");
        // The page must load the URL built from the id of the last order the backend created,
        // which ties the page to this order reply.
        assertEquals(backend.baseUrl() + "/pay/sdk/pay.html?orderid=" + pay.last.id, shadowOf(web).getLastLoadedUrl());
        assertEquals("wap_xw", pay.last.payType);
        // paid_amount is "6" because payDialog always asks payParams(6); index 0 is the first
        // wap_xw request, the order of this page.
        assertEquals("6", backend.requests("/pay/sdk/index.php", "wap_xw").get(0).get("paid_amount"));
        // Marked paid before the close, so the order-state query made on close finds it paid and
        // the game gets -962.
        pay.markPaid(pay.last.id);
        click(page, "gr_web_recharge_close");
        waitFor("paid", () -> callbacks().contains("onPayResult:-962"));
        assertFalse(page.isShowing());

        // A second page for a new order that stays unpaid: its close reports -961.
        click(webPayPage(), "gr_web_recharge_close");
        waitFor("unpaid", () -> callbacks().contains("onPayResult:-961"));
        // The -962 count stays at one, so the second close did not resend the first page's result.
        assertEquals(1, Collections.frequency(callbacks(), "onPayResult:-962"));
        // Two order-state queries in all, one for each page close.
        assertEquals(2, backend.requests("/api/get_order_state.php", null).size());
    }

    @Test
    public void swiftPassMiniProgramAsksTheOrderStateOnReturnFromWeChat() {
        // With this way in the reply, picking WeChat starts a mini program instead of opening the
        // web page.
        pay.wechatWay = "wft_weixin_sdk";
        GameTestSupport.installWeChat();
        click(payDialog(), "solsavio_pay_solsavio_layout_wechat");
        waitFor("mini program started", () -> MainApplication.MINI_PROGRAM_TAG);
        // Building WXEntryActivity plays WeChat returning to the game; the client then asks the
        // order state once and, finding it unpaid, reports -961.
        Robolectric.buildActivity(WXEntryActivity.class).setup(); // WeChat comes back, nothing paid
        waitFor("unpaid", () -> callbacks().contains("onPayResult:-961"));
        assertEquals(1, backend.requests("/api/get_order_state.php", null).size());

        click(payDialog(), "solsavio_pay_solsavio_layout_wechat");
        waitFor("mini program started", () -> MainApplication.MINI_PROGRAM_TAG);
        // This time the order is paid before the return, so the same query finds it paid.
        pay.markPaid(pay.last.id);
        Robolectric.buildActivity(WXEntryActivity.class).setup();
        waitFor("paid", () -> callbacks().contains("onPayResult:-962"));
        assertEquals(2, backend.requests("/api/get_order_state.php", null).size());
        // The second query names the latest order id, so each return asks about the order just
        // placed rather than the first one.
        assertEquals(pay.last.id, backend.requests("/api/get_order_state.php", null).get(1).get("orderid"));
    }

    @Test
    public void qrCodeWithoutWeChatThenCompletedWhenPaid() {
        // WeChat is not installed in this test, so picking WeChat shows the QR-code dialog.
        click(payDialog(), "solsavio_pay_solsavio_layout_wechat");
        GrInterceptDialog qr = shown(GrInterceptDialog.class);
        // The order request carries need_qrcode set to "1" for this case.
        assertEquals("1", backend.requests("/pay/sdk/index.php", "wap_xw").get(0).get("need_qrcode"));
        pay.markPaid(pay.last.id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the player scans and pays
        // The complete button asks the order state; since the order was marked paid, the result is
        // -962 and the QR dialog closes.
        click(qr, "solsavio_pay_code_complete");
        waitFor("paid", () -> callbacks().contains("onPayResult:-962"));
        assertFalse(qr.isShowing());
    }

    @Test
    public void alipayAndUnionPayLeftUnpaidFail() {
        // An unpaid Alipay pick reports -961, and its order is recorded with payType sdk_alipay.
        click(payDialog(), "solsavio_pay_solsavio_layout_alipay");
        waitFor("alipay", () -> callbacks().contains("onPayResult:-961"));
        assertEquals("sdk_alipay", pay.last.payType);

        click(payDialog(), "solsavio_pay_solsavio_layout_upmp");
        // Counts to two because the Alipay -961 is still in the list.
        waitFor("unionpay", () -> Collections.frequency(callbacks(), "onPayResult:-961") == 2);
        assertEquals("sdk_upmp", pay.last.payType);
        assertFalse(callbacks().contains("onPayResult:-962"));
    }

    @Test
    public void refusedOrdersShowNoPayDialog() {
        // With a refusal set, the server's message is toasted instead of a pay dialog showing.
        pay.refusal = "未成年人充值受限";
        GrConnectSDK.getInstance().sdkPay(game, payParams(6));
        waitFor("server refusal", () -> "未成年人充值受限".equals(ShadowToast.getTextOfLatestToast()));

        pay.refusal = null;
        // An amount of 20001 is turned away with an amount-too-large toast.
        GrConnectSDK.getInstance().sdkPay(game, payParams(20001));
        waitFor("over the limit", () -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        // After both calls the backend holds one order.
        assertEquals(1, pay.orders.size());
        // Checks every dialog shown during the test, so neither refusal opened a pay dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof GrPayDialog);
        }
        // Neither refusal sent any onPayResult to the game.
        assertFalse(callbacks().toString().contains("onPayResult"));
    }

    @Test
    public void repliesWithoutOptionalFieldsStillReachThePlayer() {
        // The stored coin info must have its rate read as 10 before the replies below are varied.
        waitFor("coin info stored with its rate", () -> SPUtil.getCoinInfo().getRate() == 10f);

        // Without pay info in the reply, the client shows the network-error string as a toast and
        // no pay dialog.
        pay.payInfo = false;
        GrConnectSDK.getInstance().sdkPay(game, payParams(6));
        waitFor("pay types unread", () -> string("gr_network_error").equals(ShadowToast.getTextOfLatestToast()));

        pay.refusal = "今日充值已达上限";
        // A refusal without the popup flag still reaches the player, as a toast with the server's
        // text.
        pay.refusalPopup = false;
        GrConnectSDK.getInstance().sdkPay(game, payParams(6));
        waitFor("server refusal", () -> "今日充值已达上限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyPayReplyEndsThePayDialog() {
        // The web-pay reply comes back empty.
        pay.webPayEmpty = true;
        GameTestSupport.installWeChat();
        GrPayDialog dialog = payDialog();
        click(dialog, "solsavio_pay_solsavio_layout_wechat");
        // The client toasts a resubmit message.
        waitFor("unread reply", () -> "提交数据失败，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        // The pay dialog is closed rather than left open on the unread reply.
        assertFalse(dialog.isShowing());
    }

    /** Orders 6 yuan and picks WeChat: with WeChat installed the stand-in's weixin_h5 way opens the web pay page. */
    private GrWebReDialog webPayPage() {
        GameTestSupport.installWeChat();
        click(payDialog(), "solsavio_pay_solsavio_layout_wechat");
        GrWebReDialog page = shown(GrWebReDialog.class);
        // Runs the WebView's successful-load callbacks so the page counts as loaded before its
        // close button is used.
        shadowOf((WebView) view(page, "gr_web_recharge")).performSuccessfulPageLoadClientCallbacks();
        // the player spends a moment on the page (a close within 0.5 s counts as a double click)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return page;
    }

    private GrPayDialog payDialog() {
        // Every order in this class asks for 6, which is why
        // webPayPageReportsThePaidOrderThenTheUnpaidOne expects paid_amount "6".
        GrConnectSDK.getInstance().sdkPay(game, payParams(6));
        GrPayDialog dialog = shown(GrPayDialog.class);
        // Fails the test at once if the pay dialog was found but is not showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
