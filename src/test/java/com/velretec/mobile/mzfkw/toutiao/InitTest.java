package com.velretec.mobile.mzfkw.toutiao;

import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.callbacks;
import static com.velretec.mobile.mzfkw.toutiao.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;

import com.solsavio.sdk.dialog.GrTipMsgDialog;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.stubs.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The example game initialises the SDK against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * After a normal start: init code 0, user-plugin result 34, and one getprivkey and one login
     * state check at the backend.
     */
    @Test
    public void initReachesTheGameWithSuccess() throws Exception {
        BackendServer backend = GameTestSupport.startBackend();
        try {
            GameTestSupport.startGame();
            waitFor("init result", () -> callbacks().contains("onInitResult:0"));
            waitFor("user plugin result", () -> callbacks().contains("onInitUserPluginResult:34"));
            waitFor("activation report", () -> !backend.requests("/tongji.php", null).isEmpty());
            // both go out in the background, beside the requests that the init result waits for
            waitFor("private key and customer-service requests", () -> !backend.requests("/api/kf.php", null).isEmpty()
                    && !backend.requests("/user/sdk_passport.php", "getprivkey").isEmpty());
            // Exactly one each; a repeated request fails here.
            assertEquals(1, backend.requests("/user/sdk_passport.php", "getprivkey").size());
            assertEquals(1, backend.requests("/user/state.php", "login").size());
            assertFalse(backend.requests("/api/kf.php", null).isEmpty());
            assertFalse(callbacks().contains("onInitResult:-3"));
        } finally {
            // Runs even when a wait fails, so the backend never outlives the test.
            backend.stop();
        }
    }

    /**
     * Two identical activateGame calls must hand back equal answers.
     */
    @Test
    public void theActivationReportSentAgainWithinTheCacheTimeIsAnswered() throws Exception {
        BackendServer backend = GameTestSupport.startBackend();
        try {
            GameTestSupport.startGame();
            waitFor("init result", () -> callbacks().contains("onInitResult:0"));
            List<Object> answers = new ArrayList<Object>();
            HttpCallBack report = new HttpCallBack() {
                @Override
                public void onResponse(int code, Object body) {
                    answers.add(body);
                }

                @Override
                public void onFailure(int code, String msg) {
                    answers.add("failure " + msg);
                }
            };
            // init's GET of tongji.php, twice: xUtils keeps the first answer for 10 s and gives it to the second
            SystemService.getInstance().activateGame(RuntimeEnvironment.getApplication(), 1, report);
            // The second call waits for this, so the cache already holds the first answer.
            waitFor("first answer", () -> answers.size() == 1);
            SystemService.getInstance().activateGame(RuntimeEnvironment.getApplication(), 1, report);
            waitFor("second answer", () -> answers.size() == 2);
            assertEquals(answers.get(0), answers.get(1));
        } finally {
            backend.stop();
        }
    }

    /**
     * No backend yet: init must fail with -3 and show the retry tip.
     */
    @Test
    public void initWithoutBackendFailsAndOffersRetry() throws Exception {
        GameTestSupport.startGame();
        waitFor("init failure", () -> callbacks().contains("onInitResult:-3"));
        // The dialog shown last; none may open between the failure and here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GrTipMsgDialog);
        assertTrue(dialog.isShowing());

        // the backend comes back: retry succeeds
        BackendServer backend = GameTestSupport.startBackend();
        try {
            // Looked up by name; a missing name gives id 0, and the test then fails at the click.
            int retry = dialog.getContext().getResources().getIdentifier("gr_tip_dialogfragment_confirm_btn", "id",
                    dialog.getContext().getPackageName());
            ((Button) dialog.findViewById(retry)).performClick();
            waitFor("init after retry", () -> callbacks().contains("onInitResult:0"));
            assertFalse(dialog.isShowing());
        } finally {
            backend.stop();
        }
    }
}
