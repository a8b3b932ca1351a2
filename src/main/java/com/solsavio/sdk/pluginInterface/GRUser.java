/*
 * User-account plugin of type 1, covering login flows, account screens and data reporting. Every
 * method is void except showAccountCenter, which returns a boolean.
 */
package com.solsavio.sdk.pluginInterface;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;

public interface GRUser extends GRPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String extra);

    boolean showAccountCenter();

    void logout();

    void exit();

    void realNameRegister();

    void queryAntiAddiction();

    void submitExtraData(GrUserExtraData data);

    void reportAgent(GrAgentReportBean data);

    void switchLogin();

    void postGiftCode(String code);
}
