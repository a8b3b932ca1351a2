package com.velretec.mobile.mzfkw.toutiao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.solsavio.stubs.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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
        return Robolectric.buildActivity(MainActivity.class).setup();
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
        long end = System.currentTimeMillis() + 15000;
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
}
