/*
 * Robolectric tests that drive BaiduAction through the init sequence the SDK control uses, and
 * read every upload back from a local BaiduActionServer. setUp points the app's BAIDU_ACTION_HOST
 * meta-data at that server. Each test then calls initBaidu and pulls requests in order with next,
 * which checks the envelope (version, app id, MD5 signature of the data plus the secret) and
 * returns the decoded payload. The tests cover activation once per interval, register and purchase
 * reports, the error log after a failed reply, and identifiers taken from the clipboard, a binder
 * service and the phone-state permission.
 */
package com.baidu.mobads.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.baidu.mobads.action.util.PreferenceStore;
import com.solsavio.stubs.BaiduActionServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/** BaiduAction as SDKControl (SOLSAVIO_INIT_SDK_TYPE 4) calls it, against the loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaiduActionTest {

    private BaiduActionServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BaiduActionServer(0);
        app = RuntimeEnvironment.getApplication();
        // the manifest setting that points the two Baidu addresses at the stand-in
        ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // metaData is null when the manifest declares none, so it must be created before
        // putString.
        if (ai.metaData == null) ai.metaData = new Bundle();
        ai.metaData.putString("BAIDU_ACTION_HOST", server.url());
    }

    @After
    public void tearDown() {
        // Stopped after each test, so every test starts with a fresh server and an empty request
        // queue.
        server.stop();
    }

    /** SDKControl.initBaidu(). */
    private void initBaidu() {
        // The id 12345 and secret "sk" are exactly what next() checks: body.id must be 12345 and
        // sign must equal md5(data + "sk").
        BaiduAction.init(app, 12345, "sk");
        // An interval of 7 is stored as milliseconds: 7 × 86,400,000 = 604,800,000, which the
        // activation test asserts.
        BaiduAction.setActivateInterval(app, 7);
        BaiduAction.setPrintLog(true);
        BaiduAction.setPrivacyStatus(1);
    }

    /** Next request at the stand-in: checks path and envelope, returns the decoded data. */
    private JSONObject next(String path) throws Exception {
        // Requests come back in the order they were sent, so each test must consume every earlier
        // request before the one it checks.
        BaiduActionServer.Request r = server.next();
        assertNotNull("no request", r);
        assertEquals(path, r.path);
        JSONObject body = new JSONObject(r.body);
        assertEquals("1.0", body.getString("v"));
        assertEquals(12345, body.getLong("id"));
        String data = body.getString("data");
        assertEquals(md5(data + "sk"), body.getString("sign"));
        // Undoes the encoding of data in reverse order: Base64-decode it, then gunzip it into JSON
        // text.
        InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(data)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1 at the end of the stream.
        for (int b; (b = in.read()) != -1; ) out.write(b);
        return new JSONObject(out.toString("UTF-8"));
    }

    private static String md5(String s) throws Exception {
        // new BigInteger(1, …) treats the digest as positive, and %032x pads to 32 hex digits.
        // Without the padding, a digest whose first byte is 0x0a would print as 31 digits and fail
        // the sign comparison.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void activationOncePerInterval() throws Exception {
        initBaidu();
        // The first request after init is the activation.
        JSONObject data = next("/rhine/app/sdk");
        assertEquals("ACTIVATE_APP", data.getJSONObject("actions").getString("action_type"));
        JSONObject info = data.getJSONObject("info");
        // No phone-state permission is granted here. Compare phonePermissionGivesHashImei, where
        // granting it fills this field.
        assertEquals("", info.getString("hash_imei"));
        assertEquals(app.getPackageName(), info.getString("pkg"));
        assertEquals(7 * 86400000L, PreferenceStore.getActivateIntervalTime(app));

        // second start within the interval: no new activation, the next request is the register
        initBaidu();
        BaiduAction.logAction("REGISTER");
        assertEquals("REGISTER", next("/rhine/app/sdk").getJSONObject("actions").getString("action_type"));
    }

    @Test
    public void registerReport() throws Exception {
        initBaidu();
        // Consumes the activation so that the next call returns the register report.
        next("/rhine/app/sdk");
        BaiduAction.logAction("REGISTER");
        JSONObject data = next("/rhine/app/sdk");
        assertEquals("REGISTER", data.getJSONObject("actions").getString("action_type"));
        assertEquals(1, data.getJSONObject("info").getInt("privacy_status"));
    }

    @Test
    public void purchaseReport() throws Exception {
        initBaidu();
        next("/rhine/app/sdk");
        JSONObject ext = new JSONObject();
        // The value 6 × 100 = 600 must arrive unchanged as actions.action_param.purchase_money.
        ext.put("purchase_money", 6 * 100);
        BaiduAction.logAction("PURCHASE", ext);
        JSONObject actions = next("/rhine/app/sdk").getJSONObject("actions");
        assertEquals("PURCHASE", actions.getString("action_type"));
        assertEquals(600, actions.getJSONObject("action_param").getInt("purchase_money"));
    }

    @Test
    public void failedReplySendsErrorLog() throws Exception {
        // Set before init so that even the activation reply fails. That failure makes BaiduAction
        // post a second request to /ocpcapi/app/log, with biz_code 1001 and the failed action
        // under biz.b.
        server.setFailActions(true);
        initBaidu();
        next("/rhine/app/sdk");
        JSONObject log = next("/ocpcapi/app/log");
        JSONObject biz = log.getJSONObject("biz");
        assertEquals(1001, biz.getInt("biz_code"));
        assertEquals("ACTIVATE_APP", biz.getJSONObject("b").getString("action_type"));
        assertTrue(log.has("info"));
    }

    @Test
    public void clipboardTokenStored() throws Exception {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Init reads this clipboard text. Only "abc123" from it is expected, both in the stored
        // baidu_id and in the activation's info.
        cm.setPrimaryClip(ClipData.newPlainText("t", "打开百度 QcvMF1_abc123/xyz"));
        initBaidu();
        assertEquals("abc123", PreferenceStore.getBaiduId(app));
        assertEquals("abc123", next("/rhine/app/sdk").getJSONObject("info").getString("baidu_id"));
    }

    @Test
    public void oaidFromHuaweiServiceStored() throws Exception {
        // The shadow delivers the binder below only to a bind whose intent matches this action and
        // package.
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        // Answers every transaction with "oaid-1" after enforcing the same descriptor that
        // OpenDeviceIdService.Proxy writes.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString("oaid-1");
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "OpenIdService"), service);
        initBaidu();
        // Runs the queued service-connection callback. Before this, no OAID has been stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oaid-1", PreferenceStore.getOaid(app));
        // The OAID is checked on the register report rather than the activation, since by then it
        // is surely stored.
        next("/rhine/app/sdk");
        BaiduAction.logAction("REGISTER");
        assertEquals("oaid-1", next("/rhine/app/sdk").getJSONObject("info").getString("oaid"));
    }

    @Test
    public void phonePermissionGivesHashImei() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The expected hash_imei is the MD5 of this device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        initBaidu();
        // SolsavioSDK's one-time hand-off of the grant
        BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The activation is skipped, and the register sent after the grant must carry the hashed
        // IMEI and user_authorized 1.
        next("/rhine/app/sdk");
        BaiduAction.logAction("REGISTER");
        JSONObject info = next("/rhine/app/sdk").getJSONObject("info");
        assertEquals(md5("860000000000001"), info.getString("hash_imei"));
        assertEquals(1, info.getInt("user_authorized"));
    }
}
