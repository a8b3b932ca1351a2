/*
 * Starts the SDK with one tracking type and its keys written into the live manifest metadata. Each
 * test then registers a phone account and pays through Alipay, and checks what the tracking
 * library recorded or what its server received, along with backend behaviour reports 49 to 51.
 * start must come first in each test: it writes the settings, re-runs the Application hooks,
 * starts the backend and game, and resets the repeat-call timestamps. restore removes the keys,
 * resets the type and price list, runs the hooks again, stops whichever servers the test made, and
 * puts back the HTTPS socket factory and qilin.server property, so the next test starts from type
 * 0.
 */
package com.gr.sdk.control;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.payParams;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.click;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.elsavia.service.security.SecurityProvider;
import com.gr.sdk.Constant;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.dialog.GrPhoneRegisterDialog;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.Util;
import com.solsavio.stubs.BackendServer;
import com.solsavio.stubs.BaiduActionServer;
import com.solsavio.stubs.GismServer;
import com.solsavio.stubs.QiLinServer;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Conversion tracking on the channel path: the SDK type the settings pick (SOLSAVIO_INIT_SDK_TYPE) is started
 * from the Application's create, and gets the register of a new account at its first login and the paid orders
 * that pass the price and agent filters; the backend gets behaviours 49-51.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: QiLin's Constants takes the qilin.server address once per class loader (QiLinTransTest's is another)
@Config(instrumentedPackages = "com.iqiyi.qilin.trans.common.Constants")
public class TrackingTest {

    private Application app;
    private Bundle metaData;
    /**
     * Every key start wrote, so restore can remove each one.
     */
    private final List<String> keysSet = new ArrayList<String>();
    private BackendServer backend;
    private Activity game;
    private BaiduActionServer baidu;
    private GismServer gism;
    /**
     * The default HTTPS factory, saved only by the Gism test.
     */
    private SSLSocketFactory httpsDefault;
    private QiLinServer qilin;
    /**
     * The earlier qilin.server value, or null when it was unset.
     */
    private String qilinAddress;

    /** Sets the type and its keys as the manifest would, runs the Application's hooks again and starts the channel game. */
    private void start(int type, Object... keys) throws Exception {
        app = RuntimeEnvironment.getApplication();
        metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        metaData.putInt("SOLSAVIO_INIT_SDK_TYPE", type);
        // keys are name and value pairs; an odd count throws at keys[i + 1]. An Integer value goes
        // in with putInt and any other value is cast to String, so ("TOUTIAO_AID", 164001) becomes
        // an int setting.
        for (int i = 0; i < keys.length; i += 2) {
            keysSet.add((String) keys[i]);
            if (keys[i + 1] instanceof Integer) {
                metaData.putInt((String) keys[i], (Integer) keys[i + 1]);
            } else {
                metaData.putString((String) keys[i], (String) keys[i + 1]);
            }
        }
        // The hooks run after the metadata is written, so the chosen type is what gets started.
        GrSDK.getInstance().onAppAttachBaseContext(app, app);
        GrSDK.getInstance().onAppCreate(app);
        backend = GameTestSupport.startBackend();
        backend.loginPlatform = "0";
        game = GameTestSupport.startGame().get();
        GameTestSupport.waitForInit();
        // grLogin and grPay ignore a call within 1 s of the last one, which an earlier test may have made later in its uptime
        ReflectionHelpers.setStaticField(Util.class, "lastDoubleClickTime", 0L);
        ReflectionHelpers.setStaticField(Util.class, "lastFastClickTime", 0L);
    }

    @After
    public void restore() {
        // Clears the Alipay paid flag that pay sets.
        PayTask.setPaid(false);
        if (metaData != null) {
            for (String key : keysSet) {
                metaData.remove(key);
            }
            // An empty price list and type 0, with the hooks run again, so the SDK drops the
            // tracking this test chose.
            metaData.putString("SOLSAVIO_UP_LIMIT_PRICE", "");
            metaData.putInt("SOLSAVIO_INIT_SDK_TYPE", 0);
            GrSDK.getInstance().onAppAttachBaseContext(app, app);
            GrSDK.getInstance().onAppCreate(app);
        }
        if (backend != null) {
            backend.stop();
        }
        if (baidu != null) {
            baidu.stop();
        }
        if (gism != null) {
            gism.stop();
            // The factory is put back only when the Gism test replaced it.
            HttpsURLConnection.setDefaultSSLSocketFactory(httpsDefault);
        }
        if (qilin != null) {
            qilin.stop();
            // Clears the property instead of setting null, since System.setProperty rejects a null
            // value.
            if (qilinAddress == null) {
                System.clearProperty("qilin.server");
            } else {
                System.setProperty("qilin.server", qilinAddress);
            }
        }
    }

    @Test
    public void toutiaoGetsInitRegisterAndPurchaseAndTheBackendBehaviours49To51() throws Exception {
        AppLog.EVENTS.clear();
        start(1, "TOUTIAO_AID", 164001);
        // The library records each call as "name:arguments", so the checks match whole strings.
        assertTrue(AppLog.EVENTS.toString(), AppLog.EVENTS.contains("init:164001,acme"));
        waitFor("behaviour 1 with the AppLog did", () -> backend.requests("/event.php", null).stream()
                .anyMatch(event -> "1".equals(event.get("sdk_action_id")) && "did-164001".equals(event.get("did"))));
        // Behaviour 49 carries the channel type in its ext JSON.
        assertEquals("{\"channel_sdk_type\":1}", behaviour("49").get(0).get("ext"));

        registerAndLogIn("13900000011");
        assertTrue(AppLog.EVENTS.toString(), AppLog.EVENTS.contains("register:Acme游戏-13900000011,true"));
        JSONObject register = new JSONObject(behaviour("50").get(0).get("ext"));
        assertEquals("13900000011", register.getString("register"));

        String order = pay(6);
        // The purchase event carries the order id returned by pay and the price 6.
        assertTrue(AppLog.EVENTS.toString(), AppLog.EVENTS.contains("purchase:" + order + ",true,6"));
        JSONObject paid = new JSONObject(behaviour("51").get(0).get("ext"));
        assertEquals(1, paid.getInt("channel_sdk_type"));
        assertEquals(order, paid.getString("order_id"));
        assertEquals(6, paid.getInt("price"));
        assertTrue(paid.getBoolean("pay"));
    }

    @Test
    public void gdtGetsInitRegisterAddToCartAndPurchase() throws Exception {
        GDTAction.EVENTS.clear();
        start(2, Constant.GDT_USER_ACTION_SET_ID, 1110001, Constant.GDT_APP_SECRET_KEY, "gdt-secret");
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("init:1110001,gdt-secret"));
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("logAction:START_APP"));

        registerAndLogIn("13900000012");
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("register:Acme-13900000012,true"));

        String order = pay(6);
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("addToCart:" + order + ",1"));
        // The amount is 600 for a 6-yuan order, the price times 100.
        assertTrue(GDTAction.EVENTS.toString(), GDTAction.EVENTS.contains("purchase:" + order + ",600,true"));
    }

    @Test
    public void kuaishouGetsInitRegisterAndPurchaseButNotAnOrderAtAFilteredPrice() throws Exception {
        TurboAgent.EVENTS.clear();
        // an empty entry in the price list is skipped; 30 yuan orders are not reported
        start(3, "KUAISHOU_APPID", 90001, "KUAISHOU_APPNAME", "Solsavio", "SOLSAVIO_UP_LIMIT_PRICE", "|30");
        assertTrue(TurboAgent.EVENTS.toString(), TurboAgent.EVENTS.contains("init:90001,Solsavio,0"));

        registerAndLogIn("13900000013");
        assertTrue(TurboAgent.EVENTS.toString(), TurboAgent.EVENTS.contains("register"));

        pay(6);
        assertTrue(TurboAgent.EVENTS.toString(), TurboAgent.EVENTS.contains("pay:6.0"));
        // The second order, at 30, matches the price list, so no pay event is recorded and only
        // the 6-yuan order made a behaviour 51 report.
        pay(30);
        assertFalse(TurboAgent.EVENTS.toString(), TurboAgent.EVENTS.contains("pay:30.0"));
        assertEquals(1, behaviour("51").size());
    }

    @Test
    public void baiduGetsActivationRegisterAndPurchaseAtItsServer() throws Exception {
        baidu = new BaiduActionServer(0);
        // The server's url is passed as BAIDU_ACTION_HOST, so the reports go to it.
        start(4, "appkey_avscan", 12345, "seckey_avscan", "sk", "BAIDU_ACTION_HOST", baidu.url());
        assertEquals("ACTIVATE_APP", baiduAction().getString("action_type"));

        registerAndLogIn("13900000014");
        assertEquals("REGISTER", baiduAction().getString("action_type"));

        pay(6);
        JSONObject purchase = baiduAction();
        assertEquals("PURCHASE", purchase.getString("action_type"));
        // The purchase money is 600 for a price of 6, the price times 100.
        assertEquals(600, purchase.getJSONObject("action_param").getInt("purchase_money"));
    }

    @Test
    public void gismGetsTheOpenRegisterAndPayEventsAtItsServer() throws Exception {
        gism = new GismServer();
        // The current factory is saved before the Gism server's factory replaces it; restore puts
        // it back.
        httpsDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(gism.socketFactory());
        // Granted before start, so the Gism setup can read phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(5, "GISM_APPID", 1001, "GISM_APPNAME", "Solsavio Game", "GISM_TAGENT_HOST", gism.host());
        // Each part ends with a backtick, so "pay_amount=6`" cannot match "pay_amount=60".
        gismUploaded("app_id=1001`", "ev_ac=open`");

        registerAndLogIn("13900000015");
        gismUploaded("ev_ac=register`", "reg_type=mobile`");

        pay(6);
        gismUploaded("ev_ac=pay`", "pay_amount=6`");
    }

    @Test
    public void qilinGetsInitRegisterAndPurchaseAtItsServer() throws Exception {
        qilin = new QiLinServer(0);
        // setProperty returns the earlier value, which restore puts back.
        qilinAddress = System.setProperty("qilin.server", qilin.base());
        // the last character of the QL_APPID setting is dropped
        start(6, "QL_APPID", "ql_app_12");
        // "ql_app_12" without its last character is "ql_app_1", which must appear in the config
        // request and in the active_app upload.
        assertNotNull(qilin.await("/conf", "a=ql_app_1"));
        assertNotNull(qilin.await("/upload", "\"t\":\"active_app\"", "\"a\":\"ql_app_1\""));

        registerAndLogIn("13900000016");
        assertNotNull(qilin.await("/upload", "\"t\":\"register\""));

        pay(6);
        assertNotNull(qilin.await("/upload", "\"t\":\"purchase\""));
    }

    /** The actions of the next report at the Baidu stand-in, decoded (Base64, gunzip). */
    private JSONObject baiduAction() throws Exception {
        // Takes the next recorded request; null means no report came.
        BaiduActionServer.Request request = baidu.next();
        assertNotNull("no report", request);
        assertEquals("/rhine/app/sdk", request.path);
        String data = new JSONObject(request.body).getString("data");
        // The data field is Base64 text holding gzipped JSON; it is decoded, then unzipped.
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until -1, the end of the stream.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        // Decoded as UTF-8 before parsing, then only the actions object is returned.
        return new JSONObject(out.toString("UTF-8")).getJSONObject("actions");
    }

    /** Waits for an upload at the Gism stand-in whose decrypted, unzipped text holds all parts. */
    private void gismUploaded(String... parts) throws Exception {
        // Polls up to 300 times with 50 ms sleeps, about 15 s in all; the sleep sits in the update
        // clause, so it runs after each full pass.
        for (int i = 0; i < 300; i++, Thread.sleep(50)) {
            // Every captured body is decoded on each pass, so an earlier upload that holds all the
            // parts also passes.
            for (byte[] body : gism.bodies) {
                String text = GismServer.decode(body, SecurityProvider.KEY);
                if (Arrays.stream(parts).allMatch(text::contains)) {
                    return;
                }
            }
        }
        fail("not uploaded: " + Arrays.toString(parts));
    }

    /** The behaviour reports (event.php) with an sdk_action_id. */
    private List<BackendServer.Request> behaviour(String id) {
        // Waits until at least one report with this id arrives, then keeps only those with the id,
        // in the order the backend lists them.
        waitFor("behaviour " + id, () -> backend.requests("/event.php", null).stream()
                .anyMatch(event -> id.equals(event.get("sdk_action_id"))));
        List<BackendServer.Request> found = backend.requests("/event.php", null);
        found.removeIf(event -> !id.equals(event.get("sdk_action_id")));
        return found;
    }

    /** Registers a new account by phone in the channel's login dialog; the platform logs it in. */
    private void registerAndLogIn(String phone) {
        // Moves the main looper on by 1 s, so the SDK's 1 s guard against repeated calls does not
        // drop this login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GrConnectSDK.getInstance().sdkLogin(game);
        click(shown(GrLoginDialog.class), "gr_account_reg_phone");
        GrPhoneRegisterDialog register = shown(GrPhoneRegisterDialog.class);
        type(register, "gr_register_phone_dialog", phone);
        click(register, "gr_getcode_register_dialog");
        // The SMS code is read from the backend once it has been generated for this phone.
        waitFor("sms code", () -> backend.accounts.codeFor(phone) != null);
        type(register, "gr_code_register_dialog", backend.accounts.codeFor(phone));
        type(register, "gr_register_pwd_dialog", "phone123");
        click(register, "gr_cbox_register_agreement");
        click(register, "gr_account_register_log_dialog");
        // The expected callback carries id 10001 with the phone as the account name.
        waitFor("login", () -> callbacks().contains("onLoginResult:10001:" + phone));
    }

    /** Sends the role, orders at a price and pays it in the Alipay client; returns the order id. */
    private String pay(int price) {
        GrUserExtraData role = new GrUserExtraData();
        // The role is submitted with data type 3 before the order, so the pay call has a role.
        role.setDataType(3);
        role.setRoleID("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerID("s1");
        role.setServerName("Server 1");
        role.setMoneyNum("300");
        GrConnectSDK.getInstance().submitExtendData(game, role);
        GrPayParams params = payParams(price);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Counts the -962 results seen so far, so a second pay in one test waits for a new one:
        // after one payment the count is 1 and the wait needs 2.
        int paid = Collections.frequency(callbacks(), "onPayResult:-962");
        GrConnectSDK.getInstance().sdkPay(game, params);
        // Set before Alipay is picked, so the payment completes as paid.
        PayTask.setPaid(true);
        click(shown(GrPayDialog.class), "solsavio_pay_solsavio_layout_alipay");
        waitFor("paid", () -> Collections.frequency(callbacks(), "onPayResult:-962") > paid);
        // The id of the last order the backend received, that is, this payment's order.
        return backend.pay.last.id;
    }
}
