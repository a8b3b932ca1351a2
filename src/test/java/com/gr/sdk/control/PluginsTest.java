/*
 * Checks the plug-ins started with the game against a stub backend. Crash reporting takes its app
 * id, channel and version from settings and uses the device params as its user id until a login
 * sets the player. The OAID lookup ends empty when no vendor service binds, and holds the
 * service's reply when a vendor binder is registered for the intent. OpenIdHelper's static
 * initialized flag is cleared before and after each test, so the brand each test sets decides the
 * supplier.
 */
package com.gr.sdk.control;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.elsavia.openid.OpenIdHelper;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.plugin.SolsavioMSAID;
import com.solsavio.sdk.utils.Util;
import com.solsavio.stubs.BackendServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The plug-ins started at app creation: Bugly crash reports (13), TT channel (12) and the MSA OAID (8). */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * The Robolectric application, used for shadows and resource lookups.
     */
    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // OpenIdHelper keeps the supplier of the first brand it saw: let this test's brand count
        ReflectionHelpers.setStaticField(OpenIdHelper.class, "initialized", false);
        backend = GameTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next tests run on Robolectric's own brand again
        ReflectionHelpers.setStaticField(OpenIdHelper.class, "initialized", false);
    }

    @Test
    public void pluginsAtStartAndLogin() {
        // Starting the game drives init, and init, the OAID lookup and the activation report to
        // /tongji.php each finish asynchronously, hence three separate waits.
        Activity game = GameTestSupport.startGame().get();
        waitFor("init result", () -> callbacks().contains("onInitResult:0"));
        waitFor("oaid lookup", () -> SolsavioMSAID.getInstance().isInited());
        waitFor("activation report", () -> !backend.requests("/tongji.php", null).isEmpty());

        // no vendor OAID service here: empty OAID, so Bugly's user is the device id
        assertEquals("", Util.getMSADeviceParams());
        assertEquals("a1b2c3d4e5", CrashReport.getAppID());
        assertEquals("0", CrashReport.getAppChannel());
        // The reported app version is the SDK version followed by "_1001".
        assertEquals(GrControlCenter.getInstance().getVersion() + "_1001", CrashReport.getAppVer());
        assertEquals(Util.getDeviceParams(), CrashReport.getUserId());

        // GrConnectSDK.loginConfig's call
        SolsavioCrash.getInstance().login("player_01");
        assertEquals("player_01", CrashReport.getUserId());

        GrConnectSDK.getInstance().grShowCustomerDialog(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id is found by resource name in the app's package, and the dialog is the latest one
        // Robolectric recorded.
        int id = app.getResources().getIdentifier("gr_kefu_sdkversion", "id", app.getPackageName());
        String version = ((TextView) dialog.findViewById(id)).getText().toString();
        // The text is passed as the failure message, so a wrong prefix shows the actual version
        // line.
        assertTrue(version, version.startsWith("TY" + GrControlCenter.getInstance().getVersion()));
        dialog.dismiss();
    }

    @Test
    public void oaidFromTheVendorServiceIsStored() {
        // With this brand the OAID lookup tries the vendor service bound below.
        ShadowBuild.setBrand("huawei");
        // Answers any transaction code alike: checks the interface token, writes no exception and
        // returns the id string.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString("hw-oaid-7");
                return true;
            }
        };
        // Registers the binder for this action and package, so a bindService call with that intent
        // connects to it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "OpenIdService"), service);

        GameTestSupport.startGame();
        waitFor("oaid lookup", () -> SolsavioMSAID.getInstance().isInited());
        assertEquals("hw-oaid-7", Util.getMSADeviceParams());
        assertTrue(SolsavioMSAID.getInstance().isSupported());
    }
}
