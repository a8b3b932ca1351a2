/*
 * Robolectric tests of GismSDK through the init that SDKControl uses, uploading over HTTPS to a
 * local GismServer. While the test runs, the server's socket factory is the process default. setUp
 * clears static singletons by reflection so that each test inits from scratch, and initGism starts
 * the server and sets GISM_TAGENT_HOST. Uploads are checked by polling server.bodies, decoding
 * each body with SecurityProvider.KEY and matching backtick-terminated key=value fields. Saved
 * event files under files/tagent must vanish after a successful upload and stay after failures.
 * Other tests cover launch types, page use time, the heartbeat timer and an OAID read from a
 * binder service.
 */
package com.elsavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.elsavia.openid.OpenIdHelper;
import com.elsavia.service.StatService;
import com.elsavia.service.security.SecurityProvider;
import com.solsavio.stubs.GismServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** GismSDK as SDKControl (SOLSAVIO_INIT_SDK_TYPE 5) calls it, uploading to the loopback HTTPS stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GismSDKTest {

    private Application app;
    private GismServer server;
    private SSLSocketFactory defaultFactory;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // StatService, the TAgent and OpenIdHelper are process singletons: start each test with none
        ReflectionHelpers.setStaticField(StatService.class, "instance", null);
        ReflectionHelpers.setStaticField(StatService.class, "initialized", false);
        ReflectionHelpers.setStaticField(com.elsavia.tagent.Config.class, "manager", null);
        ReflectionHelpers.setStaticField(OpenIdHelper.class, "initialized", false);
    }

    @After
    public void tearDown() {
        // The server is null in tests that never call initGism, such as the empty-appID and OAID
        // tests, so there is nothing to stop or restore.
        if (server != null) {
            server.stop();
            // Restores the factory saved in initGism, so later tests no longer trust this server's
            // certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        }
    }

    /** SDKControl.initGism(), with GISM_TAGENT_HOST pointing at the stand-in, whose certificate is trusted. */
    private void initGism() throws Exception {
        server = new GismServer();
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Without this factory, HTTPS connections to the local server would not trust its
        // certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.socketFactory());
        ApplicationInfo ai = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (ai.metaData == null) ai.metaData = new Bundle();
        ai.metaData.putString("GISM_TAGENT_HOST", server.host());
        // appID, appName and appChannel reappear as the first three fields of every upload, as the
        // launch test checks.
        GismSDK.init(GismConfig.newBuilder(app).appID("1001").appName("Solsavio Game").appChannel("0").build());
    }

    /** Waits for an upload whose decrypted, unzipped text holds all parts; returns that text. */
    private String uploaded(String... parts) throws Exception {
        StringBuilder got = new StringBuilder();
        // Polls up to 300 times at 50 ms, about 15 s. got is rebuilt on each pass, so the failure
        // message shows the bodies from the last pass only.
        for (int i = 0; i < 300; i++, Thread.sleep(50)) {
            got.setLength(0);
            for (byte[] body : server.bodies) {
                String text = GismServer.decode(body, SecurityProvider.KEY);
                // A single body must hold every part, and parts spread across two bodies do not
                // match. This is how the retry test proves that register and pay went up together.
                if (Arrays.stream(parts).allMatch(text::contains)) return text;
                got.append(text);
            }
        }
        fail("not uploaded: " + Arrays.toString(parts) + " in:\n" + got);
        // Unreachable, because fail throws. It only satisfies the return type.
        return null;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Uses the same 15 s bound as uploaded. The assert re-evaluates the condition, so a
        // timeout reports the label.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(what, condition.getAsBoolean());
    }

    private File[] savedFiles() {
        File[] files = new File(app.getFilesDir(), "tagent").listFiles();
        // listFiles returns null when the directory does not exist, which counts as no saved
        // files.
        return files == null ? new File[0] : files;
    }

    @Test
    public void initRefusesEmptyAppId() {
        // An empty appID must make init throw before anything is started.
        assertThrows(IllegalArgumentException.class, () -> GismSDK.init(
                GismConfig.newBuilder(app).appID("").appName("Solsavio Game").appChannel("0").build()));
    }

    @Test
    public void firstLaunchIsActiveAndNextDayFirstLaunchIsOpenpage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        initGism();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The trailing backtick makes each field match exactly. For example, "open_type=active`"
        // would not match a value such as "activeX".
        String text = uploaded("ev_ct=gism`", "ev_ac=open`", "open_type=active`");
        assertTrue(text, text.startsWith("app_id=1001`app_name=Solsavio Game`app_ch=0`"));
        first.pause().stop().destroy();

        // the last first-launch-of-a-day was yesterday (LaunchRecorder's prefs)
        app.getSharedPreferences("", 0).edit().putLong("", System.currentTimeMillis() - 86400000L).commit();
        // A launch after the backdated record must be reported as openpage, not active.
        Robolectric.buildActivity(Activity.class).setup();
        uploaded("ev_ac=open`", "open_type=openpage`");
    }

    @Test
    public void pageUseTimeIsReportedWhenTheLastPageCloses() throws Exception {
        initGism();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(50); // ForegroundDetector reads the wall clock
        page.pause().stop().destroy();
        String text = uploaded("ev_ac=use`");
        // The backreference \1 requires used_time to equal the first number in used_detail. For
        // example, "used_detail=android.app.Activity:53:1|`used_time=53`" matches with group 1 =
        // 53.
        Matcher use = Pattern.compile("used_detail=android\\.app\\.Activity:(\\d+):\\d+\\|`used_time=\\1`").matcher(text);
        // At least 50 ms, because of the sleep between setup and close.
        assertTrue(text, use.find() && Long.parseLong(use.group(1)) >= 50);
    }

    @Test
    public void heartbeatThatFindsNoOpenPageLeavesOneTimerAfterTheNextResume() throws Exception {
        initGism();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.pause();
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES); // the heartbeat finds no open page and stops the timer
        // Resume after the timer has stopped must start exactly one new timer.
        page.resume();
        Thread.sleep(5); // ForegroundDetector reads the wall clock
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        // ShadowLog holds only this test's logs, so this count covers both idles. A timer left
        // running or started twice would push it above 2.
        assertEquals(2, ShadowLog.getLogsForTag("GismSDK").stream().filter(l -> l.msg.equals("TimerHandler: onTime")).count());
    }

    @Test
    public void registerAndPayAreUploadedAndTheirFilesDeleted() throws Exception {
        initGism();
        // SDKControl.register() and pay() for type 5
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("mobile").build());
        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(6).build());
        uploaded("ev_ac=register`", "is_success=true`", "reg_type=mobile`");
        uploaded("ev_ac=pay`", "pay_amount=6`");
        // The first upload's query string must end with these parameters.
        assertTrue(server.queries.get(0), server.queries.get(0).endsWith("&zip=1&enc=aes"));
        waitFor("files deleted after {\"status\":0}", () -> savedFiles().length == 0);
    }

    @Test
    public void failedUploadKeepsTheFileAndTheNextUploadRetriesIt() throws Exception {
        initGism();
        // Every upload now fails, so the register event stays on disk.
        server.setFail(true);
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true).registerType("mobile").build());
        // The test expects three attempts for one event while the server keeps failing.
        waitFor("three attempts", () -> server.bodies.size() == 3);
        File[] kept = savedFiles();
        assertEquals(1, kept.length);
        // The kept file's raw bytes must not contain the plain word "register".
        assertFalse(new String(Files.readAllBytes(kept[0].toPath())).contains("register"));

        server.setFail(false);
        GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount(6).build());
        // Once uploads succeed, the pay upload must carry the kept register event in the same
        // body.
        uploaded("ev_ac=register`", "ev_ac=pay`");
        waitFor("files deleted after {\"status\":0}", () -> savedFiles().length == 0);
    }

    @Test
    public void lenovoSupplierReadsTheOaidFromTheDeviceIdService() throws Exception {
        // The device brand decides which OAID supplier OpenIdHelper uses.
        ShadowBuild.setBrand("lenovo");
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                reply.writeNoException();
                if (code == 3) reply.writeInt(1); // isSupport
                else reply.writeString("lenovo-oaid-1"); // getOAID
                return true;
            }
        };
        Intent intent = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        // Makes a bind to that component receive the binder above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service);

        // off the main thread, which meanwhile delivers the service connection
        Future<String> oaid = Executors.newSingleThreadExecutor().submit(() -> OpenIdHelper.getOaid(app));
        // Waits up to 500 × 10 ms = 5 s, idling the main looper each round so the connection
        // callback can run while the worker blocks in getOaid.
        for (int i = 0; i < 500 && !oaid.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The future should already be done. The 1 s timeout only keeps a hung call from stalling
        // the test.
        assertEquals("lenovo-oaid-1", oaid.get(1, TimeUnit.SECONDS));
    }
}
