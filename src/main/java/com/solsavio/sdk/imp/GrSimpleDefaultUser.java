/*
 * Provides a GRUser implementation with no effects: every action method returns without doing
 * anything, while isSupportMethod and showAccountCenter both report true regardless of input.
 */
package com.solsavio.sdk.imp;

import com.solsavio.sdk.bean.GrAgentReportBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.pluginInterface.GRUser;

public class GrSimpleDefaultUser implements GRUser {
    @Override
    public void exit() {
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Returns true for any method name, including null, so callers treat every method as
        // supported.
        return true;
    }

    @Override
    public void login() {

    }

    @Override
    public void loginCustom(String tag) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void reportAgent(GrAgentReportBean data) {
    }

    @Override
    public boolean showAccountCenter() {
        // Reports the account center as shown, though nothing is displayed.
        return true;
    }

    @Override
    public void submitExtraData(GrUserExtraData data) {
    }

    @Override
    public void switchLogin() {

    }
}
