/*
 * Drives the anti-addiction plug-in end to end against a stub backend. Each test seeds an account
 * and its remaining play time, logs in through the SDK login dialog, and then checks which dialog
 * shows, the timer flags of the GrAddictionCheckTask singleton and the requests the backend
 * received. startGame adds the plug-in and its Application proxy to the live manifest metadata
 * only when they are absent, and stopAll undoes just that. stopAll also stops all three timers and
 * the age badge, so singleton state does not carry into the next test. Backend values must be set
 * before login, because the first checks run as soon as login ends.
 */
package com.gr.sdk.addictioncheck;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.shown;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.string;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.text;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.type;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.view;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gr.sdk.addictioncheck.dialog.GrAddictionDialog;
import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;
import com.solsavio.sdk.RoleExitTest;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.control.GrControlCenter;
import com.solsavio.sdk.dialog.GrLoginDialog;
import com.solsavio.sdk.dialog.GrTipsContentDialog;
import com.solsavio.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.stubs.AccountEndpoints;
import com.solsavio.stubs.AddictionEndpoints;
import com.solsavio.stubs.BackendServer;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;
import com.velretec.mobile.mzfkw.toutiao.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The anti-addiction plug-in (type 9) through the game: play-time notice, real-name prompt, age badge, pause. */
@RunWith(RoleExitTest.ExitRunner.class)
@Config(instrumentedPackages = "com.solsavio.sdk.dialog.GrTipsContentDialog")
public class AddictionTest {

    /**
     * Backend path for the play-time, real-auth and setFcm calls; requests are picked out by this
     * path plus an action name.
     */
    private static final String PASSPORT = "/user/sdk_passport.php";
    /**
     * Metadata key holding a comma-separated list of Application proxy classes, which startGame
     * extends and stopAll restores.
     */
    private static final String PROXY = "SOLSAVIO_APPLICATION_PROXY_NAME";
    private static final String MINOR_ID = "110101201501010011";
    /**
     * Eighteen characters; the second test also sends it without its first character to get a
     * 17-character id.
     */
    private static final String ADULT_ID = "110101199001010011";

    /**
     * The live metadata Bundle, so values written here are what the SDK reads on its next lookup.
     */
    private Bundle metaData;
    /**
     * Saved proxy list, possibly null, put back by stopAll.
     */
    private String proxies;
    /**
     * True only when this test registered plug-in 9, so stopAll removes only what startGame added.
     */
    private boolean setHere;
    private BackendServer backend;
    private AddictionEndpoints addictions;
    private ActivityController<MainActivity> game;

    @Before
    public void startGame() throws Exception {
        // the plug-in and its Application proxy, as the manifest settings name them (set here if it does not)
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric serves this package info to later package-manager lookups, so editing its
        // metaData behaves like a changed manifest.
        metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        proxies = metaData.getString(PROXY);
        setHere = metaData.getString("SOLSAVIO_PLUGIN_9") == null;
        if (setHere) {
            metaData.putString("SOLSAVIO_PLUGIN_9", AddictionCheckSDK.class.getName());
            // Appends after a comma when a list exists: "a.B" becomes
            // "a.B,com.gr.sdk.addictioncheck.application.SolsavioApplication", and null gives the
            // new class alone.
            metaData.putString(PROXY, (proxies == null ? "" : proxies + ",")
                    + "com.gr.sdk.addictioncheck.application.SolsavioApplication");
            // The Application hooks run again so the SDK loads the plug-in and proxy just named;
            // without this the settings would be read too late.
            GrSDK.getInstance().onAppAttachBaseContext(app, app);
            GrSDK.getInstance().onAppCreate(app);
        }
        // the game's own task, as a device lists it (SolsavioApplication.isRun)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single task with the game as both top and base activity, so a lookup of running tasks
        // finds the game in front.
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        // The backend starts before the game so init requests reach it, and waitForInit returns
        // only after init, before any test logs in.
        backend = GameTestSupport.startBackend();
        addictions = backend.addictions;
        game = GameTestSupport.startGame();
        GameTestSupport.waitForInit();
    }

    @After
    public void stopAll() {
        // The timers live on a singleton; left running, one test's polls would reach the next
        // test's backend.
        GrAddictionCheckTask.getInstance().stopBuzzerTimer();
        GrAddictionCheckTask.getInstance().stopCountDownTimer();
        GrAddictionCheckTask.getInstance().stopFcmTimer();
        GrAgeWarnView.getInstance().dismiss();
        if (setHere) {
            metaData.remove("SOLSAVIO_PLUGIN_9");
            metaData.putString(PROXY, proxies);
            // Re-initialises the plug-in holder so it reads the restored settings.
            SolsavioAddictionCheck.getInstance().init();
        }
        // Stopped last, after everything that could still call it.
        backend.stop();
    }

    @Test
    public void badgeShowsUntilLoginThenAMinorOutOfTimeGetsTheNoticeWhichEndsTheGame() {
        // State 2 (verified) with zero play time left, so the limit notice is due right after
        // login.
        realNamed("minor01", "李小明", 2);
        addictions.player("minor01").leftPlayTime = 0;
        login("minor01");

        GrTipsContentDialog notice = shown(GrTipsContentDialog.class);
        assertEquals(string("gr_fcm_tips_limt"), text(notice, "gr_fcm_limt_tips_content"));
        // With no time left, the notice comes without the buzzer timer running.
        assertFalse(GrAddictionCheckTask.getInstance().isBuzzerTimer());
        // The test expects the confirm click to throw a SecurityException with the message
        // "System.exit(0)"; reaching fail means the game did not exit.
        try {
            view(notice, "gr_fcm_limt_confirm_btn").performClick();
            fail("confirm did not exit");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        }
    }

    @Test
    public void trialOverForcesTheRealNamePromptWhichRefusesABadIdThenVerifies() {
        // No real name or id is set on this account, and zero play time means its trial is over.
        backend.accounts.addAccount("guest01", "secret1", null).checkVerified = 1;
        addictions.player("guest01").leftPlayTime = 0;
        login("guest01");

        GrAddictionDialog prompt = shown(GrAddictionDialog.class);
        assertEquals(View.GONE, view(prompt, "gr_addiction_check_cancel_btn").getVisibility()); // forced
        type(prompt, "gr_addiction_check_realname_edit", "王大明");
        // One character short of 18, so the prompt shows the toast, stays open and sends no
        // setFcm.
        type(prompt, "gr_addiction_check_id_card", ADULT_ID.substring(1));
        view(prompt, "gr_addiction_check_confirm").performClick();
        assertEquals(string("gr_please_input_eighteen_idcard"), ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());

        type(prompt, "gr_addiction_check_id_card", ADULT_ID);
        view(prompt, "gr_addiction_check_confirm").performClick();
        waitFor("verified", () -> !prompt.isShowing());
        // After verification the stored fcm value is "1", and the first setFcm request carries the
        // id exactly as typed.
        assertEquals("1", GrControlCenter.getInstance().getFcm(game.get()));
        assertEquals(ADULT_ID, backend.requests(PASSPORT, "setFcm").get(0).get("idcard"));
        // the result goes back to the checks: an adult has no limit, so they end
        waitFor("play time asked again", () -> backend.requests(PASSPORT, "getUserPlayTime").size() == 2);
        waitFor("checks ended", () -> !GrAddictionCheckTask.getInstance().isBuzzerTimer());
    }

    @Test
    public void timersPauseWhenTheGameStopsAndResumeWhenItStartsAgain() {
        // a real-name check still pending: the fcm poll runs beside the play-time checks
        realNamed("pending01", "李小红", 1);
        login("pending01");
        // Waits until the saved fcm info is "name,id" and the first play-time request has arrived,
        // so both timers exist before the game is paused.
        waitFor("first checks", () -> ("李小红," + MINOR_ID).equals(SPUtil.getString("solsavio_fcm_info"))
                && backend.requests(PASSPORT, "getUserPlayTime").size() == 1);
        GrAddictionCheckTask task = GrAddictionCheckTask.getInstance();
        assertTrue(task.isFcmTimer());

        // Stopping the activity drops the Timer objects but leaves the flags true; reading the
        // fields by reflection is the only way to tell paused from stopped.
        game.pause().stop();
        assertNull(ReflectionHelpers.getField(task, "buzzerTimer"));
        assertNull(ReflectionHelpers.getField(task, "fcmTimer"));
        assertTrue(task.isBuzzerTimer() && task.isFcmTimer()); // paused, not stopped

        // Restarting creates both timers again, and each request count goes from 1 to 2.
        game.restart().resume();
        assertNotNull(ReflectionHelpers.getField(task, "buzzerTimer"));
        assertNotNull(ReflectionHelpers.getField(task, "fcmTimer"));
        // the resumed timer asks again at once, from the tick that was paused
        waitFor("asked again", () -> backend.requests(PASSPORT, "getUserRealAuth").size() == 2
                && backend.requests(PASSPORT, "getUserPlayTime").size() == 2);
    }

    @Test
    public void checksGoOnAfterTheCustomerServicePageClosesThenTheTrialOverForcesThePrompt() {
        backend.accounts.addAccount("trialTom", "secret1", null).checkVerified = 1;
        // Twenty units of trial left, so the real-name prompt shows but can still be closed.
        addictions.player("trialTom").leftPlayTime = 20;
        login("trialTom");
        GrAddictionDialog prompt = shown(GrAddictionDialog.class);
        assertEquals(View.VISIBLE, view(prompt, "gr_addiction_check_cancel_btn").getVisibility()); // trial left
        // The customer-service button starts another activity, which is run through its whole
        // lifecycle and destroyed here; that must not stop the checks.
        view(prompt, "gr_kefu").performClick();
        Intent online = shadowOf(game.get()).getNextStartedActivity();
        Robolectric.buildActivity(GrOnlineServiceActivity.class, online).setup().pause().stop().destroy();
        // Only the play-time request made at login so far.
        assertEquals(1, backend.requests(PASSPORT, "getUserPlayTime").size());

        addictions.player("trialTom").leftPlayTime = 0; // used up while he plays on
        // Uses a longer wait limit of 30, because this request comes from the next timer tick
        // rather than at once.
        waitFor("play time asked again", 30, () -> backend.requests(PASSPORT, "getUserPlayTime").size() == 2);
        // its answer is handled when a new prompt shows over the closable one
        waitFor("the forced prompt", () -> shown(GrAddictionDialog.class) != prompt);
        GrAddictionDialog forced = shown(GrAddictionDialog.class);
        assertTrue(forced != prompt);
        assertEquals(View.GONE, view(forced, "gr_addiction_check_cancel_btn").getVisibility());
    }

    /** An account that sent a minor's name and id, which setFcm answered with a state (2 verified, 1 pending). */
    private void realNamed(String name, String trueName, int state) {
        AccountEndpoints.Account minor = backend.accounts.addAccount(name, "secret1", null);
        minor.checkVerified = 1;
        minor.realName = state;
        minor.trueName = trueName;
        minor.idCard = MINOR_ID;
    }

    /** Logs an account in through the login dialog; the age badge shows until the login is done. */
    private void login(String name) {
        GrConnectSDK.getInstance().sdkLogin(game.get());
        GrLoginDialog dialog = shown(GrLoginDialog.class);
        assertTrue(GrAgeWarnView.getInstance().isShowing());
        type(dialog, "gr_account_login_account", name);
        type(dialog, "gr_account_login_password", "secret1");
        view(dialog, "gr_cbox_showpwd").performClick(); // agree
        view(dialog, "gr_account_login_log").performClick();
        // Built from the backend's id for this account, so the wait matches only this login's
        // callback.
        String result = "onLoginResult:" + backend.accounts.accounts.get(name).id + ":" + name;
        waitFor("login", () -> callbacks().contains(result));
        assertFalse(GrAgeWarnView.getInstance().isShowing());
    }
}
