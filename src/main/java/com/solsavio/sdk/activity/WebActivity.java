/*
 * Hosts the game page. onCreate builds a full-screen WebView, exposes the JS bridge, initialises
 * the connect SDK with a callback and then loads the configured address. The callback turns each
 * SDK result into a call of a page function through callJS, which runs it on the UI thread and
 * only when the page defines that function; onExit finishes the activity. Lifecycle, back,
 * activity-result and permission events are passed on to the WebView, the bridge's music control
 * and the SDK in a fixed order.
 */
package com.solsavio.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrConnectSDK;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.interfaces.WebViewJsInterfaceImp;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.widget.OSWebView;

import org.json.JSONObject;

/**
 * H5游戏页: 系统WebView加载meta-data DOMAIN_H5 的游戏地址, 页面通过 AndroidCallBack 调用SDK,
 * SDK结果通过页面的JS函数 grInitResult(code)、grLoginResult({userID,username})、grLoginCancel()、
 * grLogoutResult(code)、grPayResult(code) 返回
 */
public class WebActivity extends Activity {

    // 与OSWebView选择图片的requestCode一致
    private static final int RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP = 1;
    private static final int RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP = 2;

    private OSWebView webView;
    private WebViewJsInterfaceImp jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        webView = OSWebView.create(this);
        webView.defaultSetting();
        webView.setupClient();
        jsInterface = new WebViewJsInterfaceImp(this);
        webView.addJavascriptInterface(jsInterface);
        // Adds the WebView to the activity's content root so that it fills the screen.
        webView.addTo(findViewById(android.R.id.content), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The SDK is initialised before the address is checked, so it is set up even when no page
        // is loaded.
        GrConnectSDK.getInstance().initSDK(this, callBack);
        GrConnectSDK.getInstance().onCreate(savedInstanceState);

        String url = GrSDK.getInstance().getSDKParams().getString(Constants.DOMAIN_H5);
        LogUtil.i("H5 game url:" + url);
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("don't have DOMAIN_H5", "请在manifest.xml的meta-data中配置H5游戏地址DOMAIN_H5", 0);
            // With no address the activity stays open with an empty WebView.
            return;
        }
        webView.load(url);
    }

    private GrSDKCallBack callBack = new GrSDKCallBack() {
        @Override
        public void onInitResult(int code) {
            callJS("grInitResult(" + code + ")");
        }

        @Override
        public void onLoginResult(GrTokenBean result) {
            JSONObject json = new JSONObject();
            try {
                json.put("userID", result.getUserID());
                json.put("username", result.getUsername());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The JSONObject's text is a JS object literal, e.g.
            // grLoginResult({"userID":...,"username":...}); if a put fails, the object is sent
            // without that field and those after it.
            callJS("grLoginResult(" + json + ")");
        }

        @Override
        public void onLoginCancel() {
            callJS("grLoginCancel()");
        }

        @Override
        public void onLogoutResult(int code) {
            callJS("grLogoutResult(" + code + ")");
        }

        @Override
        public void onPayResult(int code) {
            callJS("grPayResult(" + code + ")");
        }

        @Override
        public void onExit() {
            finish();
        }

        @Override
        public void onInitUserPluginResult(int code) {
            LogUtil.i("onInitUserPluginResult:" + code);
        }
    };

    /**
     * 调用页面的JS函数(页面没有定义该函数时忽略)
     */
    private void callJS(final String call) {
        // The function name is the text before the first '(', e.g. grPayResult for grPayResult(0),
        // so every call string must contain a parenthesis.
        final String name = call.substring(0, call.indexOf('('));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // window.name && call evaluates the call only when the page defines the function,
                // e.g. window.grPayResult&&grPayResult(0), so a page without it raises no error.
                webView.runJS("window." + name + "&&" + call);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 先返回页面的上一页, 没有上一页时退出游戏
        if (!webView.tryGoBack()) {
            // sdkExit receives this activity; the activity finishes only when the SDK later calls
            // onExit.
            GrConnectSDK.getInstance().sdkExit(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data becomes null, which is still delivered so the page's
        // pending file request gets an answer.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        // Each chooser path answers only its own request code, and only while the WebView holds a
        // pending callback for it.
        if (requestCode == RESULT_CODE_PICK_FROM_ALBUM_ABOVE_LOLLILOP && webView.getUploadCallbackAboveL() != null) {
            webView.getUploadCallbackAboveL().onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else if (requestCode == RESULT_CODE_PICK_FROM_ALBUM_BELLOW_LOLLILOP && webView.getUploadMessage() != null) {
            webView.getUploadMessage().onReceiveValue(uri);
        }
        // Forwarded for every request code, including the two file-picker ones.
        GrConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView and the bridge's music follow the activity, so playback resumes with it and
        // pauses in onPause.
        webView.onResume();
        jsInterface.startMusic();
        GrConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        jsInterface.pauseMusic();
        GrConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // Music stops and the WebView is disposed before the SDK's onDestroy and the super call; a
        // failed dispose is only printed, so SDK teardown still runs.
        jsInterface.stopMusic();
        try {
            webView.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        GrConnectSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GrConnectSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
