/*
 * Sample launcher activity that initializes the connection SDK with a callback that only logs each
 * result. It then forwards lifecycle, new-intent, activity-result, configuration, saved-state and
 * permission events to the same SDK singleton. Each override calls super before forwarding, so the
 * SDK sees every event after the framework has handled it, and initSDK runs before the first
 * forwarded event.
 */
package com.velretec.mobile.mzfkw.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDKCallBack;

/**
 * 示例游戏的启动Activity: 初始化SDK, 转发生命周期, 打印SDK回调
 */
public class MainActivity extends Activity {

    /**
     * Log tag for every callback line, so SDK results can be filtered in logcat.
     */
    public static final String TAG = "GameDemo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives this activity and the callback; results arrive later through the methods below,
        // and each one only logs.
        GrConnectSDK.getInstance().initSDK(this, new GrSDKCallBack() {
            @Override
            public void onInitResult(int code) {
                Log.i(TAG, "onInitResult:" + code);
            }

            @Override
            public void onLoginResult(GrTokenBean result) {
                // result is used directly, so this logging assumes a non-null token on a
                // successful login.
                Log.i(TAG, "onLoginResult:" + result.getUserID() + ":" + result.getUsername());
            }

            @Override
            public void onLoginCancel() {
                Log.i(TAG, "onLoginCancel");
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i(TAG, "onLogoutResult:" + code);
            }

            @Override
            public void onPayResult(int code) {
                Log.i(TAG, "onPayResult:" + code);
            }

            @Override
            public void onExit() {
                Log.i(TAG, "onExit");
            }

            @Override
            public void onInitUserPluginResult(int code) {
                Log.i(TAG, "onInitUserPluginResult:" + code);
            }
        });
        // Forwarded after initSDK has been called; savedInstanceState is null on a fresh launch.
        GrConnectSDK.getInstance().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GrConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GrConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GrConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GrConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GrConnectSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GrConnectSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GrConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the SDK see the results of activities started from this one, matched by
        // requestCode.
        GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded after super has saved the framework's view state, so the SDK can write to the
        // same Bundle.
        GrConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike the other forwards, this one also passes the activity itself as the first
        // argument.
        GrConnectSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
