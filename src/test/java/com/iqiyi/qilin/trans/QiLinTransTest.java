/*
 * Runs the tracking SDK under Robolectric and checks the JSON it sends to a local QiLinServer on
 * the /conf, /upload and /pb paths. The server starts once for the class, and its address goes
 * into the qilin.server system property before any init. Before each test, init resets the SDK's
 * static initialized flag and the server's recorded state, then calls QiLinTrans.init with APP_ID.
 * Tests match requests with server.await by path and text fragments. They also read the encrypted
 * cloud config that SdkPreferences holds, through storedConf.
 */
package com.iqiyi.qilin.trans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;

import com.iqiyi.qilin.trans.cloud.crypto.CipherUtil;
import com.iqiyi.qilin.trans.common.Logger;
import com.iqiyi.qilin.trans.core.TransManager;
import com.iqiyi.qilin.trans.report.upload.LogUploadTask;
import com.iqiyi.qilin.trans.storage.SdkPreferences;
import com.solsavio.stubs.QiLinServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** QiLin (type 6) called as SDKControl calls it, against the stand-in QiLinServer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QiLinTransTest {

    /**
     * Sent as the app id on init and expected back in the conf query and upload bodies. It is also
     * the key that decrypts the stored cloud config.
     */
    private static final String APP_ID = "ql_app_1";
    private static QiLinServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port is passed as 0 and the real address is read back through base(), so no test
        // hard-codes one.
        server = new QiLinServer(0);
        // Set once for the whole JVM before any test's init runs, and never cleared in stopServer.
        System.setProperty("qilin.server", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void init() throws Exception {
        // every test has a new Application, while the SDK keeps "initialized" in a static: clear it so init runs again
        Field initialized = TransManager.class.getDeclaredField("initialized");
        // setAccessible lets reflection write the field whatever its visibility; set(null, ...)
        // works because the field is static.
        initialized.setAccessible(true);
        initialized.set(null, false);
        // The server is shared by every test in the class. Its upload failures, log response code
        // and recorded requests are reset before init, or an earlier test's requests could satisfy
        // this test's awaits.
        server.failUploads(0);
        server.logCode = 200;
        server.clear();
        // Debug settings go in before init, so init's own logging already uses them.
        QiLinTrans.setDebug(TransParam.LogLevel.LOG_DEBUG, false, "");
        QiLinTrans.init(RuntimeEnvironment.getApplication().getApplicationContext(), APP_ID);
    }

    @Test
    public void initFetchesAndStoresCloudConfThenReportsActiveAndColdStart() throws Exception {
        // Init starts with a conf fetch carrying the app id, followed by a ping-back for the
        // config (rseat cc, value 0). Then come the active_app and cold start_app uploads.
        assertNotNull(server.await("/conf", "a=" + APP_ID));
        assertNotNull(server.await("/pb", "\"rseat\":[\"cc\"]", "\"value\":\"0\""));
        assertNotNull(server.await("/upload", "\"t\":\"active_app\"", "\"a\":\"" + APP_ID + "\""));
        assertNotNull(server.await("/upload", "\"t\":\"start_app\"", "\"cold_start\":\"1\""));
        assertNotNull(server.await("/pb", "\"label\":\"start_app\"", "\"value\":\"0\""));
        // The stored config decrypts with APP_ID as key, and its upload address (u.ul) must point
        // at this server.
        JSONObject stored = new JSONObject(CipherUtil.decrypt(storedConf(), APP_ID));
        assertEquals(server.base() + "/upload", stored.getJSONObject("u").getString("ul"));
    }

    @Test
    public void registerAndPurchaseAreUploadedAndPingedBack() throws Exception {
        assertTrue(QiLinTrans.uploadTrans("register"));
        // The rid from the register upload must come back as the uid of its ping-back, tying the
        // two requests together.
        JSONObject register = new JSONObject(server.await("/upload", "\"t\":\"register\""));
        assertEquals(APP_ID, register.getString("a"));
        assertNotNull(server.await("/pb", "\"label\":\"register\"", "\"value\":\"0\"", "\"uid\":\"" + register.getString("rid") + "\""));

        assertTrue(QiLinTrans.uploadTrans("purchase"));
        assertNotNull(server.await("/upload", "\"t\":\"purchase\""));
        assertNotNull(server.await("/pb", "\"label\":\"purchase\"", "\"value\":\"0\""));
    }

    @Test
    public void resumeAfterBackgroundReportsHotStart() throws Exception {
        // setup() drives the activity to resumed, and pause().stop() sends it to the background.
        // The onResume that follows then counts as a hot start.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        game.pause().stop();
        assertTrue(QiLinTrans.onResume());
        assertNotNull(server.await("/upload", "\"t\":\"start_app\"", "\"cold_start\":\"0\""));
        // the hot start is reported once: by the time a later event is pinged back no other start_app came
        assertTrue(QiLinTrans.uploadTrans("register"));
        assertNotNull(server.await("/pb", "\"label\":\"register\""));
        // The init's cold start_app also sits in the recorded uploads, so only starts without
        // cold_start 1 are counted.
        int starts = 0;
        for (String upload : server.got("/upload")) {
            starts += upload.contains("\"t\":\"start_app\"") && !upload.contains("\"cold_start\":\"1\"") ? 1 : 0;
        }
        assertEquals(1, starts);
        assertTrue(QiLinTrans.onDestroy());
    }

    @Test
    public void goingToBackgroundReportsDuration() throws Exception {
        storedConf(); // the stand-in's config sets a 1 s minimum ("mbi")
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // Sleeps past the 1 s minimum so the session is long enough to be reported.
        Thread.sleep(1100);
        game.pause().stop();
        JSONObject duration = new JSONObject(server.await("/upload", "\"t\":\"duration\"")).getJSONObject("p");
        long total = Long.parseLong(duration.getString("total_time"));
        assertTrue(total >= 1000);

        // a later session (no heartbeat in it) reports its own time as the interval
        server.clear();
        game = Robolectric.buildActivity(Activity.class).setup();
        Thread.sleep(1100);
        game.pause().stop();
        JSONObject later = new JSONObject(server.await("/upload", "\"t\":\"duration\"")).getJSONObject("p");
        // total_time is cumulative. If the first report gave 1150 and the second gives 2300,
        // interval_time must be 2300 - 1150 = 1150.
        assertEquals(Long.parseLong(later.getString("total_time")) - total, Long.parseLong(later.getString("interval_time")));
    }

    @Test
    public void logUploadAnsweredWithAnErrorKeepsTheLogFile() throws Exception {
        storedConf(); // the log address ("lu") is the cloud config's
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qllog20260101000000.log");
        // The log file is written into the app's cache directory before Logger is pointed at it.
        Files.write(log.toPath(), "a logged line\n".getBytes(StandardCharsets.UTF_8));
        Logger.setLogFile(log.getPath());
        // Every log upload is answered with 503 from here on.
        server.logCode = 503;
        LinkedBlockingQueue<Boolean> uploaded = new LinkedBlockingQueue<>();
        // The callback runs on the executor's thread, and the queue hands its success flag back. A
        // poll that times out after 10 s returns null and fails the assertEquals.
        new LogUploadTask((file, success) -> uploaded.add(success)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertEquals(Boolean.FALSE, uploaded.poll(10, TimeUnit.SECONDS));
        assertTrue(log.exists());
        // Resets Logger so later tests don't write into this file.
        Logger.setLogFile(null);
    }

    @Test
    public void failedUploadIsPingedBackAsNetworkError() throws Exception {
        // With 500 set in failUploads, the purchase upload fails. The ping-back must still be
        // sent, with value 1701 instead of the 0 a success gives.
        server.failUploads(500);
        QiLinTrans.uploadTrans("purchase");
        assertNotNull(server.await("/pb", "\"label\":\"purchase\"", "\"value\":\"1701\""));
    }

    // the cloud config is stored just after its ping-back is sent
    private static String storedConf() throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, or about 10 s. If the config never arrives, the
        // empty string is returned.
        for (int i = 0; i < 200 && SdkPreferences.getInstance().getCloudConf().isEmpty(); i++) {
            Thread.sleep(50);
        }
        return SdkPreferences.getInstance().getCloudConf();
    }
}
