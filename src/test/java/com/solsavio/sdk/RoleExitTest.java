/*
 * Runs the example game with the SDK under a Robolectric runner that adds an interceptor for
 * System.exit, and checks four paths. Role data of types 1 to 3 goes to /getUserInfo.php, and a
 * new role brings a /api/kf.php request. A behaviour id goes to /event.php. Each activity
 * lifecycle call is passed to a registered callback in order. The exit dialog has cancel and
 * confirm buttons. The exit dialog class is listed as instrumented, so its System.exit call goes
 * through the interceptor, which throws SecurityException instead of ending the JVM. Helpers build
 * role data and filter the backend's recorded requests by path and field.
 */
package com.solsavio.sdk;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrExitDialog;
import com.solsavio.sdk.imp.GRActivityCallbackAdapter;
import com.solsavio.stubs.BackendServer;
import com.velretec.mobile.mzfkw.toutiao.GameTestSupport;
import com.velretec.mobile.mzfkw.toutiao.MainActivity;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.Function;

/** Role data, behaviour events, the game's lifecycle fan-out and the exit dialog, through the example game. */
@RunWith(RoleExitTest.ExitRunner.class)
@Config(instrumentedPackages = "com.solsavio.sdk.dialog.GrExitDialog")
public class RoleExitTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A backend is started for each test; the lifecycle test uses none of its requests but
        // starts the game against it all the same.
        backend = GameTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void roleDataOfEachTypeReachesTheBackendAndANewRoleReloadsCustomerService() {
        Activity game = startInitialisedGame().get();
        // The nanoTime suffix gives this run's role an id that kfFor can tell apart from any other
        // request.
        String roleId = "r" + System.nanoTime();
        // Sends types 1, 2 and 3 in turn, all for the same role.
        for (int type = 1; type <= 3; type++) {
            GrConnectSDK.getInstance().submitExtendData(game, role(type, roleId));
        }
        // entering again with the same role does not reload the customer-service address
        GrConnectSDK.getInstance().submitExtendData(game, role(3, roleId));

        // Four requests in all: types 1, 2 and 3 plus the repeated 3.
        waitFor("role data", () -> backend.requests("/getUserInfo.php", null).size() == 4);
        waitFor("kf reload", () -> !kfFor(roleId).isEmpty());
        List<String> types = new ArrayList<String>();
        for (BackendServer.Request sent : backend.requests("/getUserInfo.php", null)) {
            types.add(sent.get("dataType"));
            assertEquals(roleId, sent.get("roleID"));
            assertEquals("Hero", sent.get("roleName"));
            assertEquals("12", sent.get("roleLevel"));
            assertEquals("s1", sent.get("serverID"));
            // The create time goes out as a decimal string; power is sent as fight and vip as
            // vip_level.
            assertEquals("1700000000", sent.get("role_create_time"));
            assertEquals("98765", sent.get("fight"));
            assertEquals("3", sent.get("vip_level"));
        }
        // Sorting makes the check independent of the order the requests were recorded in.
        types.sort(null);
        assertEquals(Arrays.asList("1", "2", "3", "3"), types);
        // Exactly one kf request for this role, so the repeated type 3 did not send another.
        assertEquals(1, kfFor(roleId).size());
        assertEquals("Hero", kfFor(roleId).get(0).get("roleName"));
    }

    @Test
    public void behaviourIdsReachTheEventEndpoint() {
        startInitialisedGame();
        // Sends action id 43 with "page-1", which the backend records as did.
        GrAPI.getInstance().grUploadSDKBehavior(43, "page-1");

        waitFor("behaviour 43", () -> actionIds().contains("43"));
        // Every recorded event with id 43 must carry did page-1; events with other ids are not
        // checked.
        for (BackendServer.Request event : backend.requests("/event.php", null)) {
            if ("43".equals(event.get("sdk_action_id"))) {
                assertEquals("page-1", event.get("did"));
            }
        }
    }

    @Test
    public void theGameLifecycleFansOutToRegisteredCallbacks() {
        final List<String> seen = new ArrayList<String>();
        // Registered before the game starts, so the callback also sees onCreate.
        GrSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            public void onCreate(Bundle savedInstanceState) { seen.add("create"); }
            public void onStart() { seen.add("start"); }
            public void onRestart() { seen.add("restart"); }
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onStop() { seen.add("stop"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onNewIntent(Intent intent) { seen.add("newIntent"); }
            public void onSaveInstanceState(Bundle outState) { seen.add("save"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                seen.add("result:" + requestCode);
            }
        });
        ActivityController<MainActivity> game = GameTestSupport.startGame();
        // restart makes onRestart run and then onStart again, which is why "restart" is followed
        // by "start" in the expected list.
        game.pause().stop().restart().resume().newIntent(new Intent());
        // Fires the game activity's onActivityResult with request code 7, which the callback
        // records as result:7.
        shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        game.pause().stop().saveInstanceState(new Bundle()).destroy();

        // The full order the callback must see, from create to destroy, with no call missing or
        // repeated.
        assertEquals(Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "start", "resume",
                "newIntent", "result:7", "pause", "stop", "save", "destroy"), seen);
    }

    @Test
    public void exitDialogCancelClosesItAndConfirmTellsTheGameThenExits() {
        Activity game = startInitialisedGame().get();
        GrConnectSDK.getInstance().sdkExit(game);
        // sdkExit shows the exit dialog, found as the latest dialog Robolectric recorded.
        GrExitDialog dialog = (GrExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog, "gr_exit_cencal").performClick();
        // Cancel only closes the dialog; the test goes on running, so no exit was attempted.
        assertFalse(dialog.isShowing());

        GrConnectSDK.getInstance().sdkExit(game);
        dialog = (GrExitDialog) ShadowDialog.getLatestDialog();
        try {
            // Confirm leads to System.exit(0), which the interceptor turns into a
            // SecurityException carrying that text; a normal return fails the test.
            button(dialog, "gr_exit_sure").performClick();
            fail("confirm did not exit");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        }
        // The game's onExit callback ran before the exit call was reached.
        assertTrue(callbacks().contains("onExit"));
        // 44 sdkExit, 45 dialog shown, 46 cancel, 47 confirm, 48 exit message
        waitFor("exit behaviours", () -> actionIds().containsAll(Arrays.asList("44", "45", "46", "47", "48")));
    }

    private static ActivityController<MainActivity> startInitialisedGame() {
        ActivityController<MainActivity> game = GameTestSupport.startGame();
        // Waits for the init success string so calls made next find the SDK initialised.
        waitFor("init result", () -> callbacks().contains("onInitResult:0"));
        return game;
    }

    private static GrUserExtraData role(int dataType, String roleId) {
        GrUserExtraData data = new GrUserExtraData();
        data.setDataType(dataType);
        data.setRoleID(roleId);
        data.setRoleName("Hero");
        data.setRoleLevel("12");
        data.setServerID("s1");
        data.setServerName("Server 1");
        // These three values appear in each request as role_create_time, fight and vip_level.
        data.setRoleCreateTime(1700000000L);
        data.setPower(98765L);
        data.setVip(3);
        return data;
    }

    /**
     * Keeps only the kf requests naming this role; the field here is roleId, while getUserInfo
     * requests use roleID.
     */
    private List<BackendServer.Request> kfFor(String roleId) {
        List<BackendServer.Request> found = new ArrayList<BackendServer.Request>();
        for (BackendServer.Request request : backend.requests("/api/kf.php", null)) {
            if (roleId.equals(request.get("roleId"))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Collects the sdk_action_id of every recorded event, in recorded order, duplicates kept.
     */
    private List<String> actionIds() {
        List<String> ids = new ArrayList<String>();
        for (BackendServer.Request event : backend.requests("/event.php", null)) {
            ids.add(event.get("sdk_action_id"));
        }
        return ids;
    }

    private static Button button(GrExitDialog dialog, String id) {
        // Resolves the id name at run time through the dialog's own package resources.
        return dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    /**
     * Robolectric runner whose sandbox turns System.exit, called from the instrumented exit dialog,
     * into a SecurityException, so the test sees the exit without the JVM ending.
     */
    public static class ExitRunner extends RobolectricTestRunner {

        public ExitRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Keeps Robolectric's own interceptors and appends the exit one, so the usual sandbox
            // behaviour is unchanged.
            List<Interceptor> all = new ArrayList<Interceptor>(super.findInterceptors());
            all.add(new ExitInterceptor());
            return all;
        }
    }

    /** Robolectric makes its own instance of this by its no-argument constructor. */
    public static class ExitInterceptor extends Interceptor {

        public ExitInterceptor() {
            // Matches calls to System.exit by class and method name.
            super(new MethodRef(System.class, "exit"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // The handler's first parameter is the exit status, unboxed and passed on to exit,
            // which throws.
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            // Points at the static exit(int) below, with the same void(int) type as System.exit.
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit",
                    MethodType.methodType(void.class, int.class));
        }

        public static void exit(int status) {
            // Always throws, so System.exit never returns to the dialog; the message
            // "System.exit(0)" is what the exit test compares.
            throw new SecurityException("System.exit(" + status + ")");
        }
    }
}
