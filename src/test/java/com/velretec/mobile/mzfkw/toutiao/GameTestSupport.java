package com.velretec.mobile.mzfkw.toutiao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.utils.Util;
import com.solsavio.stubs.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the tests: the backend stand-in, the example game, and waiting on the main looper. */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    /** Starts the backend stand-in on the port the manifest's DOMAIN settings name. */
    public static BackendServer startBackend() throws Exception {
        return new BackendServer().start(BackendServer.DEFAULT_PORT);
    }

    /** Starts the example game's launcher Activity, which initialises the SDK. */
    public static ActivityController<MainActivity> startGame() {
        ShadowLog.stream = System.out;
        // a new game process: Robolectric's clock starts again for each test, so no earlier test's click counts
        ReflectionHelpers.setStaticField(Util.class, "lastFastDoubleClickTime", 0L);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Waits for init's success and for the SDK to have stored init's answers that its dialogs and menu read when
     * they open: the agreement state (whether the agreement box starts ticked), the bind-phone gift rule and the
     * customer-service address. They arrive in any order, some after onInitResult.
     */
    public static void waitForInit() {
        waitFor("init", () -> callbacks().contains("onInitResult:0"));
        waitForInitAnswers();
    }

    /** The second half of {@link #waitForInit()}, for a game whose init result is seen elsewhere (the H5 page). */
    public static void waitForInitAnswers() {
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("gaoresdk.xml",
                Context.MODE_PRIVATE);
        waitFor("init's answers stored", () -> stored.contains("REGISTER_PROTOCOL_STATE")
                && stored.getBoolean("GAME_BIND_PHONE_GIFT_RULE", false) && stored.contains("solsavio_kfaddress_state"));
    }

    /** What the example game logged of the SDK's callbacks, in order. */
    public static List<String> callbacks() {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.type == Log.INFO) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 15, condition);
    }

    /** The same for longer, for what the SDK's own timers do. */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what + "; game callbacks: " + callbacks());
    }

    /** The latest shown dialog of a type, once it shows. */
    public static <T extends Dialog> T shown(Class<T> type) {
        Dialog[] found = new Dialog[1];
        waitFor(type.getSimpleName(), () -> {
            found[0] = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A resource id of the app by name, as the SDK looks them up. */
    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    public static String string(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(id(id));
    }

    public static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
    }

    public static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    public static String text(Dialog dialog, String id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static String text(View parent, String id) {
        return ((TextView) parent.findViewById(id(id))).getText().toString();
    }

    /** The player has the WeChat app: its pay ways then answer without a QR code. */
    public static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** A 60-yuan-bao order of the test role at a price (yuan). */
    public static GrPayParams payParams(int price) {
        GrPayParams params = new GrPayParams();
        params.setPrice(price);
        params.setBuyNum(1);
        params.setProductId("p60");
        params.setProductName("60元宝");
        params.setProductDesc("60元宝");
        params.setServerId("s1");
        params.setServerName("Server 1");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel(12);
        params.setVip("3");
        return params;
    }
}
