/*
 * User plugin that forwards account calls to the shared SolsavioSDK. Constructing it initializes
 * that SDK with the parameters from GrSDK, so it must be built before login or pay calls reach the
 * SDK. Login, custom login and account switching all map to the same login call. Real-name,
 * anti-addiction and gift-code calls do nothing.
 */
package com.gr.sdk;

import android.app.Activity;

import com.gr.sdk.control.SolsavioSDK;
import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.pluginInterface.GRUser;

/**
 * 渠道用户插件(类型1): 创建时初始化渠道SDK, 用户接口转给SolsavioSDK
 */
public class SolsavioUserPlugin implements GRUser {

    private final BaseSDK sdk = SolsavioSDK.getInstance();

    public SolsavioUserPlugin(Activity activity) {
        sdk.initSDK(GrSDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only exit is reported as supported; any other method name gets false.
        return "exit".equals(methodName);
    }

    @Override
    public void login() {
        sdk.login();
    }

    @Override
    public void loginCustom(String extra) {
        sdk.login();
    }

    @Override
    public boolean showAccountCenter() {
        // false tells the caller there is no account center to show.
        return false;
    }

    @Override
    public void logout() {
        sdk.logout();
    }

    @Override
    public void exit() {
        sdk.exit();
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void submitExtraData(GrUserExtraData data) {
        sdk.submitExtraData(data);
    }

    @Override
    public void reportAgent(GrAgentReportBean data) {
        sdk.reportAgent(data);
    }

    @Override
    public void switchLogin() {
        sdk.login();
    }

    @Override
    public void postGiftCode(String code) {
    }
}
