/*
 * Forwards user-account actions such as login, logout, account center, data reporting and gift
 * codes to a user plugin loaded through GrPluginFactory. init() must run first: before it, every
 * action is a silent no-op and isSupport() answers false. After it, a GrSimpleDefaultUser stands
 * in when no plugin was found, so calls always have a target.
 */
package com.solsavio.sdk.plugin;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrCode;
import com.solsavio.sdk.common.GrPluginFactory;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.GrSimpleDefaultUser;
import com.solsavio.sdk.pluginInterface.GRUser;

public class SolsavioUser {

    /**
     * Created lazily on first getInstance() call, without locking.
     */
    private static SolsavioUser instance;

    private GRUser userPlugin;

    private SolsavioUser() {

    }

    public void init() {
        userPlugin = (GRUser) GrPluginFactory.getInstance().initPlugin(GRUser.PLUGIN_TYPE);
        if (userPlugin == null) {
            userPlugin = new GrSimpleDefaultUser();
        } else {
            GrSDK.getInstance().onResult(GrCode.CODE_INIT_USERPLUGIN_SUCCESS, "init userPlugin success");
        }
    }

    public static SolsavioUser getInstance() {
        if (instance == null) {
            instance = new SolsavioUser();
        }
        return instance;
    }

    public boolean isSupport(String method) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(method);
    }

    /**
     * Calls made before init() are dropped with no callback.
     */
    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    /**
     * The extra string is routed to loginCustom, not to the plain login.
     */
    public void login(String extra) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.loginCustom(extra);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public void showAccountCenter() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showAccountCenter();
    }

    public void logout() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout();
    }

    public void submitExtraData(GrUserExtraData data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(data);
    }

    public void reportAgent(GrAgentReportBean data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.reportAgent(data);
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    public void postGiftCode(String code) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.postGiftCode(code);
    }

}
