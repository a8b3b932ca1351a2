package com.solsavio.sdk.update;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.text;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.view;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.service.GrVersionUpdateService;
import com.solsavio.stubs.BackendServer;
import com.solsavio.stubs.UpdateEndpoints;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The version check after login, its prompt, and the APK download of GrVersionUpdateService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private BackendServer backend;
    private UpdateEndpoints update;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        // FileProvider keeps the folders of the first test in a static cache; each test has new ones
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        backend = GameTestSupport.startBackend();
        update = backend.update;
        backend.accounts.addAccount("upd01", "secret1", null);
        game = GameTestSupport.startGame().get();
        GameTestSupport.waitForInit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void noUpdateShowsNothingAndAnOptionalOneCanBeCancelled() {
        logIn();
        assertNull(prompt());
        assertEquals("1.0", backend.requests("/user/version_update.php", null).get(0).get("version")); // the manifest's

        update.newer = true;
        logIn();
        AlertDialog prompt = prompt();
        assertNotNull(prompt);
        assertTrue(text(prompt, "gr_version_update").contains(UpdateEndpoints.NOTES));
        assertEquals(string("gr_update_tip"), text(prompt, "gr_title"));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertNull(shadowOf(game.getApplication()).getNextStartedService());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndDownloadsTheApk() throws Exception {
        update.newer = true;
        update.force = true;
        logIn();
        AlertDialog prompt = prompt();
        assertEquals(string("gr_important_update"), text(prompt, "gr_title"));
        assertTrue(text(prompt, "gr_version_update").contains(UpdateEndpoints.NOTES));
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());

        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        Intent start = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(GrVersionUpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals(backend.baseUrl() + UpdateEndpoints.APK_PATH, start.getStringExtra("url"));

        ServiceController<GrVersionUpdateService> service = startService(start);
        File apk = new File(start.getStringExtra("sdCardPath"), start.getStringExtra("name"));
        waitFor("download", () -> shadowOf(service.get()).isStoppedBySelf());
        assertEquals(UpdateEndpoints.APK, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the SDK still logs in after the service ran
        logIn();
    }

    @Test
    public void refusedDownloadEndsWithoutAFile() {
        Intent start = download(UpdateEndpoints.REFUSED_PATH, "refused.apk");
        ServiceController<GrVersionUpdateService> service = startService(start);
        waitFor("download end", () -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(new File(start.getStringExtra("sdCardPath"), "refused.apk").exists());
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSecondStartForTheSameNotificationCancelsTheFirst() {
        update.hold = new CountDownLatch(1);
        Intent start = download(UpdateEndpoints.APK_PATH, "game.apk");
        ServiceController<GrVersionUpdateService> service = startService(start);
        waitFor("first request", () -> !backend.requests(UpdateEndpoints.APK_PATH, null).isEmpty());
        service.startCommand(0, 2);
        waitFor("first cancelled", () -> logged("download cancelled"));
        update.hold.countDown();
        waitFor("install prompt", () -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        assertTrue(new File(start.getStringExtra("sdCardPath"), "game.apk").exists());
        shadowOf(game.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity()); // none for the cancelled one
    }

    /** Logs the test account in (through the dialog, or by itself when remembered) and waits for the check. */
    private void logIn() {
        int logins = Collections.frequency(callbacks(), "onLoginResult:10001:upd01");
        int checks = checksLogged();
        GrConnectSDK.getInstance().sdkLogin(game);
        waitFor("login dialog or login", () -> loginDialog() != null
                || Collections.frequency(callbacks(), "onLoginResult:10001:upd01") > logins);
        GrLoginDialog login = loginDialog();
        if (login != null) {
            ((TextView) view(login, "gr_account_login_account")).setText("upd01");
            ((TextView) view(login, "gr_account_login_password")).setText("secret1");
            view(login, "gr_cbox_showpwd").performClick();
            view(login, "gr_account_login_log").performClick();
        }
        waitFor("version check", () -> checksLogged() > checks);
    }

    private Intent download(String path, String name) {
        return new Intent(game, GrVersionUpdateService.class)
                .putExtra("url", backend.baseUrl() + path)
                .putExtra("sdCardPath", game.getFilesDir().getPath() + "/SolsavioDownload/")
                .putExtra("name", name)
                .putExtra("notifyId", 7);
    }

    private static ServiceController<GrVersionUpdateService> startService(Intent intent) {
        return Robolectric.buildService(GrVersionUpdateService.class, intent).create().startCommand(0, 1);
    }

    /** The update prompt, if one shows. */
    private static AlertDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static GrLoginDialog loginDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GrLoginDialog && dialog.isShowing()) {
                return (GrLoginDialog) dialog;
            }
        }
        return null;
    }

    private static int checksLogged() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolsavioSDK")) {
            if (item.msg.startsWith("checkUpdate type:")) {
                n++;
            }
        }
        return n;
    }

    private static boolean logged(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolsavioSDK")) {
            if (item.msg.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
